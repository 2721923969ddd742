/*
 * Shows a user's repair requests in two tabs, each backed by a SimpleRepairFragment. onCreate
 * reads the required "open_flag" WorkBeachEntity and an optional push map from the Intent, then
 * builds the tabs and keeps references to both fragments. EventBus events posted after a reject,
 * edit or transfer tell those fragments to reload. The toolbar back button and the hardware back
 * key share the same exit path. onDestroy unregisters from EventBus and refreshes message counts
 * when the entry carried a positive number.
 */
package net.allerex.school.repair.simple;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.message.MessageManager;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.repair.R;
import net.allerex.school.repair.R2;
import net.allerex.school.repair.simple.event.RejectSuccessEvent;
import net.allerex.school.repair.simple.event.TransferSuccessEvent;
import net.allerex.school.repair.simple.event.UpdateRepairEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimpleRepairActivity extends BaseActivity {

    private final static String TAG = SimpleRepairActivity.class.getSimpleName();

    @BindView(R2.id.simple_repair_toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.simple_repair_tb)
    TabLayoutView mTabLayout;

    /**
     * Tab labels, built in init in the same order as the fragments list so that each label matches
     * its page.
     */
    public String[] tabs = null;
    /**
     * Filled only by getFragment: index 0 is the pending list and index 1 is the handled list, and
     * init's casts depend on that order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private SimpleRepairFragment mRepairFragment0;
    private SimpleRepairFragment mRepairFragment1;
    /**
     * Stays false unless the push map sets it; when true, leaving this screen first makes the
     * "to_login_action" CC call.
     */
    private boolean backHome;
    private WorkBeachEntity workBeachEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_activity);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the three @Subscribe methods below
        // receive the events.
        EventBus.getDefault().register(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        // The "open_flag" extra must be present: the title is set from it here and onDestroy reads
        // it again, so a missing extra throws NullPointerException.
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        mToolbar.setTitle(workBeachEntity.getName());
        mToolbar.setAppToolBarListener(toolbarListener);
        // The push map is optional, but when it is present it must hold a Boolean under
        // "push_back_home", because the cast unboxes it and a null value would throw.
        Map<String, Object> pushData = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if (pushData != null) {
            backHome = (boolean) pushData.get("push_back_home");
        }
        // Runs after ButterKnife.bind, because init uses mTabLayout.
        init();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void init() {
        tabs = new String[]{
                getString(R.string.repair_no_action),
                getString(R.string.repair_has_action)
        };
        mTabLayout.setTabView(tabs, getFragment());
        mTabLayout.initTabLayoutView();
        mRepairFragment0 = (SimpleRepairFragment) fragments.get(0);
        mRepairFragment1 = (SimpleRepairFragment) fragments.get(1);
    }

    /**
     * Appends to the shared fragments field and returns it, so init's get(0) and get(1) return the
     * same instances the tab layout shows.
     */
    private List<Fragment> getFragment() {
        fragments.add(SimpleRepairFragment.newInstance("1")); //获取待处理
        fragments.add(SimpleRepairFragment.newInstance("4")); //获取已经处理
        return fragments;
    }

    /**
     * The events are delivered on the main thread, so the fragments can update their views
     * directly; both tabs reload because an item can move between them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rejectSuccess(RejectSuccessEvent event) {  //驳回成功后重新请求
        AppLog.i(TAG, "驳回成功,重新请求数据");
        mRepairFragment0.update();
        mRepairFragment1.update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRepair(UpdateRepairEvent event) { //修改报修成功后重新请求
        AppLog.i(TAG, "修改报修成功,重新请求数据");
        mRepairFragment0.update();
        mRepairFragment1.update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void transferSuccess(TransferSuccessEvent event) { //转交成功后重新请求
        AppLog.i(TAG, "转交成功,重新请求数据");
        mRepairFragment0.update();
    }

    @OnClick(R2.id.btn_repair)
    public void repairBtn(View view) {
        Intent intent = new Intent(this, SimpleRepairApplyActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The count is parsed only when StringUtils reports it non-null; text that is not a whole
        // number would throw NumberFormatException here.
        if (!StringUtils.isNull(workBeachEntity.getNum()) && Integer.parseInt(workBeachEntity.getNum()) > 0) {
            MessageManager.getInstance().updateMessageNum();
        }
    }

    BasicToolBar.AppToolBarListener toolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            if (backHome) {
                CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
            }
            finish();
        }

        @Override
        public void onMiddClick(View view) {

        }

        @Override
        public void onRightClick(View view) {

        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so the default back handling never runs; other
        // keys fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backHome) {
                CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 友盟
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page that onResume started, using the same name, so the two calls stay paired.
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
