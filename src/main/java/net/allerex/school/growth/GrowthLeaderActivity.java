/*
 * Hosts GrowthLeaderFragment in the growth layout. Class masters also get a "my class" toolbar
 * button that opens GrowthTeacherActivity. Once setSemester has stored a semester, the button also
 * passes its name and id.
 */
package net.allerex.school.growth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicToolBar;

/**
 * 领导
 */
public class GrowthLeaderActivity extends BaseActivity {
    private BasicToolBar mToolBar;
    private SemesterEntity mSemesterEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growth_activity);
        mToolBar=findViewById(R.id.growth_activity_toolBar);
        mToolBar.setTitle(getString(R.string.growth_app_name));
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);
        // The whole listener, including the left-button finish, is installed only for class
        // masters.
        if(Utils.isClassMaster()) {
            mToolBar.setRightTitle(getString(R.string.growth_my_class));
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
                    Intent intent = new Intent(mActivity,GrowthTeacherActivity.class);
                    // Before any semester is stored, the teacher screen opens without title or
                    // semester extras.
                    if(mSemesterEntity!=null){
                        intent.putExtra(GrowthActivity.KEY_TITLE, mSemesterEntity.name);
                        // Narrowed to int because the growth screens read KEY_SEMESTER_ID with
                        // getIntExtra.
                        intent.putExtra(GrowthActivity.KEY_SEMESTER_ID, (int) mSemesterEntity.id);
                    }
                    startActivity(intent);
                }
            });
        }
        // replace keeps a single fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.growth_activity_fl,new GrowthLeaderFragment()).commit();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Stores the semester for the "my class" button and shows its name as the toolbar title.
     */
    public void setSemester(SemesterEntity semesterEntity) {
        mSemesterEntity=semesterEntity;
        mToolBar.setTitle(semesterEntity.name);
    }
}
