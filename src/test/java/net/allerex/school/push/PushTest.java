/*
 * Checks how the shell app handles JPush messages for a signed-in parent. A message received while
 * the app is in front shows a dialog, and its confirm button forwards the push to the router
 * broadcast. A push for another role shows the role-switch tip instead. With the process marked
 * cached, a notification is posted whose tap intent targets the router. The router cases feed
 * PushResultBroadcast directly and check which module activity it starts.
 */
package net.allerex.school.push;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.allerex.school.R;
import net.allerex.school.ShellTestBase;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.main.MainActivity;
import net.allerex.school.push.notification.PushNotification;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An incoming push shown in the app or as a notification, and a tapped one. */
public class PushTest extends ShellTestBase {

    /** A JPush custom message as its receiver gets it. */
    private static Bundle push(String title, String msg, String roleType, String serviceCode) {
        // Every push built here carries record id 3 in its extra JSON; only the title, message,
        // role type and service code vary.
        Bundle bundle = new Bundle();
        bundle.putString("cn.jpush.android.TITLE", title);
        bundle.putString("cn.jpush.android.MESSAGE", msg);
        bundle.putString("cn.jpush.android.EXTRA", "{\"roleType\":\"" + roleType + "\",\"serviceCode\":\"" + serviceCode + "\",\"id\":3}");
        return bundle;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private MainActivity loggedIn() throws Exception {
        // Logging in shows a progress dialog. The wait also needs this user's menus stored,
        // because routing looks menus up by flag and the notification id comes from a menu's id.
        MainActivity main = login(PARENT).get();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing() && !MenusService.getInstance().getMenusByLoginId(main.getLoginUser().getId()).isEmpty());
        return main;
    }

    /** In front a push shows in the app (or offers the role switch); behind, a notification that leads to the router. */
    @Test
    public void pushShowsInAppOrAsNotification() throws Exception {
        MainActivity main = loggedIn();
        // The broadcast is limited to the app's package so that the app's own receiver gets it.
        app.sendBroadcast(new Intent(JPushReceiver.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtras(push("通知", "明天放假", "P", "TZ")));
        idleFor(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("通知", text(dialog, R.id.basic_dialog_title));
        assertEquals("明天放假", text(dialog, R.id.basic_dialog_msg_tv));
        dialog.findViewById(R.id.basic_dialog_ok_btn).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent toRouter = sent.get(sent.size() - 1);
        assertEquals("push_result", toRouter.getAction());
        assertEquals(app.getPackageName(), toRouter.getPackage());
        // The regex pulls the service code out of the extra JSON, e.g.
        // {"roleType":"P","serviceCode":"TZ","id":3} gives TZ.
        assertEquals("TZ", toRouter.getBundleExtra("push_result").getString("cn.jpush.android.EXTRA").replaceAll(".*serviceCode\":\"(\\w+).*", "$1"));

        // A teacher-role push reaching a parent session shows the role tip, formatted with the
        // teacher role name, instead of the message.
        PushNotification.getInstances().sendNotice(main, push("请假审批", "有一条请假待审批", "T", "QJ"));
        idleFor(10);
        assertEquals(main.getString(R.string.push_role_tips, "老师"), text(ShadowDialog.getLatestDialog(), R.id.basic_dialog_msg_tv));

        ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        // Cached importance makes the app count as being in the background, so the next push
        // becomes a notification.
        behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(behind));
        PushNotification.getInstances().sendNotice(app, push("作业", "今天的作业已发布", "P", "XSZY"));
        WorkBeachEntity menu = MenusService.getInstance().getMenusByFlag("XSZY");
        // The notification id is the menu's id cast to int, so the XSZY menu must exist among the
        // stored menus.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification((int) menu.id);
        assertEquals("作业", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushResultBroadcast.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("push_back_home", false));
    }

    /** A tapped push opens its module with the push's menu, role, title and way back (once the module is in the build). */
    @Test
    public void tappedPushOpensItsModule() throws Exception {
        loggedIn();
        // Cleared so that the assertion below sees only what the router starts.
        shadowOf(app).clearNextStartedActivities();
        new PushResultBroadcast().onReceive(app, new Intent("push_result")
                .putExtra("push_result", push("请假", "请假已批准", "P", "QJ")).putExtra("push_back_home", true));
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The leave module may be left out of the build, and then the router starts nothing.
        if (built("net.allerex.school.leave.ComponentLeave")) {
            assertEquals("net.allerex.school.leave.LeaveActivity", opened.getComponent().getClassName());
            Map<?, ?> data = (Map<?, ?>) opened.getSerializableExtra("push_data_flag");
            assertEquals(true, data.get("push_back_home"));
            assertEquals("请假", data.get("push_title"));
            assertEquals("QJ", ((WorkBeachEntity) data.get("open_model")).getFlag());
        } else {
            assertNull(opened);
        }

        // A push with a title and no payload opens nothing.
        Bundle bare = new Bundle();
        bare.putString("cn.jpush.android.TITLE", "通知");
        // Without the extra JSON there is no service code, and no activity is started.
        new PushResultBroadcast().onReceive(app, new Intent("push_result").putExtra("push_result", bare));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
