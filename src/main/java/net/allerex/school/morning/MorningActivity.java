/*
 * Entry screen for the morning feature: it takes its title from the WorkBeachEntity passed as
 * open_flag, then fills its container with one of two fragments chosen by the user's rights. Users
 * with the CKSYCJWJ right get MorningGradeFragment, and others get MorningClassFragment with a
 * flag type. Class masters also get a toolbar action that opens MorningClassActivity for their own
 * class. The KEY_ constants name the extras and arguments shared with MorningClassActivity.
 */
package net.allerex.school.morning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class MorningActivity extends BaseActivity {

    /**
     * These keys name intent extras and fragment arguments, and MorningClassActivity reads the
     * same names, so renaming one here changes both sides.
     */
    public static final String KEY_GRADE_ID = "KEY_GRADE_ID";
    public static final String KEY_FLAG_TYPE = "KEY_FLAG_TYPE";
    public static final String KEY_GRADE_NAME = "KEY_GRADE_NAME";
    public static final String KEY_DATE = "KEY_DATE";
    public static final String KEY_MY_CLASS = "KEY_MY_CLASS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morning_activity);
        BasicToolBar basicToolBar = findViewById(R.id.morning_activity_toolbar);
        setOrChangeTranslucentColor(basicToolBar.getMyToolBar(), null);
        // The launcher must put a WorkBeachEntity under open_flag, as ComponentMorning does,
        // because getName is called on it directly.
        WorkBeachEntity entity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        basicToolBar.setTitle(entity.getName());
        if(Utils.isClassMaster()){
            basicToolBar.setRightTitle(getString(R.string.morning_my_class_title));
            // The toolbar listener, including the left-arrow finish, is only installed for class
            // masters.
            basicToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
                @Override
                public void onLeftClick(View v) {
                    finish();
                }

                @Override
                public void onRightClick(View v) {
                    Intent intent = new Intent(mActivity, MorningClassActivity.class);
                    // KEY_MY_CLASS set to true makes MorningClassActivity use the my-class title
                    // and give its fragment flag type 4.
                    intent.putExtra(KEY_MY_CLASS, true);
                    startActivity(intent);
                }

                @Override
                public void onMiddClick(View v) {

                }
            });
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.morning_activity_fl, getFragment()).commit();
    }

    /**
     * Rights are checked before class-master status, so a class master who also holds CKSYCJWJ
     * sees the grade fragment and not flag type 2.
     */
    private BaseFragment getFragment(){
        if(RightService.getInstance().hasRight(RightConstants.Common.CKSYCJWJ.toString())){
            return new MorningGradeFragment();
        }else {
            MorningClassFragment classFragment = new MorningClassFragment();
            Bundle bundle = new Bundle();
            if(Utils.isClassMaster()){
                bundle.putInt(KEY_FLAG_TYPE, 2);
            }else {
                bundle.putInt(KEY_FLAG_TYPE, 3);
            }
            classFragment.setArguments(bundle);
            return classFragment;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
