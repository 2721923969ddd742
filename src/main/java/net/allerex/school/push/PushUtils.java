package net.allerex.school.push;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Checks on the push services and on whether the app is in front.
 */
public class PushUtils {

    /** JPush's service, cn.jpush.android.service.PushService or JCommonService, is running. */
    public static boolean isPushAlive(Context context) {
        return isServiceRunning(context, "cn.jpush.android.service.PushService")
                || isServiceRunning(context, "cn.jpush.android.service.JCommonService");
    }

    /** RongCloud's push service is running. */
    public static boolean isRongPushAlive(Context context) {
        return isServiceRunning(context, "io.rong.push.rongpush.PushService");
    }

    /** The app's own process is the one the user sees. */
    public static boolean isApplicationForground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    private static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo service : services) {
            if (service.service.getClassName().equals(className)) return true;
        }
        return false;
    }
}
