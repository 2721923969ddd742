/*
 * Shows a web page in an X5 web view under a toolbar, opened from a WorkBeachEntity passed in the
 * intent, and lets page script drive the toolbar through the X5JsListenter callbacks. Script can
 * set the title, show or hide the buttons, go back or reload. Through MyAdapter.tabControl it also
 * hands over tab names and URLs, which collect in tabList and urlList. The right button either
 * loads the URL that showRightBtn split from its title or, when none is set, opens
 * OrderStatisticsActivity with those two lists. Back, whether from the toolbar, the key or the
 * page, walks the web history first and closes the screen once the history is empty.
 */
package net.allerex.school.component_web.module.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.media.video.util.LogUtil;
import net.allerex.school.compoent_basic.tbs.X5JsInterfaceAdapter;
import net.allerex.school.compoent_basic.tbs.X5JsListenter;
import net.allerex.school.compoent_basic.tbs.X5WebView;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_web.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功	能：浏览器界面
 */

public class BookingWebActivity extends BaseActivity implements X5JsListenter {
    private static final String TAG = "BookingWebActivity";
    private BasicToolBar mToolbar;

    private X5WebView x5WebView;
    /**
     * Second half of a "label,url" right-button title. While StringUtils.isNull reports it unset,
     * the right button opens the statistics screen instead of loading a page; a later title
     * without a comma keeps the previous value.
     */
    private String nextUrl;

    /**
     * Tab names and their URLs, filled by tabControl and passed on to OrderStatisticsActivity;
     * entries at the same index belong together. Each call appends, and nothing here clears the
     * lists.
     */
    private ArrayList<String> tabList = new ArrayList<>();
    private ArrayList<String> urlList = new ArrayList<>();

    private WorkBeachEntity workBeachEntity;

    /**
     * Left click steps back in the web history or closes the screen; right click follows nextUrl
     * or opens the statistics screen.
     */
    BasicToolBar.AppToolBarListener onAppToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View leftTextView) {
            if (x5WebView.canGoBack()){
                x5WebView.goBack();
            }else{
                finish();
            }
        }

        @Override
        public void onMiddClick(View v) {
        }

        @Override
        public void onRightClick(View rightTextView) {
            if (!StringUtils.isNull(nextUrl)) {
                x5WebView.loadUrl(nextUrl);
            } else {
                // With no next URL, the collected pairs go to the statistics screen, which builds
                // one web tab per pair and shows none if the two lists differ in length.
                Intent intent = new Intent();
                intent.setClass(BookingWebActivity.this, OrderStatisticsActivity.class);
                intent.putStringArrayListExtra("tabList", tabList);
                intent.putStringArrayListExtra("urlList", urlList);
                startActivity(intent);
            }
        }
    };

    @Override
    public void showPicture(String[] urls, String currentUrl) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.web_activity);
        // init must run first, since it assigns mToolbar, which is used on the next line.
        init();
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);

        // The launcher must put a WorkBeachEntity under "open_flag"; its name becomes the title
        // and its URL the first page loaded.
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        mToolbar.setTitle(workBeachEntity.getName());

        // The listener and adapter are attached before the first load, so they are in place when
        // the page's script starts calling them.
        x5WebView.setJsListener(this);
        x5WebView.setJsAdatper(new MyAdapter());
        x5WebView.loadUrl(workBeachEntity.getUrl());
        AppLog.d("URL", "url=" + workBeachEntity.getUrl());

    }

    private void init() {
        mToolbar = findViewById(R.id.web_toolbar);
        x5WebView = findViewById(R.id.web_x5web);
        mToolbar.setAppToolBarListener(onAppToolbarListener);
    }

    /**
     * 是否显示标题栏，默认为显示
     *
     * @param isShow
     */
    @Override
    public void showTitleBar(boolean isShow) {
        mToolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }

    /**
     * 标题栏设为某字符
     *
     * @param title
     */
    @Override
    public void showTitleText(String title) {
        mToolbar.setTitle(title);

    }

    /**
     * 显示左侧按钮
     *
     * @param isHide
     */
    @Override
    public void showLeftBtn(boolean isHide) {
        mToolbar.getMyToolBar().getLeftIv().setVisibility(isHide ? View.GONE : View.VISIBLE);

    }

    /**
     * 显示右侧按钮
     *
     * @param isHide
     * @param title
     */
    @Override
    public void showRightBtn(boolean isHide, String title) {
        mToolbar.getMyToolBar().getRightTextView().setVisibility(isHide ? View.GONE : View.VISIBLE);
        if (title.contains(",")) {
            String[] s = title.split(",", -1);
            nextUrl = s[1];
            mToolbar.getMyToolBar().setRightTitleText(s[0]);
        } else {
            mToolbar.getMyToolBar().setRightTitleText(title);
        }
    }

    /**
     * 返回按钮的行为
     */
    @Override
    public void goBack() {
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 刷新
     */
    @Override
    public void refresh() {
        x5WebView.reload();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: it steps back in the page history and closes the screen
        // only when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Bridge object exposed to page script; only tabControl is overridden here.
     */
    public class MyAdapter extends X5JsInterfaceAdapter {

        //选项卡和选项卡对应的url
        @Override
        @JavascriptInterface
        public void tabControl(String oDataTab, String oDataUrl) {
            // Both arguments are JSON arrays of strings: '["Day","Month"]' with '["u1","u2"]' adds
            // Day paired with u1 and Month paired with u2.
            if (StringUtils.isNull(oDataTab) || StringUtils.isNull(oDataUrl)) {
                return;
            }
            // Both arrays are parsed before either list is touched, so malformed JSON adds
            // nothing. Arrays of different lengths are added as they are, which later makes
            // OrderStatisticsActivity build no tabs.
            try {
                JSONArray nameTab = new JSONArray(oDataTab);
                JSONArray nameUrl = new JSONArray(oDataUrl);
                for (int i = 0; i < nameTab.length(); i++) {
                    String item = nameTab.getString(i);
                    LogUtil.i(TAG, item);
                    tabList.add(item);
                }
                for (int i = 0; i < nameUrl.length(); i++) {
                    String item = nameUrl.getString(i);
                    LogUtil.i(TAG, item);
                    urlList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume are reported to the analytics agent here and ended in onPause, so
        // each visible period is counted.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

}
