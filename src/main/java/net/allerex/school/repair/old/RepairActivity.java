/*
 * Shows one tab per status entry from the presenter and keeps device and place types for other
 * code to read. onCreate reads the intent, then asks the presenter for status counts and base
 * data, and the answers come back through showStatusList and showBaseData. Intent extras set the
 * title, the first tab, and whether leaving also calls the "ComponentApp" login action. The
 * EventBus registration lasts from onCreate to onDestroy and lets a PushRepairEvent restart the
 * screen.
 */
package net.allerex.school.repair.old;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.repair.R;
import net.allerex.school.repair.data.entity.RepairStatisicEntity;
import net.allerex.school.repair.data.response.RepairBaseTypeResponse;
import net.allerex.school.repair.old.presenter.RepairPresenter;
import net.allerex.school.repair.old.view.IRepairView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 在线报修
 */
public class RepairActivity extends BaseActivity<IRepairView, RepairPresenter> implements IRepairView {
    /**
     * Intent extra key for an int that showStatusList passes to setCurrentItem; when the extra is
     * absent the value is 0.
     */
    public static final String REPAIR_UPDATE = "update_repair";
    @BindView(R.id.repair_toolbar)
    BasicToolBar mToolbar;
    @BindView(R.id.repair_tb)
    TabLayoutView mTabView;
    @BindView(R.id.repair_old_tipsview)
    BasicTipsView mBasicTipsView;

    private String[] titles;
    private List<Fragment> fragments;
    /**
     * Taken from the push_data_flag map. When it is true, leaving by the toolbar or the back key
     * also calls to_login_action.
     */
    private boolean backHome;
    private List<RepairBaseTypeResponse.RepairTypeBean> deviceTypes;
    private List<RepairBaseTypeResponse.RepairTypeBean> placeTypes;
    private WorkBeachEntity workBeachEntity;
    private int update_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_old_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setAppToolBarListener(toobarListener);
        EventBus.getDefault().register(this);
        Map<String, Object> hashMap = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if (null != hashMap) {
            backHome = (Boolean) hashMap.get("push_back_home");
        }
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        // The name is saved under "TITLE" so that a later launch without open_flag, such as the
        // restart in pushRepair, still shows the same title. With nothing saved, the title is
        // empty.
        if (workBeachEntity != null) {
            AppSharPre.put(this, "TITLE", workBeachEntity.getName());
            mToolbar.setTitle(workBeachEntity.getName());
        } else {
            String toobarTitle = (String) AppSharPre.get(this, "TITLE", "");
            mToolbar.setTitle(toobarTitle);
        }
        update_status = getIntent().getIntExtra(REPAIR_UPDATE, 0);
        // Both lists must exist before getBaseData runs, because showBaseData appends to them and
        // does not create them.
        deviceTypes = new ArrayList<>();
        placeTypes = new ArrayList<>();
        presenter.getStatusList();
        presenter.getBaseData();
    }

    BasicToolBar.AppToolBarListener toobarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            if (backHome) {
                CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
            }
            RepairActivity.this.finish();
        }

        @Override
        public void onRightClick(View v) {

        }

        @Override
        public void onMiddClick(View v) {

        }
    };

    /**
     * True only when RightService reports that the current user holds the GZCKSYBX repair right.
     */
    @Override
    public boolean isAll() {
        return RightService.getInstance().hasRight(RightConstants.Repair.GZCKSYBX.toString());
    }

    @Override
    public void showStatusList(List<RepairStatisicEntity> repairStatisicEntities) {
        // Null or empty data puts the tips view in state 1, the same state tips uses for errors,
        // and no tabs are built.
        if (CollUtils.isNull(repairStatisicEntities)) {
            setTipsView(mBasicTipsView, 1, mTabView);
            return;
        }
        setTipsView(mBasicTipsView, 3, mTabView);
        int size = repairStatisicEntities.size();
        titles = new String[size];
        fragments = new ArrayList<>();
        List<Integer> numList = new ArrayList<>();
        // Titles, fragments and counts share index i. With three entries, tab i shows entry i's
        // name and count over a fragment built from its status and name.
        for (int i = 0; i < size; i++) {
            RepairStatisicEntity entity = repairStatisicEntities.get(i);
            titles[i] = entity.getName();
            fragments.add(RepairFragment.newInstance(entity.getStatus(), entity.getName()));
            numList.add(repairStatisicEntities.get(i).getCount());
        }
        mTabView.setTabView(titles, fragments);
        mTabView.initTabLayoutView();
        mTabView.setMode(0);
        mTabView.setCountNums(numList);//设置数量
        mTabView.setCurrentItem(update_status);
    }

    @Override
    public void showBaseData(List<RepairBaseTypeResponse.RepairTypeBean> repairTypeEntities) {
        // Types other than "1" or "2" are dropped. Items are appended, so a second call adds
        // duplicates.
        for (RepairBaseTypeResponse.RepairTypeBean typeBean : repairTypeEntities) {
            if (typeBean.getType().equals("1")) {
                deviceTypes.add(typeBean);
            } else if (typeBean.getType().equals("2")) {
                placeTypes.add(typeBean);
            }
        }
    }

    /**
     * Returns the field itself: the list is empty until showBaseData runs and grows afterwards.
     */
    public List<RepairBaseTypeResponse.RepairTypeBean> getDeviceTypes() {
        return deviceTypes;
    }

    public List<RepairBaseTypeResponse.RepairTypeBean> getPlaceTypes() {
        return placeTypes;
    }

    @Override
    public void loading() {
        setTipsView(mBasicTipsView, 2, mTabView);
    }

    @Override
    public void tips(String msg) {
        // The message is set before switching to state 1 so that the tips view shows it.
        mBasicTipsView.setErrorMsg(msg);
        setTipsView(mBasicTipsView, 1, mTabView);
    }


    @Override
    protected RepairPresenter createPresenter() {
        return new RepairPresenter(this);
    }

    /**
     * Runs on the main thread for any posted PushRepairEvent. The screen finishes without
     * animation and reopens with an intent that has no extras, so backHome is false, update_status
     * is 0 and the title comes from the saved "TITLE".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushRepair(PushRepairEvent pushRepairEvent) {
        finish();
        overridePendingTransition(0, 0);
        startActivity(new Intent(RepairActivity.this, RepairActivity.class));
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RepairActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RepairActivity"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate so that the bus stops delivering PushRepairEvent
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty marker type; posting one to EventBus triggers pushRepair.
     */
    public static class PushRepairEvent {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the login action can run before finishing, as on the toolbar's
        // left click; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backHome) {
                CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
            }
            RepairActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
