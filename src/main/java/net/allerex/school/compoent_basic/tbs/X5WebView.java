/*
 * Configures a Tencent X5 WebView for the app's web pages and exposes two JavaScript objects to
 * them. Calls on "android" do not arrive on the main thread, so each Bridge method captures its
 * arguments in a Runnable and posts it to the main looper, where it runs only if a listener is set
 * by then. "androidAdapter" is registered as given, so its methods run on the thread the page
 * calls them on. A bridge call that arrives while no listener is set is dropped.
 */
package net.allerex.school.compoent_basic.tbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Tencent X5's WebView with JavaScript on, links kept inside it, and two JS objects: "android"
 * passes the page's title-bar and navigation requests to the X5JsListenter, "androidAdapter" is
 * the screen's X5JsInterfaceAdapter.
 */
public class X5WebView extends WebView {
    /**
     * Handler on the main looper; the bridge uses it to move page calls onto the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Read only on the main thread, at the moment a posted call runs.
     */
    private X5JsListenter jsListener;

    public X5WebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage lets pages that use localStorage work.
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lets pages use their viewport meta tag and start
        // zoomed out to fit the width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this view, and returning true tells X5 it was
                // handled, so links do not leave the app.
                view.loadUrl(url);
                return true;
            }
        });
        // Registered in the constructor, before this view loads any page.
        addJavascriptInterface(new Bridge(), "android");
    }

    public void setJsListener(X5JsListenter listener) {
        this.jsListener = listener;
    }

    public void setJsAdatper(X5JsInterfaceAdapter adapter) {
        // The adapter is exposed without the main-thread hop, so its overrides must handle being
        // called off the UI thread.
        addJavascriptInterface(adapter, "androidAdapter");
    }

    private void onMain(final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // The check runs on the main thread at execution time, so a listener cleared after
                // the post is not called.
                if (jsListener != null) r.run();
            }
        });
    }

    private class Bridge {
        @JavascriptInterface
        public void showPicture(final String[] urls, final String currentUrl) {
            // Every bridge method follows this pattern: final arguments captured, and the listener
            // call deferred through onMain.
            onMain(new Runnable() {
                @Override
                public void run() {
                    jsListener.showPicture(urls, currentUrl);
                }
            });
        }

        @JavascriptInterface
        public void showTitleBar(final boolean show) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    jsListener.showTitleBar(show);
                }
            });
        }

        @JavascriptInterface
        public void showTitleText(final String title) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    jsListener.showTitleText(title);
                }
            });
        }

        @JavascriptInterface
        public void showLeftBtn(final boolean isHide) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    jsListener.showLeftBtn(isHide);
                }
            });
        }

        @JavascriptInterface
        public void showRightBtn(final boolean isHide, final String title) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    jsListener.showRightBtn(isHide, title);
                }
            });
        }

        @JavascriptInterface
        public void goBack() {
            onMain(new Runnable() {
                @Override
                public void run() {
                    jsListener.goBack();
                }
            });
        }

        @JavascriptInterface
        public void refresh() {
            onMain(new Runnable() {
                @Override
                public void run() {
                    jsListener.refresh();
                }
            });
        }
    }
}
