/*
 * Shows two tabs, a conversation list and the contact list, in a TabLayoutView whose pages live in
 * this fragment's child fragment manager. onCreateView() inflates and binds once, then calls
 * init(). init() builds the titles and fragments and registers group sync and the group and user
 * info providers with the IM library. When the "switch_user_contact" preference is true,
 * onResume() rebuilds the tabs through update() and then clears it. The analytics page calls in
 * onResume() and onPause() pair up.
 */
package net.allerex.school.module.contact;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.rong.RongIMUtils;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.module.contact.utils.IMUtils;

/**
 * 通讯录捆扎fragment
 */
public class ContactFragment extends BaseFragment {
    @BindView(R.id.contact_list_tabview)
    TabLayoutView mTabView;
    @BindView(R.id.contact_margin_top)
    View mContactMarginTop;
    private List<Fragment> tabFragments;
    private String[] tabTitles;
    private RongIMUtils rongIMUtils;
    private View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept when the main pager lets the tab go: the tab fragments stay in the child
        // fragment manager and want their pager (whose id is made at run time) back.
        if (mView != null) return mView;
        mView = inflater.inflate(R.layout.main_contact_fragment, container, false);
        // Fetched before init(), which calls syncGroup() and setGroupInfoPrivoder() on it.
        rongIMUtils = RongIMUtils.getInstance(getActivity());
        // Binding must come before init(), which uses mTabView and mContactMarginTop.
        ButterKnife.bind(this, mView);
        init();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing key reads as false, so the tabs are rebuilt only after the flag has been set
        // true.
        if ((boolean) AppSharPre.get(getActivity(), "switch_user_contact", false)) {
            update();
            // Cleared after the rebuild, so one switch causes one rebuild and the next resume
            // skips it.
            AppSharPre.put(getActivity(), "switch_user_contact", false);
        }
        // The same page name goes to onPageEnd() in onPause(), so the two calls pair up.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(getActivity());
    }

    private void update() {
        // Nulling both lists makes the guard in init() pass, so the tabs and IM providers are set
        // up again.
        tabFragments = null;
        tabTitles = null;
        init();
    }

    private void init() {
        // Shown only on API 19 and 20; on other levels the spacer keeps the visibility given in
        // the layout.
        if(Build.VERSION.SDK_INT >= 19&&Build.VERSION.SDK_INT < 21){
            mContactMarginTop.setVisibility(View.VISIBLE);
        }
        // True on the first call and after update(). The view is kept, so onCreateView() runs
        // init() once only.
        if (tabTitles == null || tabFragments == null) {
            tabTitles = new String[]{mActivity.getString(R.string.im_session_title),
                    mActivity.getString(R.string.im_contact_title)};
            tabFragments = new ArrayList<>();
            tabFragments.add(initConversationList());
            tabFragments.add(ContactListFragment.newInstance());

            mTabView.setTabBackgroud(R.color.basic_text_color_green);
            mTabView.setTabTextColors(R.color.basic_text_color_white, R.color.basic_white);
            mTabView.setIndicatorColor(R.color.basic_tab_indicator_white_color);
            mTabView.setFragmentManager(getChildFragmentManager());
            mTabView.setFragmentStateAdapter();

            // Titles and fragments pair by index: 0 is the conversation list, 1 the contact list.
            mTabView.setTabView(tabTitles, tabFragments);
            mTabView.initTabLayoutView();
            //同步群信息
            rongIMUtils.syncGroup(rongIMUtils.getGroups());
            //设置获取群信息提供者
            rongIMUtils.setGroupInfoPrivoder(rongIMUtils.getGroups());
            //设置获取用户信息提供者：聊天里的名字和头像取自本地通讯录
            RongIM.setUserInfoProvider(userId -> IMUtils.getInstance(mActivity).getUser(userId), true);
        }
    }

    public static ContactFragment newInstance() {
        Bundle args = new Bundle();

        ContactFragment fragment = new ContactFragment();
        // The bundle is empty; it only gives the fragment an arguments object.
        fragment.setArguments(args);
        return fragment;
    }

    private Fragment initConversationList() {
        return new ConversationListFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); //统计页面
        MobclickAgent.onPause(getActivity());
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
