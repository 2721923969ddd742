/*
 * Hosts the teacher sign-in screen as two tabs, teacher sign-in first and student sign-in second,
 * under a toolbar. The toolbar title comes from the launching intent, and its right button opens
 * the sign-in record screen. Back handling is shared by the toolbar and the hardware back key.
 * When the activity was opened with push data asking for it, leaving first calls the login action
 * of the ComponentApp component through CC, then finishes.
 */
package net.allerex.school.signin.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.SDKInitializer;
import com.billy.cc.core.component.CC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.signin.R;
import net.allerex.school.signin.SignMyRecordActivity;

public class SigninTeacherActivity extends BaseActivity {
    @BindView(R.id.sigin_teacher_toolbar)
    BasicToolBar mBasicToolbar;
    @BindView(R.id.sigin_tab_layout_view)
    TabLayoutView mTabView;
    private String[] tabs = null;
    private List<Fragment> fragments;
    /**
     * Read from the "open_flag" extra; its name becomes the toolbar title.
     */
    private WorkBeachEntity workBeachEntity;
    /**
     * Stays false unless the "push_data_flag" map is present; it then decides whether leaving also
     * triggers the login action.
     */
    private boolean backHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_teacher_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mBasicToolbar.getMyToolBar(), null);
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        // The extra is cast to a Map without a type check, so a value of another type would fail
        // here.
        Map<String, Object> data = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if(data!=null) {
            // Unboxing the map value to boolean.
            backHome = (boolean) data.get("push_back_home");
        }
        mBasicToolbar.setTitle(workBeachEntity.getName());
        init();
        // Initializes the Baidu Map SDK with the application context, not the activity, so the SDK
        // does not hold on to this activity.
        SDKInitializer.initialize(getApplicationContext());
    }

    private void init() {
        mBasicToolbar.setAppToolBarListener(mToolListener);
        mBasicToolbar.setRightTitle(R.string.signin_record);
        // The title order must match the fragment order returned by getFragments, teacher first
        // and student second.
        tabs = new String[]{getString(R.string.signin_teacher_sigin), getString(R.string.signin_student_sigin)};
        mTabView.setTabView(tabs, getFragments());
        // Runs after setTabView so the layout already has both the titles and the fragments.
        mTabView.initTabLayoutView();
    }

    BasicToolBar.AppToolBarListener mToolListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onRightClick(View view) {
            Intent intent = new Intent(SigninTeacherActivity.this, SignMyRecordActivity.class);
            // Opens the record screen with true under "key_of_isteacher".
            intent.putExtra("key_of_isteacher", true);
            startActivity(intent);
        }

        @Override
        public void onLeftClick(View view) {
            goback();
        }

        @Override
        public void onMiddClick(View view) {

        }
    };

    /**
     * Each call builds two new fragments and replaces the stored list.
     */
    private List<Fragment> getFragments() {
        fragments = new ArrayList<>();
        Fragment fragment1 = TeacherTabFragment.newInstance();
        Fragment fragment2 = StudentTabFragment.newInstance();
        fragments.add(fragment1);
        fragments.add(fragment2);
        return fragments;
    }

    /**
     * The toolbar's left button and the back key both go through here, so both behave the same
     * way.
     */
    private void goback() {
        //返回主页  跳转到登录页面
        if(backHome){
            CC.obtainBuilder("ComponentApp")
                    .setActionName("to_login_action")
                    .build()
                    .call();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
            // Returning true consumes the back key, so the default back handling never runs and
            // goback alone decides what happens.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
