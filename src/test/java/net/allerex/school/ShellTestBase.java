package net.allerex.school;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.StoreTest;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.main.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the shell's tests: one stand-in server for the whole run (its seed: password 123456,
 * teacher 13800000001, parent 13900000001 of two children, parent 13900000002 with unpaid fees,
 * family member 13700000001, principal 13800000004),
 * an empty store and no log-in at the start of each test, and log-in the way the app does it.
 */
public abstract class ShellTestBase extends StoreTest {
    public static final String TEACHER = "13800000001";
    public static final String PARENT = "13900000001";
    public static final String UNPAID_PARENT = "13900000002";
    public static final String FAMILY = "13700000001";
    public static final String PRINCIPAL = "13800000004";
    private static SchoolServer server;
    protected final Application app = RuntimeEnvironment.getApplication();

    protected static synchronized SchoolServer server() throws Exception {
        if (server == null) {
            server = SchoolServer.start(0);
        }
        return server;
    }

    @Before
    public void freshApp() throws Exception {
        // other parts' tests point the app at servers of their own
        System.setProperty("school.server.url", server().url());
        String host = server().url().substring(0, server().url().length() - 1);
        System.setProperty("school.portal.host", host);
        System.setProperty("school.app.host", host);
        AppSharPre.clear(app);
        RetrofitUtil.refreshToken();
    }

    /** Runs the main thread, its clock going on 50 ms a step, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(50);
            Thread.sleep(20);
        }
    }

    /** Lets the main thread's clock run on, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Clicks a view and lets the main thread run, as ButterKnife's click debouncing (shared by all
     * screens) waits for that before taking the next click.
     */
    protected static void click(android.view.View view) {
        view.performClick();
        idleFor(10);
    }

    /** The main screen on the given tab, with that tab's fragment in place. */
    protected static android.support.v4.app.Fragment tab(MainActivity main, int index) {
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.main_vp);
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.main_tab)).getTabAt(index).select();
        idleFor(10);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /**
     * Whether the named component's module is in the build: a module still left out of it is
     * reached by name only, and its CC call finds no component.
     */
    protected static boolean built(String component) {
        try {
            Class.forName(component);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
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
        AppSharPre.put(app, "user_password", "e10adc3949ba59abbe56e057f20f883e"); // MD5 of 123456, as the log-in screen stores it
        AppSharPre.put(app, "user_isLogin", true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent main = started(MainActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        assertNotNull(controller.get().getLoginUser());
        return controller;
    }
}
