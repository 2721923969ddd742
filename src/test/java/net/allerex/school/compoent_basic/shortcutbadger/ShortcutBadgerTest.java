/*
 * Registers an activity with a MAIN/LAUNCHER filter in Robolectric's package manager. It then
 * calls ShortcutBadger.applyCount with 7 and reads the last broadcast sent. That broadcast must be
 * a BADGE_COUNT_UPDATE carrying the count, the package name and the launcher activity's class
 * name.
 */
package net.allerex.school.compoent_basic.shortcutbadger;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The workbench's count reaches the launcher as the badge broadcast for the app's
 * launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutBadgerTest {

    @Test
    public void countGoesToLauncherActivity() {
        Application app = RuntimeEnvironment.getApplication();

        // The class name given here must come back unchanged in the broadcast's class-name extra.
        ComponentName launcher = new ComponentName(app.getPackageName(), "net.allerex.school.WelcomeActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(launcher);
        // The MAIN action plus the LAUNCHER category is what marks the registered activity as the
        // app's launcher entry.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);

        // applyCount returns true when the count was applied.
        assertTrue(ShortcutBadger.applyCount(app, 7));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken, since other broadcasts may have been sent before it.
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(7, badge.getIntExtra("badge_count", -1));
        assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
        assertEquals("net.allerex.school.WelcomeActivity", badge.getStringExtra("badge_count_class_name"));
    }
}
