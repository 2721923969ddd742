package net.allerex.school.component_user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;


import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.StoreTest;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.compoent_basic.event.CacheProgressEvent;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSUtils;
import net.allerex.school.compoent_basic.utils.MD5;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.SchoolServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of component_user's tests: an empty store and preferences, and the app's stand-in server
 * (seed school, password 123456) on 127.0.0.1 that the app's settings point at.
 */
public abstract class UserTest extends StoreTest {
    protected SchoolServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start(0);
        System.setProperty("school.server.url", server.url());
        System.setProperty("school.face.host", server.url());
        String host = server.url().substring(0, server.url().length() - 1);
        OSSUtils.ENDPOINT = host;
        OSSUtils.ALI_PATH = host;
        OSSUtils.ALI_IMAGE_PATH = host;
        // MyOSS keeps one client, made on first use for the server of that time: drop it.
        Field oss = MyOSS.class.getDeclaredField("instance");
        oss.setAccessible(true);
        oss.set(null, null);
        app = RuntimeEnvironment.getApplication();
        AppSharPre.clear(app);
        RetrofitUtil.refreshToken();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("school.server.url");
        System.clearProperty("school.face.host");
    }

    /** Runs the main looper until done holds (answers of the server arrive there). */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper.idleMainLooper();
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Calls a ComponentUser action the way the app does and waits for its (possibly later) result. */
    protected static CCResult call(String action, Object... params) throws Exception {
        CC.Builder builder = CC.obtainBuilder("ComponentUser").setActionName(action);
        for (int i = 0; i < params.length; i += 2) builder.addParam((String) params[i], params[i + 1]);
        CCResult[] result = new CCResult[1];
        builder.build().callAsyncCallbackOnMainThread((cc, r) -> result[0] = r);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /** The screen the app started last, created and resumed. */
    protected <T extends Activity> ActivityController<T> started(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Signs in silently with stored credentials (to_login_action), as the app does on start. */
    protected void signIn(String phone) throws Exception {
        AppSharPre.put(app, "user_isLogin", true);
        AppSharPre.put(app, "user_username", phone);
        AppSharPre.put(app, "user_password", MD5.getMD5Str("123456"));
        assertTrue(call("to_login_action").isSuccess());
        RetrofitUtil.refreshToken();
    }

    /** Runs cache_action (the app's refresh of the local school data) and waits until it is done. */
    protected static void loadSchool() throws Exception {
        Done done = new Done();
        EventBus.getDefault().register(done);
        try {
            assertTrue(call("cache_action").isSuccess());
            waitFor(() -> done.finished);
            // the store writes lists on its own threads (BoxService.put): give them time to land
            Thread.sleep(300);
        } finally {
            EventBus.getDefault().unregister(done);
        }
    }

    public static class Done {
        volatile boolean finished;

        @Subscribe
        public void onProgress(CacheProgressEvent e) {
            finished |= e.max > 0 && e.progress == e.max;
        }
    }

    /** Picks an entry of a drop-down menu the way a user does: open it, tap the row. */
    protected static void pick(BasicDropDownMenu menu, int position) {
        menu.performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses OK on the dialog shown last (BaseDialogManager's confirm dialogs). */
    protected static void confirm() {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(net.allerex.school.compoent_basic.R.id.basic_dialog_ok_btn).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** A tap, past the app's 500 ms double-tap guard (Utils.isFastDoubleClick). */
    protected static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }
}
