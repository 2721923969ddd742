// Stand-in for JMessage (cn.jpush.im), which can't be had here (its cloud can't be reached); keeps
// in memory what the app hands it: the logged-in user and the event receivers.
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.api.BasicCallback;

import io.rong.imlib.RongIMClient;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Login always succeeds, as the account is the app's own user id. The app's chat runs over the IM
 * stand-in in io.rong, so the unread count is that of the logged-in user's messages there; no
 * message comes in while the app runs, so the receivers get no events.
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

    public static synchronized int getAllUnReadMsgCount() {
        return userName == null ? 0 : RongIMClient.getInstance().getUnreadCount(userName);
    }
}
