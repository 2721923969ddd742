/*
 * Hosts a MorningClassFragment set up from intent extras in one of two modes: own class
 * (KEY_MY_CLASS true, flag type 4), or a single grade (flag type 1, with the grade id passed on
 * and the grade name as title).
 */
package net.allerex.school.morning;

import android.os.Bundle;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class MorningClassActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morning_class_activity);
        BasicToolBar toolBar = findViewById(R.id.morning_class_activity_toolbar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(),null);
        // The grade id defaults to 0 when absent, and the own-class launch from MorningActivity
        // sends no grade id, which that branch does not read.
        int gradeId = getIntent().getIntExtra(MorningActivity.KEY_GRADE_ID, 0);
        String gradeName = getIntent().getStringExtra(MorningActivity.KEY_GRADE_NAME);
        String date = getIntent().getStringExtra(MorningActivity.KEY_DATE);
        boolean myClass = getIntent().getBooleanExtra(MorningActivity.KEY_MY_CLASS, false);
        MorningClassFragment fragment = new MorningClassFragment();
        Bundle bundle = new Bundle();
        // The date is forwarded in both modes, and it is null when no KEY_DATE extra was given.
        bundle.putString(MorningActivity.KEY_DATE, date);
        if(myClass){
            toolBar.setTitle(getString(R.string.morning_my_class_title));
            bundle.putInt(MorningActivity.KEY_FLAG_TYPE, 4);
        }else {
            toolBar.setTitle(gradeName);
            bundle.putInt(MorningActivity.KEY_FLAG_TYPE, 1);
            bundle.putInt(MorningActivity.KEY_GRADE_ID, gradeId);
        }
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.morning_class_activity_fl, fragment).commit();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
