// Stand-in for JMessage (cn.jpush.im), which can't be had here (its cloud can't be reached); keeps
// in memory what the app hands it: the logged-in user and the event receivers.
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.api.BasicCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Login always succeeds, as the account is the app's own user id. No message comes in without
 * the cloud, so the unread count stays 0 and the receivers get no events.
 */
public class JMessageClient {
    private static final Set<Object> receivers = new CopyOnWriteArraySet<>();
    private static String userName;

    /** Nothing to set up: there is no cloud to reach. */
    public static void init(Context context) {
    }

    public static synchronized void login(String userName, String password, BasicCallback callback) {
        JMessageClient.userName = userName;
        callback.gotResult(0, "Success");
    }

    public static synchronized void logout() {
        userName = null;
    }

    public static void registerEventReceiver(Object receiver) {
        receivers.add(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    public static int getAllUnReadMsgCount() {
        return 0;
    }
}
