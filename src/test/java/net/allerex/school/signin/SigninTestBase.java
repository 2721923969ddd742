package net.allerex.school.signin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.UserTest;
import net.allerex.school.module.workbeach.WorkMenu;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Base of the sign-in tests: a login opens the module through its seeded workbench menu "QD". */
public abstract class SigninTestBase extends UserTest {
    public static final String TEACHER = "13800000001";
    public static final String LEADER = "13800000004";
    public static final String PUPIL = "13900000002";

    /** Signs in, loads the school and taps the sign-in menu; the screen it opens. */
    protected <T extends Activity> T open(String phone, Class<T> screen) throws Exception {
        signIn(phone);
        loadSchool();
        shadowOf(app).clearNextStartedActivities();
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("QD"));
        return next(screen);
    }

    /** The screens built by a test, closed after it (Utils keeps the app's screens in a static stack). */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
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

    /** The fragment of the given type among a screen's fragments, the index-th of them. */
    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type, int index) {
        int i = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && i++ == index) return type.cast(f);
        }
        return null;
    }

    /** Runs the main looper until the list shows at least n rows. */
    protected static void rows(AdapterView<?> list, int n) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
    }

    /** The row view of a list at a position. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of a list as a user does. */
    protected static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    /** Every text shown under a view, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void rightTitle(BasicToolBar toolBar) throws InterruptedException {
        tap(toolBar.getMyToolBar().getRightTextView());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
