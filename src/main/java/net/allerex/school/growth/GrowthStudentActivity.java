/*
 * Hosts GrowthStudentFragment under a toolbar. The title is the intent's "title" or, when that is
 * absent, the name of the semester given by "semester_Id", which defaults to the logged-in user's
 * semester. For users with role type "P", the toolbar's right action opens GrowthSemesterActivity.
 * The semester chosen there comes back through onActivityResult, which sets it as the toolbar
 * title and passes its id to the fragment.
 */
package net.allerex.school.growth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.service.SemesterService;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class GrowthStudentActivity extends BaseActivity {
    private BasicToolBar mToolBar;
    /**
     * Held so onActivityResult can pass a newly chosen semester to the fragment. It is assigned at
     * the end of onCreate.
     */
    GrowthStudentFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growth_activity);
        mToolBar = (BasicToolBar) findViewById(R.id.growth_activity_toolBar);
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            int semester_Id = getIntent().getIntExtra("semester_Id", getLoginUser().getSemesterId());
            title = SemesterService.getInstance().getSemesterById(semester_Id);
        }
        mToolBar.setTitle(title);
        // Only role "P" gets the right-hand title and this listener. Left click closes the screen
        // and middle click does nothing.
        if ("P".equals(getLoginUser().getRoleType())) {
            mToolBar.setRightTitle(getString(R.string.growth_my_growth));
            mToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
                @Override
                public void onLeftClick(View v) {
                    finish();
                }

                @Override
                public void onMiddClick(View v) {

                }

                @Override
                public void onRightClick(View v) {
                    // Request code 11 must match the check in onActivityResult.
                    startActivityForResult(new Intent(mActivity, GrowthSemesterActivity.class), 11);
                }
            });
        }
        mFragment = new GrowthStudentFragment();
        // replace keeps a single fragment in growth_activity_fl.
        getSupportFragmentManager().beginTransaction().replace(R.id.growth_activity_fl, mFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. A missing id falls back to the
        // logged-in user's semester.
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            int semester_Id = data.getIntExtra("semester_Id", getLoginUser().getSemesterId());
            String semester_name = data.getStringExtra("semester_name");
            mToolBar.setTitle(semester_name);
            mFragment.setSemester(semester_Id);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
