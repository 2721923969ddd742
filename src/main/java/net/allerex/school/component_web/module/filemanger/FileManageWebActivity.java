/*
 * Hosts a web page in an X5 web view and bridges it to native code. The page drives the toolbar
 * through the X5JsListenter callbacks, requests downloads through the MyAdapter JavaScript
 * interface, and requests local files through MyWebChromeClient's file chooser. The toolbar's
 * right button opens a popup that leads either to the local file list or to an upload page at the
 * URL last passed in with the right button text. A pending upload callback is held in
 * mUploadMessage from openFileChooser until onActivityResult receives request code 1002. An
 * EventBus subscription is registered in onCreate and removed in onDestroy, and it reloads the
 * page whenever a PushWebEvent is posted.
 */
package net.allerex.school.component_web.module.filemanger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.billy.cc.core.component.CC;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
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
import net.allerex.school.compoent_basic.tbs.X5JsInterfaceAdapter;
import net.allerex.school.compoent_basic.tbs.X5JsListenter;
import net.allerex.school.compoent_basic.tbs.X5WebView;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.quick.ActionItem;
import net.allerex.school.compoent_basic.view.quick.QuickAction;
import net.allerex.school.component_web.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileManageWebActivity extends BaseActivity implements X5JsListenter {

    private final static String TAG = FileManageWebActivity.class.getSimpleName();
    /**
     * Popup labels in display order; each entry's index becomes its position, so position 0 opens
     * the file list and any other position opens the upload page.
     */
    private final static String[] ITEM_POPUWINDOW_FILE = new String[]{"文件管理", "文件上传"};
    /**
     * Set from the push_back_home entry of the push_data_flag extra; when true, goBack routes to
     * the login action instead of walking the web history.
     */
    private boolean backHome;
    private BasicToolBar mToolbar;
    private WorkBeachEntity workBeachEntity;
    private X5WebView x5WebView;

    /**
     * The left button steps back through the page history and closes the screen once there is none
     * left; the right button builds and shows a fresh file popup on every click.
     */
    BasicToolBar.AppToolBarListener onAppToolbarListener = new BasicToolBar.AppToolBarListener() {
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
            initFileActionPop(ITEM_POPUWINDOW_FILE);//文件操作单个弹窗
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
        EventBus.getDefault().register(this);
        // The push extra is optional; without it backHome keeps its default of false.
        Map map = (Map) getIntent().getSerializableExtra("push_data_flag");
        if (map != null) {
            backHome = (boolean) map.get("push_back_home");
        }
        // The open_flag extra supplies both the toolbar title and the start URL.
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        mToolbar.setTitle(workBeachEntity.getName());
        AppLog.d("URL", "url=" + workBeachEntity.getUrl());
        x5WebView.setJsListener(this);
        x5WebView.setJsAdatper(new MyAdapter());
        x5WebView.loadUrl(workBeachEntity.getUrl());
        x5WebView.setWebChromeClient(new MyWebChromeClient());
    }


    private void init() {
        mToolbar = (BasicToolBar) findViewById(R.id.web_toolbar);
        x5WebView = (X5WebView) findViewById(R.id.web_x5web);
        mToolbar.setAppToolBarListener(onAppToolbarListener);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void showPicture(String[] images, String current) {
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

    @Override
    public void showLeftBtn(boolean isHide) {
        mToolbar.getMyToolBar().getLeftIv().setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * Target URL for the upload page, taken from the second comma-separated part of the right
     * button text; it stays null until such text arrives.
     */
    private String nextUrl;

    /**
     * Text containing a comma is read as label,url: for "Upload,page2" the button shows Upload and
     * nextUrl becomes page2. The -1 limit keeps trailing empty parts, so "Upload," gives an empty
     * nextUrl. Any parts after the second are ignored.
     */
    @Override
    public void showRightBtn(boolean isHide, String rightBtnText) {
        mToolbar.getMyToolBar().getRightTextView().setVisibility(isHide ? View.GONE : View.VISIBLE);
        if (rightBtnText.contains(",")) {
            String[] data = rightBtnText.split(",", -1);
            nextUrl = data[1];
            mToolbar.getMyToolBar().setRightTitleText(data[0]);
        } else {
            mToolbar.getMyToolBar().setRightTitleText(rightBtnText);
        }
    }

    /**
     * Called from the page. With backHome set, it asks the ComponentApp component for
     * to_login_action and then closes; otherwise it behaves like the left button.
     */
    @Override
    public void goBack() {
        if (backHome) {
            CC.obtainBuilder("ComponentApp")
                    .setActionName("to_login_action")
                    .build()
                    .call();
            finish();
        } else {
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Clears the web view cache, including disk files because of the true argument, before
     * reloading so that the page is fetched afresh.
     */
    @Override
    public void refresh() {
        x5WebView.clearCache(true);
        x5WebView.reload();
    }

    /**
     * 文件管理活着文件上传
     */
    private QuickAction mItemClickQuickFileAction;

    /**
     * Builds a new QuickAction on each call, adding one item per name with the item's index as its
     * action id, and anchors it under the toolbar's right text view. Position 1 starts the upload
     * page for a result under request code 1001 and passes nextUrl as its url extra.
     */
    private void initFileActionPop(String... names) {
        mItemClickQuickFileAction = new QuickAction(this, 1);
        for (int i = 0; i < names.length; i++) {
            ActionItem actionItem = new ActionItem(i, names[i], null);
            mItemClickQuickFileAction.addActionItem(actionItem);
        }
        mItemClickQuickFileAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                if (pos == 0) {
                    startActivity(new Intent(FileManageWebActivity.this, FileManagerActivity.class));
                } else {
                    startActivityForResult(new Intent(FileManageWebActivity.this, FileUploadWebActivity.class).putExtra("url", nextUrl), 1001);
                }
                mItemClickQuickFileAction.dismiss();
            }
        });
        mItemClickQuickFileAction.show(mToolbar.getMyToolBar().getRightTextView());
    }

    /**
     * Checks the result code first: a result code of 1001 clears the cache and reloads the page.
     * Otherwise, for request 1002 from toChooseFile, the chosen content URI goes to the waiting
     * page callback, or null goes to it when the picker did not return RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            x5WebView.clearCache(true);
            x5WebView.reload();
        } else {
            if (requestCode == 1002) {
                // Without a pending upload callback the page has not asked for a file, so the
                // result is dropped.
                if (null == mUploadMessage) return;
                if (resultCode == RESULT_OK) {
                    Uri result = data.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                } else
                    mUploadMessage.onReceiveValue(null);

            }
        }
    }

    class MyAdapter extends X5JsInterfaceAdapter {
        @Override
        @JavascriptInterface
        public void toDownloadFile(String url, final String fileName) {
            super.toDownloadFile(url, fileName);
            //1、对文件的url和文件名进行过滤
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (TextUtils.isEmpty(fileName)) {
                return;
            }

            //2、判断文件是否存在
            final String savePath = FileHelper.getPhoneRootPath(FileManageWebActivity.this) + "/" + DownloadUtils.FILE_MANAGER_DOWNLOAD_PATH;
            final File file = new File(savePath, fileName);
            // A name that resolves outside the download folder, such as one containing ../, is
            // ignored without any message.
            if (!isInsideFolder(new File(savePath), file)) {
                return;
            }
            // An existing file with the same name counts as already downloaded and is not fetched
            // again; the toast points the user to the file list.
            if (file.exists()) {
                AppToast.showToast(fileName + "下载成功，请点击右上角“文件管理”查看文件");
                return;
            }
            //3、如果文件不存在
            //3.1 判断当前是否有网络
            if (!NetworkUtils.isConnected()) {
                AppToast.showToast("请检查网络连接是否可用");
                return;
            }

            LogUtil.i(TAG, "toDownloadFile()方法被调用了...");
            LogUtil.i(TAG, "href:" + url);
            LogUtil.i(TAG, "fileName:" + fileName);
            FileHelper fileHelper = new FileHelper();
            fileHelper.setOnDownloadListener(
                    new FileHelper.OnDownloadListener() {

                        @Override
                        public void onSuccess(String filePath) {
                            Toast.makeText(mActivity, "下载成功，请点击右上角“文件操作” -> “文件管理”查看文件",
                                    Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onFail() {
                            Toast.makeText(mActivity, "文件下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });

            fileHelper.toDownloadFile(FileManageWebActivity.this, url, fileName, savePath);
        }
    }

    /**
     * Page callback waiting for a chosen file. Any openFileChooser overload sets it, and
     * onActivityResult consumes it.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Routes the page's file inputs to the system picker. onShowFileChooser keeps the default
     * behavior, while the three openFileChooser overloads store the single-URI callback and call
     * toChooseFile.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        /**
         * 上传文件的方法
         *
         * @param uploadMsg
         * @param acceptType
         * @param capture
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            toChooseFile();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            toChooseFile();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            toChooseFile();
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. It adds a separator to the
     * base so that a sibling such as /data/dl2 does not count as inside /data/dl. For example,
     * /data/dl/../x.pdf becomes /data/x.pdf and fails the prefix test. An IOException during
     * resolution counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Accepts any openable content type; the answer comes back under request code 1002.
     */
    private void toChooseFile() {
        Intent fileintent = new Intent("android.intent.action.GET_CONTENT");
        fileintent.setType("*/*");
        fileintent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(fileintent, 1002);
    }

    /**
     * The back key follows the web history and consumes the event, so the base activity never sees
     * it; unlike goBack, it ignores backHome.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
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
     * Analytics page timing: onPageStart and onResume here pair with onPageEnd and onPause in
     * onPause under the same page name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, as web view calls require. The reload here keeps the cache, unlike
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushEvent(PushWebEvent msgEvent) {
        if (x5WebView != null) {
            x5WebView.reload();
        }
    }

    /**
     * Empty marker event; posting one to the default EventBus reloads every registered instance of
     * this screen.
     */
    public static class PushWebEvent {

    }
}
