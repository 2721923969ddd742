/*
 * Hosts the app's five-tab main screen: a view pager of fragments that can't be swiped, driven by
 * a TabLayout, under a toolbar whose left icon is a refresh spinner and whose right text switches
 * role. onCreate registers with EventBus and the JMessage client, binds views, builds the tabs,
 * and 300 ms later starts a cache refresh, push-device registration and a background service.
 * onDestroy undoes both registrations. Cache progress, unread counts, role pushes and re-login
 * requests arrive as main-thread EventBus events, and delayed follow-ups run through MyHandler
 * message codes 1 to 3. The fragment list, tabIcons and tabTexts share one index order.
 */
package net.allerex.school.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.R;
import net.allerex.school.WelcomeActivity;
import net.allerex.school.ad.AdUtils;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.compoent_basic.event.CacheErrorEvent;
import net.allerex.school.compoent_basic.event.CacheProgressEvent;
import net.allerex.school.compoent_basic.event.PushRoleEvent;
import net.allerex.school.compoent_basic.event.ReLoginEvent;
import net.allerex.school.compoent_basic.event.UnReadMsgEvent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.message.MessageManager;
import net.allerex.school.compoent_basic.update.UpdateCallback;
import net.allerex.school.compoent_basic.update.UpdateDialog;
import net.allerex.school.compoent_basic.update.UpdateEntity;
import net.allerex.school.compoent_basic.update.Updater;
import net.allerex.school.compoent_basic.utils.AnimUtils;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicBadgeView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.MainViewPager;
import net.allerex.school.module.contact.ContactFragment;
import net.allerex.school.module.contact.ContactListFragment;
import net.allerex.school.module.home.HomeFragment;
import net.allerex.school.module.pay.CommodityResp;
import net.allerex.school.module.pay.PayActivity;
import net.allerex.school.module.pay.PayApi;
import net.allerex.school.module.personal.PersonFragment;
import net.allerex.school.module.recom.RecomFragment;
import net.allerex.school.module.workbeach.WorkbeachFragment;
import net.allerex.school.push.PushDialog;
import net.allerex.school.push.keeplive.JingJobService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:主界面
 */
public class MainActivity extends BaseActivity{
	private static final String TAG="MainActivity";
	@BindView(R.id.main_vp)
	MainViewPager mViewPage;
	private MainTabAdapter mMainTabAdapter;
	@BindView(R.id.main_tab)
	TabLayout mMainTab;
	@BindView(R.id.main_tool_bar)
	BasicToolBar mToolbar;
	/**
	 * Set inside either update callback, so checkVersion asks the updater again on every onResume
	 * until one of them has run.
	 */
	private boolean hasCheck=false;
	/**
	 * Filled by initFragments in tab order; index 1 must stay a WorkbeachFragment because
	 * cacheRefreshError and swithchRole cast fragments.get(1) directly.
	 */
	private List<Fragment> fragments=null;

	/**
	 * Created only when a first-login cache refresh is shown and null otherwise, which is why
	 * every use checks it first.
	 */
	private MainCacheProView mainCacheProView;

	/**
	 * Parallel to tabTexts and the fragment list: tab position i gets icon tabIcons[i], label
	 * tabTexts[i] and page fragments.get(i).
	 */
	private int[] tabIcons={
		 R.drawable.tab_home,
		 R.drawable.tab_workbench,
		 R.drawable.tab_recom,
		 R.drawable.tab_contact,
		 R.drawable.tab_personal};

