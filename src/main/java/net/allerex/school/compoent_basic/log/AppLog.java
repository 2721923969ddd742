/*
 * Passes each message to android.util.Log at the same level; the one-argument d uses the tag
 * "AppLog".
 */
package net.allerex.school.compoent_basic.log;

import android.util.Log;

/**
 * The app's logger, a thin layer over android.util.Log.
 */
public class AppLog {
    private static final String TAG = "AppLog";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
