package net.allerex.school.compoent_basic.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * One implementation per launcher: getSupportLaunchers lists the launcher packages it handles, and
 * executeBadge applies the count to the given component.
 */
public interface Badger {

    /**
     * Returns the launchers this badge provider supports.
     *
     * @return A list of launcher package names
     */
    List<String> getSupportLaunchers();

    /**
     * Applies the provided badge count.
     *
     * @param context Context
     * @param componentName Component name of the package
     * @param badgeCount Badge count to set
     * @throws ShortcutBadgeException If the count cannot be applied
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

}
