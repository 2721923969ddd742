/*
 * Hosts one web page in an X5WebView, opened with a WorkBeachEntity under open_flag and, when
 * launched from a push, a params map under push_data_flag. The page drives the toolbar and
 * navigation through the X5JsListenter callbacks, and requests downloads and dialing through
 * MyAdapter. Back navigation walks the web history before closing. goBack also returns to login
 * when the push asked for it. While alive, the activity listens on EventBus for PushWebEvent and
 * reloads the page.
 */
package net.allerex.school.component_web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.download.DownloadUtils;
import net.allerex.school.compoent_basic.download.FileHelper;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.media.video.util.LogUtil;
import net.allerex.school.compoent_basic.message.MessageManager;
import net.allerex.school.compoent_basic.tbs.X5JsInterfaceAdapter;
import net.allerex.school.compoent_basic.tbs.X5JsListenter;
import net.allerex.school.compoent_basic.tbs.X5WebView;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseActivity implements X5JsListenter {
    private static final String TAG = WebActivity.class.getSimpleName();
    private BasicToolBar mToolbar;
    private X5WebView x5WebView;

    /**
     * True only when the push map's push_back_home was true. In that case goBack runs the login
     * action and finishes instead of walking web history.
     */
    private boolean backHome;
    private WorkBeachEntity workBeachEntity;
    /**
     * URL loaded by the right toolbar button, taken from the part after the comma of a "label,url"
     * string given to showRightBtn.
     */
    private String nextUrl;

    /**
     * Empty marker event that ComponentWeb posts when this activity is already on top, so that
     * pushEvent reloads the page.
     */
    public static class PushWebEvent {
    }

    /**
     * Toolbar callbacks: the left button steps back in web history or closes, the right button
     * follows nextUrl, and the middle button does nothing.
     */
    BasicToolBar.AppToolBarListener onAppToolbarListener=new BasicToolBar.AppToolBarListener() {

        @Override
        public void onLeftClick(View view) {
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                finish();
            }
        }

        @Override
        public void onRightClick(View view) {
            // Nothing happens until a page has set nextUrl through showRightBtn.
            if (!StringUtils.isNull(nextUrl)) {
                x5WebView.loadUrl(nextUrl);
            }
        }

        @Override
        public void onMiddClick(View view) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        init();
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        // Registered here and unregistered in onDestroy, so pushEvent is only delivered while the
        // activity exists.
        EventBus.getDefault().register(this);

        Map<String, Object> paramMap= (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if (paramMap!=null){
            // When the push map exists it must hold push_back_home as a Boolean, since unboxing a
            // missing value throws.
            backHome= (boolean) paramMap.get("push_back_home");
        }
        // open_flag is required: getName and getUrl are called on it without a null check.
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        mToolbar.setTitle(workBeachEntity.getName());
        // The listener and the JS adapter are attached before the first loadUrl.
        x5WebView.setJsListener(this);
        x5WebView.setJsAdatper(new MyAdapter());
        x5WebView.loadUrl(workBeachEntity.getUrl());
        AppLog.d("LOAD_WAP_URL","The url="+workBeachEntity.getUrl());
    }

    class MyAdapter extends X5JsInterfaceAdapter{
        @Override
        @JavascriptInterface
        public void toDownloadFile(String href, String fileName) {
            super.toDownloadFile(href, fileName);
            // Both href and fileName must be non-empty; otherwise the request is ignored after the
            // superclass call.
            if (TextUtils.isEmpty(href)) return;
            if (TextUtils.isEmpty(fileName)) return;
            String fileSavePath = FileHelper.getPhoneRootPath(WebActivity.this)+"/"+DownloadUtils.FILE_MANAGER_DOWNLOAD_PATH;
            File file=new File(fileSavePath, fileName);
            // Rejects names that resolve outside the download folder. For example, "../a.pdf"
            // canonicalizes into the parent folder, fails the prefix test, and returns here.
            if (!isInsideDir(new File(fileSavePath), file)) return;
            // An existing file is not downloaded again; the user is only told it is already there.
            if (file.exists()) {
                AppToast.showToast(fileName + "下载成功，请点击右上角“文件管理”查看文件");
                return;
            }

            if (!NetworkUtils.isConnected()) {
                AppToast.showToast(getString(R.string.basic_no_net));
                return;
            }
            LogUtil.i(TAG,"toDownloadFile()方法被调用了...");
            LogUtil.i(TAG,"href:"+href);
            LogUtil.i(TAG,"fileName:"+fileName);
            // The download itself is delegated to FileHelper with the checked save folder.
            new FileHelper().toDownloadFile(WebActivity.this, href, fileName, fileSavePath);
        }

        @Override
        @JavascriptInterface
        public void callPhone(String phoneUrl) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneUrl);
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * Appending the separator keeps a sibling such as ".../download2" from matching a base of
     * ".../download". getCanonicalPath resolves ".." and links. An IOException counts as outside.
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void init() {
        mToolbar = findViewById(R.id.web_toolbar);
        x5WebView = findViewById(R.id.web_x5web);
        mToolbar.setAppToolBarListener(onAppToolbarListener);
    }


    @Override
    public void showPicture(String[] imageUrls, String currentUrl) {
        // Only logs; no image viewer is opened.
        AppLog.d(TAG, "通知中心显示大图");
    }

    @Override
    public void showTitleBar(boolean show) {
        AppLog.d(TAG, "控制actionbar的隐藏和显示");
        mToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTitleText(String title) {
        mToolbar.setTitle(title);
    }

    // Pages pass false to show the left and right buttons and true to hide them.
    @Override
    public void showLeftBtn(boolean isHide) {
        mToolbar.getMyToolBar().getLeftIv().setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * rightText must be non-null. In "label,url" form it sets the label and nextUrl; the -1 limit
     * keeps an empty URL, so "Next," gives label "Next" and nextUrl "". Parts after the second
     * comma are ignored. Without a comma, nextUrl keeps its previous value.
     */
    @Override
    public void showRightBtn(boolean isHide, String rightText) {
        mToolbar.getMyToolBar().getRightTextView().setVisibility(isHide ? View.GONE : View.VISIBLE);
        if (rightText.contains(",")) {
            String[] rightInfo = rightText.split(",", -1);
            nextUrl = rightInfo[1];
            mToolbar.getMyToolBar().setRightTitleText(rightInfo[0]);
        } else {
            mToolbar.getMyToolBar().setRightTitleText(rightText);
        }
    }

    @Override
    public void goBack() {
        if (backHome){
            //进入通知中心首页
            CC.obtainBuilder("ComponentApp")
                    .setActionName("to_login_action")
                    .build()
                    .call();
            finish();
            return;
        }
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            finish();
        }
    }
    @Override
    public void refresh() {
        x5WebView.reload();
    }

    /**
     * Hardware back steps through web history and ignores backHome. Returning true consumes the
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * MobclickAgent.onPageStart()与MobclickAgent.onPageEnd()需要配对手动使用
         * 如果使用人工调用方式则必须统计所有activity页面的resume与pause，否则影响最终的页面时长计算准确度
         */
        MobclickAgent.onPageStart("SplashScreen");
        // The same fixed page name is used in onPageStart here and onPageEnd in onPause, so the
        // two calls pair up.
        MobclickAgent.onResume(WebActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**
         * MobclickAgent.onPageStart()与MobclickAgent.onPageEnd()需要配对手动使用
         * 如果使用人工调用方式则必须统计所有activity页面的resume与pause，否则影响最终的页面时长计算准确度
         */
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(WebActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks MessageManager to update the message count when the page closes.
        MessageManager.getInstance().updateMessageNum();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the WebView is reloaded from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushEvent(PushWebEvent event){
        if (x5WebView!=null){
            x5WebView.reload();
        }
    }

}
