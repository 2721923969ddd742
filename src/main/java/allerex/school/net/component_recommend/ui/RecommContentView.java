/*
 * Hosts a WebView that shows a campus-picks detail page, plus a tip text shown when there is no
 * content. setContentUrl records the host of the URL it loads, and the WebViewClient records each
 * page URL as it starts. The JavaScript bridge named GreenSchool compares the two hosts before it
 * hands out the logged-in user's data. Picture requests from the page travel as a Message through
 * MyHandler, which builds the photo list and starts the preview. Page-finished events go to an
 * optional OnLoadListener.
 */
package allerex.school.net.component_recommend.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import allerex.school.net.component_recommend.R;

import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.CollUtils;

/**
 * description:校园精选详情
 */
public class RecommContentView extends LinearLayout {
    private WebView mWebView;
    private TextView mTipsView;
    private Context context;
    //详情页所在的主机
    private volatile String contentHost;
    //当前加载的页面地址
    private volatile String pageUrl;

    /**
     * showPicture posts here, so the preview activity is started from the handler instead of
     * inside the JavaScript call; the handler receives this view through its constructor.
     */
    private MyHandler myHandler = new MyHandler(this);

    public RecommContentView(Context context) {
        this(context, null);
    }

    public RecommContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, so inflation, view lookup and WebView
     * setup happen once per instance whichever constructor is used.
     */
    public RecommContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
        // Attaching to this layout puts the inflated children directly inside it, which is why
        // findViewById below is called on this view.
        LayoutInflater.from(context).inflate(R.layout.recomm_content_view, this, true);

        mWebView = (WebView) findViewById(R.id.recomm_webview);
        mTipsView = (TextView) findViewById(R.id.recomm_empty_tips_tv);

