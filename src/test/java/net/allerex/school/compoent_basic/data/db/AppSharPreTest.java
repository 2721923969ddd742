/*
 * Checks that AppSharPre, a key-value store keyed on the app's Context, gives back each value in
 * the type of the default passed to get. It returns the default for a key never written, and
 * remove and clear take values out.
 */
package net.allerex.school.compoent_basic.data.db;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's settings file.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSharPreTest {

    @Test
    public void valuesComeBackInTheTypeOfTheirDefaultUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        AppSharPre.put(context, "token", "abc");
        AppSharPre.put(context, "user_isLogin", true);
        AppSharPre.put(context, "count", 3);
        AppSharPre.put(context, "time", 5L);
        AppSharPre.put(context, "scale", 1.5f);
        AppSharPre.put(context, "ratio", 2.5d);

        assertEquals("abc", AppSharPre.get(context, "token", ""));
        assertEquals(true, AppSharPre.get(context, "user_isLogin", false));
        assertEquals(3, AppSharPre.get(context, "count", 0));
        assertEquals(5L, AppSharPre.get(context, "time", 0L));
        assertEquals(1.5f, AppSharPre.get(context, "scale", 0f));
        // A double was put but the default is a String, so the value comes back as the text 2.5.
        assertEquals("2.5", AppSharPre.get(context, "ratio", ""));
        // A key never written returns the default unchanged.
        assertEquals("none", AppSharPre.get(context, "jiguang_device_id", "none"));
        // Six keys were put, and reading the absent key above added none, so getAll holds six
        // entries.
        assertEquals(6, AppSharPre.getAll(context).size());

        AppSharPre.remove(context, "token");
        assertFalse(AppSharPre.contains(context, "token"));
        assertTrue(AppSharPre.contains(context, "count"));
        // After one remove and then clear, getAll is empty.
        AppSharPre.clear(context);
        assertTrue(AppSharPre.getAll(context).isEmpty());
    }
}
