/*
 * Component entry that opens PerformanceActivity in answer to a CC call. For the "push_flag"
 * action it reads the entry and the push parameters from the call. A teacher receiving a role "P"
 * push is sent to the login action with an event instead. If the page is already on top, it is
 * refreshed by an event. Otherwise the entry and the parameters go into the intent, the activity
 * starts, and a success result is sent.
 */
package net.allerex.school.performance;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import java.io.Serializable;
import java.util.Map;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.event.PushRoleEvent;
import net.allerex.school.compoent_basic.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class ComponentPerformance implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        Intent intent = new Intent(cc.getContext(), PerformanceActivity.class);
        WorkBeachEntity beachEntity = null;
        // Any other action name carries only the "open_model" entry; no push map is attached, so
        // the activity keeps backHome false.
        if (cc.getActionName().equals("push_flag")) {
            Map<String, Object> params = cc.getParams();
            beachEntity = (WorkBeachEntity) params.get("open_model");
            String role = (String) params.get("push_role_type");

            if (Utils.isTeacher() && role.equals("P")) {
                //推送的是家长
                String title = (String) params.get("push_title");
                showAlertRole(title);
                return false;
            } else {

                intent.putExtra("push_data_flag", (Serializable) params);
                // If the page is already on top, it is refreshed by an event and no second
                // activity is started; a success result is sent on this path.
                if (Utils.isActivityTop(PerformanceActivity.class.getName(), cc.getContext())) {
                    EventBus.getDefault().post(new PerformanceFragment.PushPerforEvent());
                    CC.sendCCResult(cc.getCallId(), CCResult.success());
                    return false;
                }

                intent.putExtra("push_data_flag", (Serializable) params);


            }
        } else {
            beachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
        }
        intent.putExtra("open_flag", beachEntity);

        if (!(cc.getContext() instanceof Activity))//如果不是activity，需要添加这个flag，否则会报没有task栈错误
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    /**
     * Calls the app component's login action through call(), then posts the push title in a
     * PushRoleEvent for subscribers.
     */
    private void showAlertRole(String title) {
        CC.obtainBuilder("ComponentApp")//组件名称
                .setActionName("to_login_action")//方法名称
                .build().call();
        EventBus.getDefault().post(new PushRoleEvent(title));
    }

    @Override
    public String getName() {
        // This is the name callers pass to CC to reach this component.
        return "ComponentPerformance";
    }
}
