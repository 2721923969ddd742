/*
 * Shows the tab names and URLs collected by BookingWebActivity as a tab bar with one
 * WebBookingFragment per URL, and answers the same page callbacks through X5JsListenter. The two
 * lists arrive as intent extras and pair up by index. currentIndex follows the selected tab, so
 * goBack, refresh and the back key act on the web view of the visible fragment. When the lists
 * differ in length no tabs are built and fragments stays null.
 */
package net.allerex.school.component_web.module.booking;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.tbs.X5JsListenter;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.component_web.R;

/**
 * 功	能：订单管理界面(后台统计)
 */

public class OrderStatisticsActivity extends BaseActivity implements X5JsListenter {
    private static final String TAG = "OrderStatisticsActivity";
    private BasicToolBar mToolbar;
    private TabLayoutView mTabView;

    private List<Fragment> fragments;
    /**
     * Index of the selected tab and also of its fragment, because both come from the same position
     * in the two lists; it starts at 0, the first tab.
     */
    private int currentIndex;

    private ArrayList<String> mTabList;


    @Override
    public void showPicture(String[] urls, String currentUrl) {
        AppLog.d(TAG, "通知中心显示大图");
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_booking_statistics_activity);

        mToolbar = findViewById(R.id.web_booking_tb);
        mTabView = findViewById(R.id.web_booking_tabview);

        // Needs mToolbar, so it runs after the lookups above.
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);

        init();
    }

    private void init() {
        Intent intent = getIntent();
        mTabList = intent.getStringArrayListExtra("tabList");
        ArrayList<String> mUrlList = intent.getStringArrayListExtra("urlList");
        // Mismatched lists, for example 3 names and 2 URLs, leave the screen without tabs;
        // fragments stays null, which onKeyDown checks for.
        if (mTabList.size() != mUrlList.size()) {
            return;
        }
        fragments = new ArrayList<>();

        for (int i = 0; i < mUrlList.size(); i++) {
            // Each fragment gets its own URL; the fragment later picks up the host activity as its
            // script listener.
            fragments.add(WebBookingFragment.newInstance(mUrlList.get(i), this));
        }
        // Titles go in the same order as the fragments, so title i shows fragment i.
        String[] strings = mTabList.toArray(new String[0]);
        mTabView.setTabView(strings, fragments);
        mTabView.initTabLayoutView();
        mTabView.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void showTitleBar(boolean isShow) {
        AppLog.d(TAG, "控制actionbar的隐藏和显示");
        mToolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTitleText(String title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void showLeftBtn(boolean isHide) {
        // Hides or shows the left text as well as the icon.
        mToolbar.getMyToolBar().getLeftTextView().setVisibility(isHide ? View.GONE : View.VISIBLE);
        mToolbar.getMyToolBar().getLeftIv().setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showRightBtn(boolean isHide, String title) {
        mToolbar.getMyToolBar().getRightTextView().setVisibility(isHide ? View.GONE : View.VISIBLE);
        mToolbar.getMyToolBar().setRightTitleText(title);
    }

    @Override
    public void goBack() {
        // Relies on init having built fragments. When the page has no history nothing happens
        // here, while the back key closes the screen in that case.
        WebBookingFragment webBookingFragment = (WebBookingFragment) fragments.get(currentIndex);
        if (webBookingFragment.canBack()) {
            webBookingFragment.goBack();
        }
    }

    @Override
    public void refresh() {
        WebBookingFragment webBookingFragment = (WebBookingFragment) fragments.get(currentIndex);
        webBookingFragment.reload();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Covers the case where init returned early on mismatched lists.
            if (fragments == null || fragments.isEmpty()) {
                finish();
                return true;
            }
            WebBookingFragment webBookingFragment = (WebBookingFragment) fragments.get(currentIndex);
            if (webBookingFragment.canBack()) {
                webBookingFragment.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
