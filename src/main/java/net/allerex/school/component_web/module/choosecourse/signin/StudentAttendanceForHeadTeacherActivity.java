package net.allerex.school.component_web.module.choosecourse.signin;

import android.os.Bundle;
import android.widget.FrameLayout;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_web.R;

/**
 * describe：班主任考勤签到学生界面
 */
public class StudentAttendanceForHeadTeacherActivity extends BaseActivity {
    /**
     * Host screen for head teachers. It only holds the history list, which is added into
     * fl_container on first create; the fragment manager restores it afterwards.
     */
    BasicToolBar mStuHeardTb;
    FrameLayout mFlContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_stu_atten_head_teacher_activity);
        mStuHeardTb = findViewById(R.id.signin_stu_heard_teacher_tb);
        setOrChangeTranslucentColor(mStuHeardTb.getMyToolBar(), null);
        mFlContainer = findViewById(R.id.fl_container);
        mStuHeardTb.setTitle("学生考勤签到");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container,new StuHistoryFragment()).commit();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
