package net.allerex.school.compoent_basic.tbs;

import android.webkit.JavascriptInterface;

/**
 * The page's calls into the app (the "androidAdapter" JS object of X5WebView). Each does nothing
 * here; a screen overrides those its pages use. Called on the JS thread.
 */
public class X5JsInterfaceAdapter {

    @JavascriptInterface
    public void toDownloadFile(String href, String fileName) {
    }

    @JavascriptInterface
    public void callPhone(String phoneUrl) {
    }

    @JavascriptInterface
    public void tabControl(String dataTab, String dataUrl) {
    }

    @JavascriptInterface
    public void fileSumbitSuccess() {
    }

    @JavascriptInterface
    public void goToMyPerformanceActivity(String stuId, String ruleName) {
    }

    @JavascriptInterface
    public void toContact(String contactId) {
    }

    @JavascriptInterface
    public void putRole(String role) {
    }

    @JavascriptInterface
    public void putWhichPage(String whichPage) {
    }
}
