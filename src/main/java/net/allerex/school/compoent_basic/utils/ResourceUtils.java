package net.allerex.school.compoent_basic.utils;

/**
 * Sizes in the app's display metrics.
 */
public class ResourceUtils {

    public static int dp2px(float dp) {
        return ScreenUtil.dip2px(Utils.getApp(), dp);
    }
}
