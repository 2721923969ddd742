package net.allerex.school.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.allerex.school.push.notification.PushNotification;

/**
 * JPush's custom messages: each one, with its title, message and extra, goes to PushNotification.
 */
public class JPushReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && intent.getExtras() != null) {
            PushNotification.getInstances().sendNotice(context, intent.getExtras());
        }
    }
}
