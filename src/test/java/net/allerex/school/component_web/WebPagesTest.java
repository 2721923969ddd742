/*
 * Opens the seeded web pages from menus, menu-row popups, built intents and pushes, and checks
 * what each page does when its bridge methods are called directly. bridge() fetches the
 * androidAdapter object registered on the platform WebView inside an X5WebView and first checks
 * that each method declared on X5JsInterfaceAdapter carries @JavascriptInterface on the runtime
 * object. menu() taps a row of the last popup window, and push() delivers a notification bundle
 * straight to PushResultBroadcast. The other classes in the package reuse bridge, toolbar and
 * menu.
 */
package net.allerex.school.component_web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

import net.allerex.school.compoent_basic.download.DownloadUtils;
import net.allerex.school.compoent_basic.download.FileHelper;
import net.allerex.school.compoent_basic.tbs.X5JsInterfaceAdapter;
import net.allerex.school.compoent_basic.tbs.X5WebView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.UserTest;
import net.allerex.school.component_web.module.booking.BookingWebActivity;
import net.allerex.school.component_web.module.booking.OrderStatisticsActivity;
import net.allerex.school.component_web.module.filemanger.FileManageWebActivity;
import net.allerex.school.component_web.module.filemanger.FileManagerActivity;
import net.allerex.school.component_web.module.filemanger.FileUploadWebActivity;
import net.allerex.school.push.PushResultBroadcast;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seeded web menus open their pages; the pages' calls into the app (download,
 * dial, tabs, upload done) do their work; the file manager lists and deletes what was downloaded.
 * Pages run no script here: a test calls the bridge object that the page would call.
 */
public class WebPagesTest extends UserTest {

    /**
     * The page's "androidAdapter" object of the screen's X5 web view, once each of its methods that
     * a page calls is seen to carry @JavascriptInterface (a WebView hides a method without it from
     * the page, and an override does not inherit it).
     */
    public static X5JsInterfaceAdapter bridge(Activity screen) throws NoSuchMethodException {
        // R.id.web_x5web is the web view's id in every screen these helpers are used on.
        X5WebView x5 = screen.findViewById(R.id.web_x5web);
        // find(...) yields the android.webkit.WebView within the X5WebView; the registered object
        // is read from that view's shadow.
        android.webkit.WebView web = find(x5, android.webkit.WebView.class);
        Object adapter = shadowOf(web).getJavascriptInterface("androidAdapter");
        // Each method declared on X5JsInterfaceAdapter is looked up by name and parameter types on
        // the runtime class, which may be a subclass. getMethod finds only public methods, so a
        // method that is not public there throws NoSuchMethodException.
        for (Method call : X5JsInterfaceAdapter.class.getDeclaredMethods()) {
            Method callable = adapter.getClass().getMethod(call.getName(), call.getParameterTypes());
            // The method's own text is the failure message, so a missing annotation names the
            // method that lacks it.
            assertNotNull(callable.toString(), callable.getAnnotation(JavascriptInterface.class));
        }
        return (X5JsInterfaceAdapter) adapter;
    }

    static String url(Activity screen) {
        // The URL is read from the X5WebView itself, so it is the last page that view was told to
        // load.
        return ((X5WebView) screen.findViewById(R.id.web_x5web)).getUrl();
    }

    public static BasicToolBar toolbar(Activity screen) {
        return screen.findViewById(R.id.web_toolbar);
    }

