/*
 * Converts dp to pixels and reads the screen width in pixels or dp from the context's display
 * metrics.
 */
package net.allerex.school.compoent_basic.utils;

import android.content.Context;

/**
 * Screen sizes.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds instead of truncating: 3 dp at density 1.5 gives 4.5,
        // then 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthDp(Context context) {
        return (int) (getScreenWidth(context) / context.getResources().getDisplayMetrics().density);
    }
}