        //初始化WebView
        initWebView();
    }

    /**
     * 加载url
     *
     * @param url 详情url
     */
    public void setContentUrl(String url) {
        AppLog.d("LOAD_WAP_URL", "The url:" + url);
        // The host is taken before loading so isContentPage has something to match when the page
        // asks for user data. contentHost and pageUrl are volatile because getUserInfo reads them
        // on the WebView's JavaScript bridge thread rather than the UI thread.
        contentHost = hostOf(url);
        mWebView.loadUrl(url);
    }

    private static String hostOf(String url) {
        if (url == null) {
            return null;
        }
        // Uri.getHost returns null for strings without an authority, such as a relative path, so
        // null here means no host.
        return Uri.parse(url).getHost();
    }

    /**
     * True only when the page now loading has a host equal to the one given to setContentUrl,
     * ignoring case. If either host is null the result is false, so a page on another host gets no
     * user data.
     */
    private boolean isContentPage() {
        String host = hostOf(pageUrl);
        return host != null && host.equalsIgnoreCase(contentHost);
    }

    /**
     * 是否为空
     *
     * @param flag 为true时显示空提示
     */
    public void isEmpty(boolean flag) {
        // GONE rather than INVISIBLE, so the hidden tip takes no space in the vertical layout.
        mTipsView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化WebView
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initWebView() {

        //滚动条覆盖在内容之上
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //初始化WebView
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        //支持与JS交互
        mWebView.getSettings().setJavaScriptEnabled(true);
        //缩放到屏幕的大小
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        mWebView.getSettings().setBuiltInZoomControls(false);
        //垂直滚动条不可见
        mWebView.setVerticalScrollBarEnabled(false);
        //水平滚动条不可见
        mWebView.setHorizontalScrollBarEnabled(false);
        //添加JS接口

        mWebView.addJavascriptInterface(new JSInterface(), "GreenSchool");

        mWebView.getSettings().setJavaScriptEnabled(true);

        // Every link is loaded inside this same WebView, so each navigation passes through
        // onPageStarted and updates pageUrl for the host check.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Set before the page loads, so the host check follows the most recently started
                // page.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each finished page, including pages reached by in-page links, and is
                // skipped when no listener is set.
                if (onLoadListener != null) {
                    onLoadListener.finish();
                }
            }
        });
    }

    //JS接口类
    public class JSInterface {
        /**
         * 获取用户信息
         *
         * @return 用户的json
         */
        @JavascriptInterface
        public String getUserInfo() {
            // When the host check fails, the page gets an empty JSON object, {}, rather than an
            // error.
            JsonObject jsonObject = new JsonObject();
            if (!isContentPage()) {
                return jsonObject.toString();
            }
            LoginUserEntity loginUserEntity = LoginUserSer.getInstance().get();
            jsonObject.addProperty("sid", loginUserEntity.getSid());
            jsonObject.addProperty("token", loginUserEntity.getToken());
            jsonObject.addProperty("id", loginUserEntity.getId());
            jsonObject.addProperty("userType", loginUserEntity.getUserType());
            jsonObject.addProperty("roleType", loginUserEntity.getRoleType());
            jsonObject.addProperty("loginName", loginUserEntity.getLoginName());
            jsonObject.addProperty("shoolName", loginUserEntity.getShoolName());
            jsonObject.addProperty("isMuilty", loginUserEntity.isMuilty());
            jsonObject.addProperty("semesterId", loginUserEntity.getSemesterId());
            jsonObject.addProperty("isFamily", loginUserEntity.getIsFamily());
            jsonObject.addProperty("classId", loginUserEntity.getClassId());
            jsonObject.addProperty("className", loginUserEntity.getClassName());
            jsonObject.addProperty("picUrl", loginUserEntity.getPicUrl());
            jsonObject.addProperty("phone", loginUserEntity.getPhone());
            jsonObject.addProperty("masterId", loginUserEntity.getMasterId());
            jsonObject.addProperty("masterName", loginUserEntity.getMasterName());

            return jsonObject.toString();
        }

        /**
         * 显示图片
         *
         * @param urls    图片地址集合
         * @param curItem 当前位置
         */
        @JavascriptInterface
        public void showPicture(String[] urls, String curItem) {
            AppLog.d("RecommContentView", "显示大图");

            // Both values travel in the Bundle; the index stays a string here and is parsed only
            // in the handler.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("index", curItem);
            bundle.putStringArray("urls", urls);
            msg.setData(bundle);
            msg.what = 1;
            myHandler.sendMessage(msg);
        }
    }

    private class MyHandler extends BasicHandler<RecommContentView> {
        public MyHandler(RecommContentView t) {
            super(t);
        }

        @Override
        public void handleMessage(RecommContentView activity, Message msg) {
            super.handleMessage(activity, msg);
            if (activity != null) {
                Bundle data = msg.getData();
                if (data != null) {
                    String[] urls = data.getStringArray("urls");
                    String index = data.getString("index");

                    // photoList stays null when the page sends no URLs or an empty array;
                    // otherwise each URL is copied in order, null entries included.
                    ArrayList<String> photoList = null;
                    if (urls != null && urls.length > 0) {

                        photoList = new ArrayList<>();
                        for (String url : urls) {
                            photoList.add(url);
                        }
                    }
                    if (CollUtils.isNull(photoList)) {
                        return;
                    }
                    // index must be a decimal integer string; otherwise nothing opens.
                    int currentItem;
                    try {
                        // A null index also makes parseInt throw NumberFormatException, so it ends
                        // here too. For example, "2" opens the preview at item 2, while "2.0"
                        // opens nothing.
                        currentItem = Integer.parseInt(index);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    PhotoPreviewIntent mIntent = new PhotoPreviewIntent(context);
                    mIntent.setCurrentItem(currentItem);
                    mIntent.setPhotoPaths(photoList);
                    context.startActivity(mIntent);
                }
            }
        }
    }

    /**
     * Null until setOnLoadListener is called, so set it before setContentUrl if the first page's
     * finish must be reported.
     */
    private OnLoadListener onLoadListener;

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public interface OnLoadListener {
        void finish();
    }
}