	private int[] tabTexts={
		 R.string.main_tab_home,
		 R.string.main_tab_workbench,
		 R.string.main_tab_recom,
		 R.string.main_tab_contact,
		 R.string.main_tab_person};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		EventBus.getDefault().register(this);
		JMessageClient.registerEventReceiver(this);
		ButterKnife.bind(this);
		setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
		init();
		getCommodity();
		// Posted after init has stored contactTab, so unReadMsgCount, subscribed above, can attach
		// the badge at startup; nothing is posted when the count is zero.
		if (JMessageClient.getAllUnReadMsgCount()>0){ //有未读消息
			EventBus.getDefault().post(new UnReadMsgEvent(JMessageClient.getAllUnReadMsgCount()));
		}
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	private void init(){
		initTab();
		initTitleBar();
		if (Utils.isFirstLogin()){
			mainCacheProView=new MainCacheProView(this);
			mainCacheProView.show();
		}
		// Runs 300 ms later on the main thread through the decor view's queue, after onCreate has
		// returned and the first-login dialog has been shown.
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshCache();
				registerDevice();
				startService();
			}
		},300);
	}

	private void initTitleBar() {
		if (getLoginUser().isMuilty()||Utils.isMuiltyStu()){
			mToolbar.setRightTitle(R.string.main_switch_role);
		}
		if (Utils.isTeacher()){
			mToolbar.setTitle(R.string.main_tab_workbench);
		}else {
			mToolbar.setTitle(getLoginUser().getLoginName());
		}
		// The animated icon must be set before refreshState, which casts the left ImageView's
		// drawable to AnimationDrawable; state 0 leaves the spinner stopped.
		mToolbar.setLeftIcon(R.drawable.main_refresh_loading_pb);
		refreshState(0);
		mToolbar.setAppToolBarListener(toolBarListener);
	}

	/**
	 * Asks the pay API for this user's fee; only a code 0 response whose fee string differs from
	 * "0.00" opens PayActivity, while errors and zero fees leave the user here.
	 */
	private void getCommodity() {
		PayApi payApi = RetrofitUtil.getRetrofit().create(PayApi.class);
		new Network().request(payApi.getPayList((int)getLoginUser().getId()), "getPayList", new ResultCallback<CommodityResp>() {
			@Override
			public void onSuccess(CommodityResp result) {
				// The response can arrive after the activity has started finishing; PayActivity is
				// then not launched.
				if (isFinishing())
					return;
				if (result.getCode() == 0) {
					CommodityResp.CommodityInfo commodityInfo = result.getData();
					if (!"0.00".equals(commodityInfo.getFee())) {
						Intent intent = new Intent(mActivity, PayActivity.class);
						intent.putExtra("EX_KEY_PAY_FEE", commodityInfo.getFee());
						intent.putExtra("EX_KEY_PAY_MAP", commodityInfo.getPayInfo().toString());
						// Request code 888 ties this launch to the check in onActivityResult.
						startActivityForResult(intent, 888);
					}
				}
			}

			@Override
			public void onError(String errorMsg) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any pay-screen outcome other than RESULT_OK, including a cancel by back press, clears
		// the stored login flag, calls the user component's login action and closes this screen.
		if (requestCode == 888 && resultCode != RESULT_OK) {
			AppSharPre.put(this, "user_isLogin", false);
			CC.obtainBuilder("ComponentUser")
				 .setActionName("to_login_action").build().call();
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void cacheProgress(CacheProgressEvent cacheProgressEvent) {
		// Example: with max 10, events with progress 1 to 10 fill the dialog; the event with
		// progress 10 queues message 1, which a second later stops the spinner and closes the
		// dialog.
		if (cacheProgressEvent!=null) {
			int max=cacheProgressEvent.max;
			int progress=cacheProgressEvent.progress;
			if (mainCacheProView!=null){
				mainCacheProView.setMax(max);
				mainCacheProView.setProgerss(progress);
			}
			if(progress==max){
				myHandler.sendEmptyMessageDelayed(1,1000);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void cacheRefreshError(CacheErrorEvent event){
		// On failure the dialog closes at once, message 1 stops the spinner a second later, and
		// the fragment at index 1 still rebuilds its menus.
		AppToast.showToast(R.string.main_cache_data_tips);
		if (mainCacheProView!=null){
			mainCacheProView.finish();
		}
		myHandler.sendEmptyMessageDelayed(1,1000);
		((WorkbeachFragment)fragments.get(1)).initWorkMenus();
	}

	private void refreshCache(){
		CC.obtainBuilder("ComponentUser")
			 .setActionName("cache_action").build().call();
	}

	/**
	 * State 0 stops and 1 starts the spinner animation; any other value does nothing.
	 */
	public void refreshState(int state){
		ImageView imageView=mToolbar.getMyToolBar().getLeftIv();
		AnimationDrawable animationDrawable=(AnimationDrawable)imageView.getDrawable();
		if (state==0){
			AnimUtils.stopAnimation(imageView,animationDrawable);
		}else if (state==1){
			AnimUtils.startAnimation(imageView,animationDrawable);
		}
	}

	BasicToolBar.AppToolBarListener toolBarListener=new BasicToolBar.AppToolBarListener() {
		@Override
		public void onLeftClick(View v) {
			// The spinner starts on every tap; when Utils.isFastDoubleClick(60000) returns true
			// the refresh is skipped and message 2 stops the spinner after 3 s.
			refreshState(1);
			if (!Utils.isFastDoubleClick(60000))
				refreshCache();
			else{
				myHandler.sendEmptyMessageDelayed(2,3000);
			}
		}

		@Override
		public void onMiddClick(View v) {

		}

		@Override
		public void onRightClick(View v) {
			// The result reaches swithchRole on the main thread through switchRoleCallback, which
			// the push-role dialog shares.
			CC.obtainBuilder("ComponentUser")
				 .setActionName("to_switch_action")
				 .build()
				 .callAsyncCallbackOnMainThread(switchRoleCallback);
		}
	};

	IComponentCallback switchRoleCallback=(cc, result) -> swithchRole(cc,result);

	public void swithchRole(CC cc,CCResult result){
		// Reads the boolean the user component stores under "to_switch_action_result"; on success
		// the stored card number is cleared and the header and workbench data are reloaded.
		boolean isSuccess=(boolean)result.getDataItem("to_switch_action_result");
		if (isSuccess){
			AppLog.d(TAG,"切换成功，刷新用户信息");
			AppSharPre.put(this,"signin_card_no","");
			refreshData();
			final WorkbeachFragment workbeachFragment=(WorkbeachFragment)fragments.get(1);
			workbeachFragment.refreshData();
			workbeachFragment.initWorkMenus();
			// A role that counts as a first login gets the same progress dialog and cache refresh
			// as startup; otherwise only the message counts are refreshed.
			if (Utils.isFirstLogin()){
				mainCacheProView=new MainCacheProView(this);
				mainCacheProView.show();
				refreshCache();
			}else {
				MessageManager.getInstance().updateMessageNum();
			}
			if (Utils.isTeacher()){
				mToolbar.setTitle(R.string.main_tab_workbench);
			}else {
				mToolbar.setTitle(getLoginUser().getLoginName());
			}
		}
	}

	/**
	 * Kept so unReadMsgCount can attach its badge to the contact tab's custom view; it stays null
	 * until initTab reaches position 3.
	 */
	private TabLayout.Tab contactTab;
	private void initTab() {
		ViewCompat.setElevation(mMainTab, 10);
		mMainTab.setupWithViewPager(mViewPage);
		mMainTabAdapter = new MainTabAdapter(getSupportFragmentManager(), this, initFragments());
		// Swiping is disabled, so pages change only through tab taps, onNewIntent and this initial
		// selection of index 1.
		mViewPage.setNoScroll(true);
		mViewPage.setAdapter(mMainTabAdapter);
		mViewPage.setCurrentItem(1, true);
		// Tabs come from the adapter, so the null check covers a position it doesn't provide; each
		// present tab's view is replaced by the icon-and-text layout.
		for (int i = 0; i < 5; i++) {
			 TabLayout.Tab tab = mMainTab.getTabAt(i);
			 if (tab != null) {
			 	tab.setCustomView(R.layout.main_tab_layout);
			 	ImageView tabIcon = tab.getCustomView().findViewById(R.id.main_tab_icon);
				TextView tabTxt = tab.getCustomView().findViewById(R.id.main_tab_tv);
				tabIcon.setImageResource(tabIcons[i]);
				tabTxt.setText(tabTexts[i]);
				if (i==3){
					contactTab=tab;
				}
			}
		}
		mMainTab.getTabAt(1).getCustomView().setSelected(true);
	}

	/**
	 * A stored id goes straight to the user component. Otherwise the id is read from JPush: if
	 * present it is stored and message 3 calls this method again after 2 s, which then takes the
	 * stored branch; if absent, JPush is only initialized and no retry is queued here.
	 */
	private void registerDevice() {
		String register_id=(String)AppSharPre.get(this,"jiguang_device_id","");
		if (StringUtils.isNull(register_id)){
			register_id=JPushInterface.getRegistrationID(this);
			AppLog.d(TAG,"设备ID为空,重新获取："+register_id);
			if (StringUtils.isNull(register_id)){
				JPushInterface.init(this);
			}else {
				AppSharPre.put(this,"jiguang_device_id",register_id);
				myHandler.sendEmptyMessageDelayed(3,2000);
			}
		}else {
			CC.obtainBuilder("ComponentUser")
				 .setActionName("to_register_device")
				 .addParam("to_register_device_id",register_id)
				 .build().call();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void unReadMsgCount(UnReadMsgEvent unReadMsgEvent){
		AppLog.d(TAG,"收到未读消息："+unReadMsgEvent.count);
		// Events that arrive before initTab has stored contactTab are dropped; the badge view is
		// created once and reused, with only its count changing.
		if (contactTab!=null){
			if (badgeView==null){
				badgeView=new BasicBadgeView(this);
				badgeView.setTargetView(contactTab.getCustomView());
			}
			badgeView.setBadgeCount(unReadMsgEvent.count);
		}
	}

	private BasicBadgeView badgeView;

	/**
	 * Index 3 depends on the role: family users get ContactListFragment, others ContactFragment,
	 * and onTabSelected hides the toolbar on tab 3 only for non-family users.
	 */
	private List<Fragment> initFragments() {
		AppLog.d(TAG,"initFragments()");
		fragments = new ArrayList<>();
		fragments.add(HomeFragment.newInstance());
		fragments.add(WorkbeachFragment.newInstance());
		fragments.add(RecomFragment.newInstance());
		if (Utils.isFamily()){
			fragments.add(ContactListFragment.newInstance());
		}else {
			fragments.add(ContactFragment.newInstance());
		}
		fragments.add(PersonFragment.newInstance());
		return fragments;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void showPushRoleDialog(PushRoleEvent pushRoleEvent){
		// The tip names the other role, with one label for teachers and another for everyone else;
		// confirming runs the same switch action as the toolbar's right button.
		String tips = getString(R.string.push_role_tips, Utils.isTeacher() ? "家长" : "老师");
		PushDialog pushDialog=new PushDialog(this,new PushDialog.PushDialogListener(){
			@Override
			public void action() {
				CC.obtainBuilder("ComponentUser")
					 .setActionName("to_switch_action")
					 .build()
					 .callAsyncCallbackOnMainThread(switchRoleCallback);
			}
		});
		pushDialog.setOkText("切换");
		pushDialog.showPushDialog(pushRoleEvent.title,tips);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JMessageClient.unRegisterEventReceiver(this);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * JMessage event-receiver callbacks, found by their onEvent and onEventMainThread names after
	 * registerEventReceiver in onCreate; each new chat message re-posts the total unread count for
	 * unReadMsgCount.
	 */
	public void onEvent(MessageEvent event){
		EventBus.getDefault().post(new UnReadMsgEvent(JMessageClient.getAllUnReadMsgCount()));
	}

	/**
	 * A login-state change logs out of JMessage and hands control to the user component's
	 * login-data action.
	 */
	public void onEventMainThread(LoginStateChangeEvent event) {
		JMessageClient.logout();
		CC.obtainBuilder("ComponentUser")
			 .setActionName("to_login_action_data").build().call();
	}

	private void startService(){
		// The service is started only on Lollipop (API 21) and above.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			Intent service=new Intent(this, JingJobService.class);
			startService(service);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each start call here is paired with an end call in onPause under the same page name.
		MobclickAgent.onPageStart("SplashScreen"); //统计页面，"SplashScreen"为页面名称，可自定义
		MobclickAgent.onResume(this);
		// Attached in onResume, so the setCurrentItem(1) in initTab doesn't trigger it; the
		// toolbar for the first tab shown is set up by initTitleBar instead.
		if (mMainTab!=null)
			mMainTab.addOnTabSelectedListener(onTabSelectedListener);
		checkVersion();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	TabLayout.OnTabSelectedListener onTabSelectedListener= new TabLayout.OnTabSelectedListener() {
		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			// Every selection first resets the toolbar to visible, with the tab's label and both
			// side controls hidden; the switch restores them only for tab 1, resetting the
			// animated icon before refreshState(0).
			mToolbar.setVisibility(View.VISIBLE);
			mToolbar.setTitle(tabTexts[tab.getPosition()]);
			mToolbar.getMyToolBar().getLeftIv().setVisibility(View.GONE);
			mToolbar.getMyToolBar().getRightTextView().setVisibility(View.GONE);
			if(CollUtils.isNull(fragments)) return;
			switch (tab.getPosition()) {
				case 0:
					mToolbar.getMyToolBar().getLeftIv().setVisibility(View.GONE);
					HomeFragment homeFragment=(HomeFragment)fragments.get(0);
					homeFragment.loadData();
					break;
				case 1:
					mToolbar.getMyToolBar().getLeftIv().setVisibility(View.VISIBLE);
					mToolbar.getMyToolBar().getRightTextView().setVisibility(View.VISIBLE);
					mToolbar.setLeftIcon(R.drawable.main_refresh_loading_pb);
					if (Utils.isTeacher()){
						mToolbar.setTitle(R.string.main_tab_workbench);
					}else {
						mToolbar.setTitle(getLoginUser().getLoginName());
					}
					refreshState(0);
					break;
				case 2:
					RecomFragment recomFragment=(RecomFragment)fragments.get(tab.getPosition());
					recomFragment.loadData();
					break;
				case 3:
					if(!Utils.isFamily()){
						mToolbar.setVisibility(View.GONE);
					}
					break;
				case 4:
					mToolbar.setVisibility(View.GONE);
					break;
			}
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {

		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {

		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent delivered to this existing activity returns the pager to index 1, the
		// WorkbeachFragment.
		super.onNewIntent(intent);
		if (mViewPage!=null)
			mViewPage.setCurrentItem(1,true);
	}

	private void checkVersion(){
		// Until a callback sets hasCheck, each onResume repeats both the update check and the ad
		// check below.
		if (hasCheck) return;
		Updater.getInstance(this).checkVersion(new UpdateCallback() {
			@Override
			public void noUpdate() {
				hasCheck=true;
			}

			@Override
			public void hasUpdate(UpdateEntity updateEntity) {
				hasCheck=true;
				new UpdateDialog(MainActivity.this,new UpdateDialog.PushDialogListener() {
					@Override
					public void action() {
						Updater.getInstance(MainActivity.this).downloadApk(updateEntity);
					}
				}).showPushDialog(updateEntity);
			}
		});
		//广告
		new AdUtils().checkAd(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void reloginTips(ReLoginEvent reLoginEvent){
		// Replaces this screen with WelcomeActivity.
		startActivity(new Intent(this,WelcomeActivity.class));
		finish();
	}

	/**
	 * Message codes: 1 stops the spinner and closes the cache dialog, 2 only stops the spinner,
	 * and 3 retries registerDevice. The class is static, so it holds no implicit reference to the
	 * activity, which BasicHandler passes in as a parameter.
	 */
	private MyHandler myHandler=new MyHandler(this);
	static class MyHandler extends BasicHandler<MainActivity>{
		public MyHandler(MainActivity mainActivity) {
			super(mainActivity);
		}

		@Override
		public void handleMessage(MainActivity mainActivity, Message msg) {
			super.handleMessage(mainActivity, msg);
			if (msg.what==1){
				mainActivity.refreshState(0);
				if (mainActivity.mainCacheProView!=null){
					mainActivity.mainCacheProView.finish();
				}
			}else if (msg.what==2){
				mainActivity.refreshState(0);
			}else if (msg.what==3){
				mainActivity.registerDevice();
			}
		}
	}

}
