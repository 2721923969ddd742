/*
 * Hosts the teacher's growth-report screen in one GrowthTeacherFragment under a toolbar. The
 * toolbar title comes from the intent's "title" extra or from the name of the semester looked up
 * by id. A class master viewing their own class without a student name gets a right toolbar
 * action. That action opens GrowthSemesterActivity, and the chosen semester's name and id then
 * update the title and the fragment.
 */
package net.allerex.school.growth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.service.SemesterService;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicToolBar;

/**
 * 老师成长档案
 */

public class GrowthTeacherActivity extends BaseActivity {


    private BasicToolBar mToolBar;
    private GrowthTeacherFragment mFragment;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growth_activity);
        mToolBar = (BasicToolBar) findViewById(R.id.growth_activity_toolBar);
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String studentName = intent.getStringExtra("student_name");
        // Semester and class default to the login user's values when the intent lacks these
        // extras.
        int semesterId = intent.getIntExtra("semester_Id", getLoginUser().getSemesterId());
        int classId = intent.getIntExtra("class_id", getLoginUser().getClassId());
        mToolBar.setTitle(title == null ? SemesterService.getInstance().getSemesterById(semesterId) : title);
        // Example: a class master whose class id matches the intent's class id, opened with no
        // "student_name" extra, gets the earlier-report action. Passing any student name hides it.
        // The toolbar listener, including finish on a left click, is installed only in this case.
        if ((Utils.isClassMaster() && classId == getLoginUser().getClassId()) && studentName == null) {
            mToolBar.setRightTitle(getString(R.string.growth_earlier_report));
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
                    // Request code 11 is matched in onActivityResult.
                    startActivityForResult(new Intent(mActivity, GrowthSemesterActivity.class), 11);
                }
            });
        }
        mFragment = new GrowthTeacherFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.growth_activity_fl, mFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or results without data leave the title and the semester unchanged.
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            // Falls back to the login user's semester if the result has no semester id.
            int id = data.getIntExtra("semester_Id",getLoginUser().getSemesterId());
            String name = data.getStringExtra("semester_name");
            mToolBar.setTitle(name);
            mFragment.setSemester(id);
        }
    }


}
