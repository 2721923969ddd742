package net.allerex.school.compoent_basic.shortcutbadger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.List;

import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.shortcutbadger.impl.DefaultBadger;

/**
 * Puts a count on the app's launcher icon (after the open-source ShortcutBadger): picks the
 * badger that supports the current home app, else the default broadcast badger.
 */
public final class ShortcutBadger {
    private static final String TAG = "ShortcutBadger";
    private static final List<Badger> BADGERS = Collections.<Badger>singletonList(new DefaultBadger());

    private ShortcutBadger() {
    }

    /** count 0 removes the badge. Returns false when the app has no launcher activity or it failed. */
    public static boolean applyCount(Context context, int badgeCount) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            AppLog.e(TAG, "no launcher activity for " + context.getPackageName());
            return false;
        }
        try {
            badgerFor(context).executeBadge(context, launch.getComponent(), badgeCount);
            return true;
        } catch (ShortcutBadgeException e) {
            AppLog.e(TAG, e.getMessage());
            return false;
        }
    }

    private static Badger badgerFor(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        String launcher = info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
        for (Badger badger : BADGERS) {
            if (badger.getSupportLaunchers().contains(launcher)) return badger;
        }
        return BADGERS.get(0);
    }
}
