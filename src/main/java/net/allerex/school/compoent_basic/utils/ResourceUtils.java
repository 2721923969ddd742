package net.allerex.school.compoent_basic.utils;

/**
 * Sizes in the app's display metrics.
 */
public class ResourceUtils {

    public static int dp2px(int dp) {
        float density = Utils.getApp().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
