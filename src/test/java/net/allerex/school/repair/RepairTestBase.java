package net.allerex.school.repair;

import android.app.Activity;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.BoxUtils;
import net.allerex.school.component_user.UserTest;

import static org.robolectric.Shadows.shadowOf;

/** Base of the repair tests: a login opens the module through its seeded workbench menu. */
public abstract class RepairTestBase extends UserTest {
    public static final String TEACHER = "13800000001";
    public static final String OTHER_TEACHER = "13800000002";
    public static final String LEADER = "13800000004";

    /** Signs in, loads the school and taps the workbench menu of that flag; the screen it opens. */
    protected <T extends Activity> T open(String phone, String flag, Class<T> screen) throws Exception {
        // another login before starts from a fresh app, as on a phone that changes hands
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        screens.clear();
        AppSharPre.clear(app);
        BoxUtils.getInstance().getBoxStore().removeAllObjects();
        openMenu(phone, flag);
        return next(screen);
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
