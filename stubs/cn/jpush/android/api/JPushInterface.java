// Stand-in for JPush (cn.jpush.android), which can't be had here (its cloud can't be reached);
// keeps the registration id in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

/** Gives the device a registration id once initialised; before that the id is empty. */
public class JPushInterface {
    private static String registrationId = "";

    public static synchronized void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
    }

    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }
}
