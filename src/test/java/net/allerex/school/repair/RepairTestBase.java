package net.allerex.school.repair;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.BoxUtils;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.UserTest;
import net.allerex.school.module.workbeach.WorkMenu;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Base of the repair tests: a login opens the module through its seeded workbench menu. */
public abstract class RepairTestBase extends UserTest {
    public static final String TEACHER = "13800000001";
    public static final String OTHER_TEACHER = "13800000002";
    public static final String LEADER = "13800000004";
    /** The screens built so far (destroyed when another user logs in). */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Signs in, loads the school and taps the workbench menu of that flag; the screen it opens. */
    protected <T extends Activity> T open(String phone, String flag, Class<T> screen) throws Exception {
        // another login before starts from a fresh app, as on a phone that changes hands
        for (ActivityController<?> screenBefore : screens) screenBefore.pause().stop().destroy();
        screens.clear();
        AppSharPre.clear(app);
        BoxUtils.getInstance().getBoxStore().removeAllObjects();
        signIn(phone);
        loadSchool();
        shadowOf(app).clearNextStartedActivities();
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag(flag));
        return next(screen);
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

    /** The fragments of a screen of the given type, in the order they were added. */
    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type, int index) {
        int i = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && i++ == index) return type.cast(f);
        }
        return null;
    }

    /** Lays a list out and returns its row views. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(position);
    }

    protected static void rightTitle(BasicToolBar toolBar) throws InterruptedException {
        tap(toolBar.getMyToolBar().getRightTextView());
    }

    /** The screen a toolbar's right title starts. */
    protected <T extends Activity> T fromToolbar(Activity screen, int toolbarId, Class<T> next) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        rightTitle(screen.findViewById(toolbarId));
        return next(next);
    }

    protected JsonObject row(String table, String field, Object value) {
        return server.store().find(table, field, value);
    }
}