    /** Taps the row of the popup menu shown last (QuickAction) that reads text. */
    public static void menu(String text) {
        // Each call reads the application's latest popup window, so it acts on whatever popup the
        // preceding tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every row of the popup is cast to TextView; a row of another type would fail here
            // with ClassCastException.
            if (((TextView) items.getChildAt(i)).getText().toString().equals(text)) {
                items.getChildAt(i).performClick();
                // The main looper is idled so the work the click posts, such as starting an
                // activity, has run before the caller checks for it.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // No row matched the text, so the test fails with the missing label.
        throw new AssertionError("no menu row " + text);
    }

    /** The school web menu opens its page; the page downloads a file and dials. */
    @Test
    public void webMenuOpensPageThatDownloadsAndDials() throws Exception {
        // openMenu(...) signs in with the given number, taps the WEB menu entry and returns the
        // started WebActivity, which loads about.html from the fake server.
        WebActivity page = openMenu("13800000001", "WEB", WebActivity.class);
        assertEquals(server.url() + "h5/appWebPage/about.html", url(page));
        assertEquals("校园网", toolbar(page).getTitle());

        // showRightBtn takes "label,URL". After it, tapping the right text loads that URL in the
        // same web view, as the next assert shows.
        page.showRightBtn(false, "更多," + server.url() + "h5/appWebPage/course.html");
        toolbar(page).getMyToolBar().getRightTextView().performClick();
        assertEquals(server.url() + "h5/appWebPage/course.html", url(page));

        // The download lands under the phone root path plus
        // DownloadUtils.FILE_MANAGER_DOWNLOAD_PATH, with the name handed to the bridge.
        File saved = new File(FileHelper.getPhoneRootPath(app) + "/" + DownloadUtils.FILE_MANAGER_DOWNLOAD_PATH, "calendar.txt");
        bridge(page).toDownloadFile(server.url() + "hyjy/files/calendar.txt", "calendar.txt");
        // the file is there from its first byte on; the progress dialog closes once it is written
        waitFor(() -> saved.exists() && !ShadowDialog.getLatestDialog().isShowing());
        // The saved bytes are decoded as UTF-8 and must hold the calendar text the server serves.
        assertTrue(new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8").contains("校历"));

        // callPhone must start an ACTION_DIAL intent with a tel: URI holding the number.
        bridge(page).callPhone("13800000002");
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    /** The file relay page downloads its file and picks one to upload; the file manager shares it by content URI and deletes it. */
    @Test
    public void fileRelayDownloadsAndFileManagerDeletes() throws Exception {
        FileManageWebActivity relay = openMenu("13800000001", "WJZZ", FileManageWebActivity.class);
        assertEquals(server.url() + "h5/appWebPage/fileRelay.html", url(relay));
        bridge(relay).toDownloadFile(server.url() + "hyjy/files/calendar.txt", "calendar.txt");
        // The download's end is shown by the success toast, which tells the user where to find the
        // file.
        waitFor(() -> "下载成功，请点击右上角“文件操作” -> “文件管理”查看文件".equals(ShadowToast.getTextOfLatestToast()));

        relay.showRightBtn(false, "文件操作," + server.url() + "h5/appWebPage/fileUpload.html");
        toolbar(relay).getMyToolBar().getRightTextView().performClick();
        // The upload row starts an activity whose url extra is the URL given with showRightBtn.
        menu("文件上传");
        Intent upload = nextIntent();
        assertEquals(server.url() + "h5/appWebPage/fileUpload.html", upload.getStringExtra("url"));
        // The upload screen is built from the captured intent and must load the same URL.
        FileUploadWebActivity form = build(FileUploadWebActivity.class, upload);
        assertEquals(server.url() + "h5/appWebPage/fileUpload.html", url(form));
        // fileSumbitSuccess must finish the upload screen with result code 1001.
        bridge(form).fileSumbitSuccess();
        assertTrue(form.isFinishing());
        assertEquals(1001, shadowOf(form).getResultCode());

        Uri[] picked = new Uri[1];
        // openFileChooser on the page's chrome client takes a callback for the chosen Uri; the
        // array lets the lambda store it.
        relay.new MyWebChromeClient().openFileChooser(value -> picked[0] = value);
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // Returning a content URI as the chooser's data must reach the callback unchanged.
        shadowOf(relay).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/doc/7")));
        assertEquals("content://media/doc/7", String.valueOf(picked[0]));

        toolbar(relay).getMyToolBar().getRightTextView().performClick();
        menu("文件管理");
        FileManagerActivity files = started(FileManagerActivity.class).get();
        ListView list = files.findViewById(R.id.file_manger_lv);
        // The single row is the calendar.txt downloaded at the start of this test.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("calendar.txt", textOf(row, R.id.file_name));
        // Each item click opens a dialog, and idling the looper lets it appear before its buttons
        // are used.
        list.performItemClick(row, 0, 0);
        ShadowLooper.idleMainLooper();
        // After the open button is tapped, the latest toast must be the string
        // web_file_manager_del.
        ShadowDialog.getLatestDialog().findViewById(R.id.file_open).performClick();
        assertEquals(app.getString(R.string.web_file_manager_del), ShadowToast.getTextOfLatestToast());
        list.performItemClick(row, 0, 0);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.file_delete).performClick();
        ShadowLooper.idleMainLooper();
        // Deleting asks for confirmation; once confirmed, the file is gone from the download
        // folder.
        confirm();
        assertFalse(new File(FileHelper.getPhoneRootPath(app) + "/" + DownloadUtils.FILE_MANAGER_DOWNLOAD_PATH, "calendar.txt").exists());
        // With the only file deleted, the file_loading view is shown.
        assertEquals(View.VISIBLE, files.findViewById(R.id.file_loading).getVisibility());
    }

    /** The meal-booking page hands its tabs to the order screen, one page a tab. */
    @Test
    public void bookingPageOpensOrderTabs() throws Exception {
        BookingWebActivity booking = openMenu("13800000001", "DC", BookingWebActivity.class);
        assertEquals(server.url() + "h5/appWebPage/booking.html", url(booking));
        String orders = server.url() + "h5/appWebPage/bookingOrders.html";
        String stats = server.url() + "h5/appWebPage/bookingStats.html";
        // tabControl takes two JSON arrays, tab titles and page URLs, paired by index.
        bridge(booking).tabControl("[\"订单管理\",\"订餐统计\"]", "[\"" + orders + "\",\"" + stats + "\"]");
        toolbar(booking).getMyToolBar().getRightTextView().performClick();
        // Tapping the right text starts the order screen with the URLs as the urlList extra.
        Intent tabs = nextIntent();
        assertEquals(2, tabs.getStringArrayListExtra("urlList").size());
        OrderStatisticsActivity order = build(OrderStatisticsActivity.class, tabs);
        TabLayout tabLayout = find(order.findViewById(R.id.web_booking_tabview), TabLayout.class);
        assertEquals("订单管理", tabLayout.getTabAt(0).getText().toString());
        assertEquals("订餐统计", tabLayout.getTabAt(1).getText().toString());
        // find(...) returns the first X5WebView under the tab view, which must be showing the
        // first tab's URL.
        X5WebView first = find(order.findViewById(R.id.web_booking_tabview), X5WebView.class);
        assertEquals(orders, first.getUrl());
        // showTitleText sets the order screen's toolbar title.
        order.showTitleText("今日订单");
        assertEquals("今日订单", ((BasicToolBar) order.findViewById(R.id.web_booking_tb)).getTitle());
    }

    /** A push opens its page (and, back from the page, the app's home); a push for another role does not. */
    @Test
    public void pushOpensPage() throws Exception {
        signInAndLoadSchool("13800000001");
        // A WEB push for role P must not start WebActivity; other is null when nothing was started
        // at all.
        push("WEB", "P");
        Intent other = shadowOf(app).getNextStartedActivity();
        assertFalse(other != null && other.getComponent().getClassName().equals(WebActivity.class.getName()));

        push("WJZZ", "T");
        // A WJZZ push for role T starts the file relay page at fileRelay.html.
        FileManageWebActivity page = started(FileManageWebActivity.class).get();
        assertEquals(server.url() + "h5/appWebPage/fileRelay.html", url(page));
        // The push data arrives as a serializable map under push_data_flag, and its push_title is
        // the bundle's title.
        assertEquals("文件通知", ((Map<?, ?>) page.getIntent().getSerializableExtra("push_data_flag")).get("push_title"));
        // goBack from this page must finish it; push_back_home is set, which leads back to the
        // app's home.
        page.goBack();
        assertTrue(page.isFinishing());
    }

    private void push(String serviceCode, String role) {
        // The bundle holds a title and a JSON extra with roleType, serviceCode and an id; the
        // receiver sees it under push_result, with push_back_home set to true.
        Bundle push = new Bundle();
        push.putString("cn.jpush.android.TITLE", "文件通知");
        push.putString("cn.jpush.android.EXTRA", "{\"roleType\":\"" + role + "\",\"serviceCode\":\"" + serviceCode + "\",\"id\":1}");
        // The receiver is called directly rather than through a broadcast, so it runs at once on
        // the test thread.
        new PushResultBroadcast().onReceive(app, new Intent("push_result").putExtra("push_result", push).putExtra("push_back_home", true));
        // Idling the main looper lets any activity start the receiver posted be recorded before
        // the caller looks for it.
        ShadowLooper.idleMainLooper();
    }
}
