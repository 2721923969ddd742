/*
 * Hosts PerformanceFragment under a toolbar titled from the WorkBeachEntity passed in "open_flag".
 * Users with the BXFB right get a publish button that opens PerformanceEditActivity, and a
 * RESULT_OK return refreshes the fragment's list. When the screen is opened from a push with
 * "push_back_home" set, the toolbar back click and the hardware back key both call the app
 * component's login action before finishing. Page start and end are reported to analytics in
 * onResume and onPause.
 */
package net.allerex.school.performance;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class PerformanceActivity extends BaseActivity{

    public static final String EXTRA_KEY_PER = "EXTRA_KEY_PER";
    private PerformanceFragment fragment;
    /**
     * Defaults to false, so normal entries simply finish on back.
     */
    private boolean backHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_activity);

        initView();
    }

    private void initView(){
        BasicToolBar toolBar = findViewById(R.id.performance_activity_toolBar);

        Map<String, Object> params = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if (params != null) {
            // Read only when the activity was launched with push data; the value is cast straight
            // to boolean.
            backHome = (boolean) params.get("push_back_home");
        }
        WorkBeachEntity beachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        toolBar.setTitle(beachEntity.getName());
        setOrChangeTranslucentColor(toolBar.getMyToolBar(),null);

        // Without the BXFB right no toolbar listener is set here, so only the back key applies
        // backHome.
        if (RightService.getInstance().hasRight(RightConstants.Common.BXFB.toString())){
            toolBar.setRightTitle(getString(R.string.performance_publish2));
            toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
                @Override
                public void onLeftClick(View view) {
                    if (backHome) {
                        CC.obtainBuilder("ComponentApp")//组件名称
                                .setActionName("to_login_action")//方法名称
                                .build().call();
                    }
                    finish();
                }

                @Override
                public void onMiddClick(View view) {

                }

                @Override
                public void onRightClick(View view) {
                    Intent intent = new Intent(mActivity,PerformanceEditActivity.class);
                    // The request code 0 is not checked in onActivityResult; any RESULT_OK return
                    // triggers a refresh.
                    startActivityForResult(intent,0);
                }
            });
        }

        fragment = new PerformanceFragment();
        // replace() swaps out whatever fragment is already in the container instead of adding a
        // second one on top of it.
        getSupportFragmentManager().beginTransaction().replace(R.id.performance_activity_fl,fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            fragment.refreshList();
        }


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backHome) {
                CC.obtainBuilder("ComponentApp")//组件名称
                        .setActionName("to_login_action")//方法名称
                        .build().call();
            }
            finish();
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this screen uses no presenter.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PerformanceActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PerformanceActivity");
        MobclickAgent.onPause(this);
    }
}
