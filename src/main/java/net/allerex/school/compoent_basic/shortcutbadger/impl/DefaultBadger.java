/*
 * A Badger that announces the count in a broadcast carrying the count plus the package and class
 * of the launcher activity, for any home app that listens for that action. ShortcutBadger falls
 * back to it when no badger lists the current launcher.
 */
package net.allerex.school.compoent_basic.shortcutbadger.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import net.allerex.school.compoent_basic.shortcutbadger.Badger;
import net.allerex.school.compoent_basic.shortcutbadger.ShortcutBadgeException;

/**
 * The badge broadcast that most launchers understand (BADGE_COUNT_UPDATE with the count and the
 * launcher activity's package and class).
 */
public class DefaultBadger implements Badger {
    /**
     * The action and extra keys are the protocol the receiving launcher reads; changing any of
     * these strings breaks the badge there.
     */
    public static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    public static final String INTENT_EXTRA_BADGE_COUNT = "badge_count";
    public static final String INTENT_EXTRA_PACKAGENAME = "badge_count_package_name";
    public static final String INTENT_EXTRA_ACTIVITY_NAME = "badge_count_class_name";

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent(INTENT_ACTION);
        // Sent as an int, with 0 passed on unchanged; ShortcutBadger.applyCount uses 0 to remove
        // the badge.
        intent.putExtra(INTENT_EXTRA_BADGE_COUNT, badgeCount);
        intent.putExtra(INTENT_EXTRA_PACKAGENAME, componentName.getPackageName());
        intent.putExtra(INTENT_EXTRA_ACTIVITY_NAME, componentName.getClassName());
        try {
            // A RuntimeException from sending is wrapped in ShortcutBadgeException so applyCount
            // can log it and return false.
            context.sendBroadcast(intent);
        } catch (RuntimeException e) {
            throw new ShortcutBadgeException("Badge broadcast failed", e);
        }
    }

    @Override
    public List<String> getSupportLaunchers() {
        // Home app packages for which ShortcutBadger picks this badger by name.
        return Arrays.asList("fr.neamar.kiss", "com.quaap.launchtime", "com.quaap.launchtime_official");
    }
}
