/*
 * Hosts a file-upload web page in an X5WebView and links it to native Android. The page's script
 * calls reach this activity through the X5JsListenter methods and the MyAdapter bridge. The URL is
 * read from the "url" extra and loaded in onCreate. A file pick runs from openFileChooser, which
 * stores the page's callback in mUploadMessage, through toChooseFile and the system picker, and
 * back to onActivityResult, which passes the chosen Uri to that callback. When the page reports a
 * successful submission, the activity returns result code 1001 to its caller and closes.
 */
package net.allerex.school.component_web.module.filemanger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.tbs.X5JsInterfaceAdapter;
import net.allerex.school.compoent_basic.tbs.X5JsListenter;
import net.allerex.school.compoent_basic.tbs.X5WebView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_web.R;

import org.greenrobot.eventbus.EventBus;

/**
 * web文件界面，采用x5内核封装的webview，在此webview提交文件，文件提交成功会回调
 * 左侧按钮或者系统返回按钮，网页能返回时先在网页中返回，否则关闭界面
 */

public class FileUploadWebActivity extends BaseActivity implements X5JsListenter {
    public static final String URL = "url";
    private static final String TAG = FileUploadWebActivity.class.getSimpleName();
    private BasicToolBar mToolbar;
    private X5WebView x5WebView;

    /**
     * The left button first steps back through the page history and closes the activity only when
     * there is no earlier page, the same as the back key in onKeyDown.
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
        public void onMiddClick(View view) {

        }

        @Override
        public void onRightClick(View view) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        init();
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle("文件上传");
        String url = getIntent().getStringExtra(URL);
        AppLog.d("URL","url="+url);
        x5WebView.setJsListener(this);
        x5WebView.setJsAdatper(new MyAdapter());
        x5WebView.loadUrl(url);
        x5WebView.setWebChromeClient(new MyWebChromeClient());
    }

    private void init() {
        mToolbar=findViewById(R.id.web_toolbar);
        x5WebView=findViewById(R.id.web_x5web);
        mToolbar.setAppToolBarListener(onAppToolbarListener);
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void showPicture(String[] urls, String currentUrl) {
        AppLog.d(TAG, "通知中心显示大图");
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
        // The flag is inverted: true hides the left icon and false shows it.
        mToolbar.getMyToolBar().getLeftIv().setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showRightBtn(boolean isHide, String text) {

    }

    @Override
    public void goBack() {
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
        }
    }

    @Override
    public void refresh() {

        x5WebView.reload();
    }

    class MyAdapter extends X5JsInterfaceAdapter {
        @Override
        @JavascriptInterface
        public void fileSumbitSuccess() {
            super.fileSumbitSuccess();
            Intent intent = new Intent();
            // A caller that used startActivityForResult gets resultCode 1001 and an Intent with no
            // extras.
            setResult(1001,intent);
            finish();
        }
    }

    /**
     * Holds the page's single-file callback between openFileChooser and onActivityResult; while it
     * is null, onActivityResult ignores results.
     */
    private ValueCallback<Uri> mUploadMessage;

    public class MyWebChromeClient extends WebChromeClient {

        /**
         * The array-based chooser path is left to the base client; only the single-Uri
         * openFileChooser overloads start the picker here.
         */
        @Override
        public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }

        /**
         * All three overloads ignore the accept type and capture hint and open the same any-type
         * picker.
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

    private void toChooseFile(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (mUploadMessage == null) return;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // getData gives the single chosen Uri, which goes straight to the page
                    // callback; the callback is then cleared so a later result cannot reach it
                    // again.
                    Uri uri = intent.getData();

                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                    break;
                default:
                    break;
            }
        } else { //result is not ok
            // A cancelled or failed pick sends null, so the page learns that no file was chosen.
            mUploadMessage.onReceiveValue(null);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is consumed in both branches, so the default back handling never also runs.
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
}
