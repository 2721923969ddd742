/*
 * Turns a received push bundle (title, message and a JSON extra under the push library's keys)
 * into an in-app dialog when the app is in the foreground, or a system notification when it is
 * not. Nothing happens unless the stored login flag is true. In the foreground a push can instead
 * be dropped, or turned into a PushRoleEvent when it targets the other role while the main
 * activity is on top. Both paths hand the original bundle back under "push_result" with action
 * "push_result": the dialog by a broadcast when its action fires, the notification through a
 * PendingIntent to PushResultBroadcast.
 */
package net.allerex.school.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.event.PushRoleEvent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.message.MessageManager;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.main.MainActivity;
import net.allerex.school.push.PushDialog;
import net.allerex.school.push.PushResultBroadcast;
import net.allerex.school.push.PushUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification {
    /**
     * The single shared instance handed out by getInstances; it also keeps the last dialog alive
     * between pushes.
     */
    private static PushNotification instances;

    /**
     * Created lazily on first call. All pushes share this one object; a new push closes the dialog
     * of the last one.
     */
    public static PushNotification getInstances() {
        if (instances == null) {
            instances = new PushNotification();
        }
        return instances;
    }

    public static final String TAG = "PushNotification";
    /**
     * One id serves both the builder and the channel registered on API 26 and later, so they must
     * stay equal.
     */
    private String CHANNEL_ID = "j_push";

    /**
     * The dialog of the latest foreground push; null until the first one arrives.
     */
    private PushDialog pushDialog;//自定义弹窗


    public void sendNotice(final Context context, final Bundle bundle) {

        // A missing key reads as false, so pushes before any login are ignored and the message
        // count is not touched.
        boolean isLogin = (boolean) AppSharPre.get(context, "user_isLogin", false);
        if (!isLogin) {
            return;
        }
        String title = bundle.getString("cn.jpush.android.TITLE");
        String msg = bundle.getString("cn.jpush.android.MESSAGE");
        AppLog.d(TAG, "收到推送通知，title:" + title + "->msg:" + msg);
        // Runs before the foreground check, so the count is updated on both paths and also for
        // pushes that are later dropped.
        MessageManager.getInstance().updateMessageNum();
        //如果在前台 直接提示
        if (PushUtils.isApplicationForground(context)) {
            // Parsed only when an extra is present; a missing roleType or serviceCode makes
            // getString throw, which is caught below and leaves the push on the normal dialog
            // path.
            if (!TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    String roleType = json.getString("roleType");
                    String serviceCode = json.getString("serviceCode");
                    // A teacher gets no dialog and no notification for service code XSZY; only the
                    // count update above takes effect.
                    if (Utils.isTeacher() && serviceCode.equals("XSZY")) {
                        return;
                    }
                    String mainClassName = MainActivity.class.getName();
                    // Role events are sent only while the main activity is on top: "P" reaching a
                    // teacher or "T" reaching a non-teacher posts the title as a PushRoleEvent and
                    // skips the dialog; any other role value falls through.
                    if (!StringUtils.isNull(roleType) && Utils.isActivityTop(mainClassName, context)) {
                        if (Utils.isTeacher() && roleType.equals("P")) {
                            EventBus.getDefault().post(new PushRoleEvent(title));

                            return;
                        } else if (!Utils.isTeacher() && roleType.equals("T")) {
                            EventBus.getDefault().post(new PushRoleEvent(title));

                            return;
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            //把现有的弹窗dismiss
            if (pushDialog != null) {
                // Closes the previous dialog so only one push dialog shows at a time.
                pushDialog.dissmiss();
            }
            // Built anew for each push, on the activity now on top.
            pushDialog = new PushDialog(Utils.getTopActivityOrApp());
            // The listener captures this push's bundle, so the broadcast carries the data of the
            // dialog the user acted on.
            pushDialog.setPushListener(new PushDialog.PushDialogListener() {
                @Override
                public void action() {
                    // 发送广播到统一起始页面
                    Intent intent = new Intent();
                    intent.setAction("push_result");
                    // Limited to this app, so its manifest receiver gets it on API 26 and later.
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("push_result", bundle);
                    context.sendBroadcast(intent);
                }
            });
            pushDialog.showPushDialog(title, msg);


        } else {

            //后台直接发送系统推送
            notification(context, bundle);

        }

    }

    private void notification(Context context, Bundle bundle) {
        try {
            String title = bundle.getString("cn.jpush.android.TITLE");
            String msg = bundle.getString("cn.jpush.android.MESSAGE");

            // An invalid extra throws here, and no notification is posted.
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            // An empty extra is parsed as "{}", so optString below yields an empty string and the
            // random id is kept.
            JSONObject json = new JSONObject(TextUtils.isEmpty(extra) ? "{}" : extra);
            String serverCode = json.optString("serviceCode");
            AppLog.d(TAG, "serverCode=" + serverCode);
            // Math.random() lies in [0, 1), so times 30 plus 1 lies in [1, 31) and the cast gives
            // 1 to 30; two pushes drawing the same id replace each other.
            int notifyId = (int) (Math.random() * 30 + 1);
            // When the service code names a known menu, its id is used, so later pushes for the
            // same menu replace the earlier notification instead of stacking.
            if (!StringUtils.isNull(serverCode) && MenusService.getInstance().getMenusByFlag(serverCode) != null) {
                notifyId = (int) MenusService.getInstance().getMenusByFlag(serverCode).id;
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            mBuilder.setContentTitle(title)
                    .setContentText(msg)
                    .setSmallIcon(R.mipmap.logo)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is named after this push's title; registering the same id again on
                // each push updates its name and description rather than adding a channel.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(msg);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            //推送广播
            Intent pushIntent = new Intent(context, PushResultBroadcast.class);
            pushIntent.setAction("push_result");
            pushIntent.putExtra("push_result", bundle);
            // Only this path sets push_back_home, which tells the receiver the push came from a
            // notification tap rather than the dialog.
            pushIntent.putExtra("push_back_home", true);
            // The request code follows the notification id, so each shown notification keeps its
            // own PendingIntent and delivers its own bundle.
            PendingIntent pAppIntent = PendingIntent.getBroadcast(context, notifyId, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            mBuilder.setContentIntent(pAppIntent);

            // Reusing an id replaces the notification that has it.
            notificationManager.notify(notifyId, mBuilder.build());

        } catch (Exception e) {
            // Any failure is only printed, so the push shows nothing while the message count has
            // already been updated.
            e.printStackTrace();
        }
    }
}
