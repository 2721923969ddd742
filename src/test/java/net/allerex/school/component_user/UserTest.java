package net.allerex.school.component_user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.BoxUtils;
import net.allerex.school.compoent_basic.data.db.StoreTest;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.compoent_basic.event.CacheProgressEvent;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSUtils;
import net.allerex.school.compoent_basic.utils.MD5;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.module.workbeach.WorkMenu;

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

    /** The screens built by next and build, closed after the test (Utils keeps the app's screens in a static stack). */
    protected final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stopServer() {
        try {
            for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        } finally {
            server.stop();
            System.clearProperty("school.server.url");
            System.clearProperty("school.face.host");
        }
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

    /** The login signed in last in this test. */
    private String signedIn;

    /**
     * Signs in silently with stored credentials (to_login_action), as the app does on start. Another
     * login on the same phone first goes through the log-in screen, which drops the cached school
     * (LoginActivity): so does this.
     */
    protected void signIn(String phone) throws Exception {
        if (signedIn != null && !signedIn.equals(phone)) BoxUtils.getInstance().getBoxStore().removeAllObjects();
        signedIn = phone;
        AppSharPre.put(app, "user_isLogin", true);
        AppSharPre.put(app, "user_username", phone);
        AppSharPre.put(app, "user_password", MD5.getMD5Str("123456"));
        assertTrue(call("to_login_action").isSuccess());
        RetrofitUtil.refreshToken();
        // the roles' ids and sub-types are written on the store's threads
        waitFor(StoreTest::stored);
    }

    /** Signs in and loads the school (rights, grades and classes) as the app does on start. */
    protected void signInAndLoadSchool(String phone) throws Exception {
        signIn(phone);
        loadSchool();
    }

    /** Signs in, loads the school and taps the seeded workbench menu of that flag, as the workbench does. */
    protected void openMenu(String phone, String flag) throws Exception {
        signInAndLoadSchool(phone);
        tapMenu(flag);
    }

    /** Opens the seeded workbench menu of that flag as that login; the screen it starts. */
    protected <T extends Activity> T openMenu(String phone, String flag, Class<T> screen) throws Exception {
        openMenu(phone, flag);
        return started(screen).get();
    }

    /** Taps the seeded workbench menu of that flag, as the workbench does (WorkMenu). */
    protected void tapMenu(String flag) {
        shadowOf(app).clearNextStartedActivities();
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag(flag));
    }

    /** Taps a workbench menu of that flag and name that the seed does not hold, as the workbench does. */
    protected void tapMenu(String flag, String name) {
        WorkBeachEntity menu = new WorkBeachEntity();
        menu.setFlag(flag);
        menu.setName(name);
        shadowOf(app).clearNextStartedActivities();
        WorkMenu.gotoMenu(menu);
    }

    /** A push for the seeded menu of that flag, as the app hands it to the module's component (push_flag). */
    protected static void pushToComponent(String component, String flag, String roleType, String title) {
        pushToComponent(component, MenusService.getInstance().getMenusByFlag(flag), roleType, title);
    }

    /** A push for a menu, as PushResultBroadcast hands it to the module's component (push_flag), the app in front. */
    protected static void pushToComponent(String component, WorkBeachEntity menu, String roleType, String title) {
        CC.obtainBuilder(component).setActionName("push_flag").addParam("open_model", menu)
                .addParam("push_role_type", roleType).addParam("push_title", title).addParam("push_back_home", false)
                .build().call();
    }

    /** Builds the screen the app started last (asserting its class). */
    protected <T extends Activity> T next(Class<T> screen) {
        ActivityController<T> controller = started(screen);
        screens.add(controller);
        return controller.get();
    }

    /** The intent the app started last, without building its screen. */
    protected Intent nextIntent() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    protected <T extends Activity> T build(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Nothing the app started meanwhile is a screen of the given kind. */
    protected void assertNotStarted(Class<?> type) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertTrue(!i.getComponent().getClassName().equals(type.getName()));
        }
    }

    /** The fragment of the given type among a screen's fragments, the index-th of them. */
    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type, int index) {
        int i = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && i++ == index) return type.cast(f);
        }
        return null;
    }

    /** The first fragment of the given type among a screen's fragments, which must be there. */
    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        F found = fragment(activity, type, 0);
        if (found == null) throw new AssertionError("no " + type.getSimpleName());
        return found;
    }

    /** Measures and lays a view out on a screen 1080 wide and 20000 high. */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** The row at a position once the list holds it and has laid it out (on a tall screen, if its own shows none). */
    protected static View row(RecyclerView list, int position) throws Exception {
        View[] found = new View[1];
        waitFor(() -> {
            if (!(list.getAdapter() != null && list.getAdapter().getItemCount() > position)) return false;
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                layOut(list);
                holder = list.findViewHolderForAdapterPosition(position);
            }
            return (found[0] = holder == null ? null : holder.itemView) != null;
        });
        return found[0];
    }

    /** The text of view id in the row at a position. */
    protected static String rowText(RecyclerView list, int position, int id) throws Exception {
        return textOf(row(list, position), id);
    }

    /** The text of view textId in each row the list lays out that has it. */
    protected static List<String> rowTexts(RecyclerView list, int textId) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    protected static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void rightTitle(BasicToolBar toolBar) throws InterruptedException {
        tap(toolBar.getMyToolBar().getRightTextView());
    }

    /** Runs cache_action (the app's refresh of the local school data) and waits until it is done. */
    protected static void loadSchool() throws Exception {
        Done done = new Done();
        EventBus.getDefault().register(done);
        try {
            assertTrue(call("cache_action").isSuccess());
            // the store writes lists on its own threads (BoxService.put): wait until they have landed
            waitFor(() -> done.finished && stored());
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

    /** Picks an entry of a drop-down menu the way a user does: open it once it has entries (they may come with an answer), tap the row. */
    protected static void pick(BasicDropDownMenu menu, int position) throws Exception {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> {
            menu.performClick();
            ShadowLooper.idleMainLooper();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != before && popup.isShowing();
        });
        tapPopupRow(position);
    }

    /** Taps a row of the list in the popup shown last (a drop-down menu's, ItemSelectPopupWindow's). */
    protected static void tapPopupRow(int position) {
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
