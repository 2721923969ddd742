/*
 * Reads a tapped push from the intent's "push_result" bundle and parses the JSON in its JPush
 * extra. It then calls, with action "push_flag", the component that WorkMenu.getComponentName
 * gives for the serviceCode. The menu passed is the stored one with that flag, or a new one built
 * from the code and the push title when none is stored. Parse failures are logged and nothing
 * opens.
 */
package net.allerex.school.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.billy.cc.core.component.CC;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.module.workbeach.WorkMenu;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tapped push (notification or in-app dialog) opens the module of its serviceCode through that
 * component's "push_flag" action, with the push's menu, role, title and id.
 */
public class PushResultBroadcast extends BroadcastReceiver {
    private static final String TAG = "PushResultBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("push_result");
        // Without the bundle there is nothing to route.
        if (bundle == null) return;
        // Only the notification path asks to return home when the module is left.
        boolean backHome = intent.getBooleanExtra("push_back_home", false);
        String title = bundle.getString("cn.jpush.android.TITLE");
        try {
            // A missing extra becomes "", which JSONObject rejects with JSONException, so it ends
            // in the catch below just as a missing serviceCode does.
            JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA", ""));
            String serviceCode = json.getString("serviceCode");
            WorkBeachEntity menu = MenusService.getInstance().getMenusByFlag(serviceCode);
            if (menu == null) {
                menu = new WorkBeachEntity();
                menu.setFlag(serviceCode);
                menu.setName(title);
            }
            // serviceCode is required, while the rest is optional: optString gives "" for a
            // missing roleType and optInt gives 0 for a missing id.
            CC.obtainBuilder(WorkMenu.getComponentName(serviceCode))
                    .setActionName("push_flag")
                    .addParam("open_model", menu)
                    .addParam("push_role_type", json.optString("roleType"))
                    .addParam("push_title", title)
                    .addParam("push_back_home", backHome)
                    .addParam("push_notice_id", json.optInt("id"))
                    .build()
                    .call();
        } catch (JSONException e) {
            AppLog.e(TAG, "推送内容错误：" + e.getMessage());
        }
    }
}
