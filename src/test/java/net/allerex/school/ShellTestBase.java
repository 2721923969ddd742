package net.allerex.school;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import io.objectbox.BoxStore;

import java.time.Duration;
import java.util.concurrent.Callable;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.BoxUtils;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.main.MainActivity;

import org.junit.Assume;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the shell's tests: one stand-in server for the whole run (its seed: password 123456,
 * teacher 13800000001, parent 13900000001 of two children, parent 13900000002 with unpaid fees),
 * an empty store and no log-in at the start of each test, and log-in the way the app does it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTestBase {
    public static final String TEACHER = "13800000001";
    public static final String PARENT = "13900000001";
    public static final String UNPAID_PARENT = "13900000002";
    private static SchoolServer server;
    protected final Application app = RuntimeEnvironment.getApplication();

    protected static synchronized SchoolServer server() throws Exception {
        if (server == null) {
            server = SchoolServer.start(0);
            System.setProperty("school.server.url", server.url());
        }
        return server;
    }

    @Before
    public void freshApp() throws Exception {
        boolean loads;
        try {
            loads = BoxStore.getVersionNative() != null;
        } catch (Throwable e) {
            loads = false;
        }
        Assume.assumeTrue("ObjectBox native library does not load here", loads);
        server();
        Utils.init(app);
        BoxUtils.getInstance().getBoxStore().removeAllObjects();
        AppSharPre.clear(app);
        RetrofitUtil.refreshToken();
    }

    /** Runs the main thread until the condition holds (network answers arrive on it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lets the main thread's clock run on, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity the app started, of the given class. */
    protected Intent started(Class<? extends Activity> activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(activity.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Logs in as the app does for a stored account: the welcome screen hands over to the user
     * component's silent log-in, which opens the main screen through ComponentApp.
     */
    protected ActivityController<MainActivity> login(String account) throws Exception {
        AppSharPre.put(app, "user_username", account);
        AppSharPre.put(app, "user_password", "123456");
        AppSharPre.put(app, "user_isLogin", true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        idleFor(1000);
        Intent main = started(MainActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        assertNotNull(controller.get().getLoginUser());
        return controller;
    }
}
