package net.allerex.school.component_user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;

import java.util.concurrent.Callable;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.StoreTest;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.compoent_basic.utils.MD5;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    /** A tap, past the app's 500 ms double-tap guard (Utils.isFastDoubleClick). */
    protected static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }
}
