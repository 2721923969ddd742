/*
 * CC component that opens AttendanceActivity. For the "push_flag" action, the params map supplies
 * the WorkBeachEntity and the push data. A teacher receiving a push for role "P" is sent to login
 * and a PushRoleEvent is posted instead. If the attendance activity is already on top, only a
 * PushAttrEvent is posted. Otherwise, and for every other action, the activity is started with the
 * entity as "open_flag". Each path sends a success CCResult before returning false.
 */
package net.allerex.school.attendance;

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

public class ComponentAttendance implements IComponent {

    @Override
    public boolean onCall(CC cc) {
        WorkBeachEntity workBeachEntity;
        Intent intent = new Intent(cc.getContext(), AttendanceActivity.class);
        if (cc.getActionName().equals("push_flag")) {
            // 页面的推送
            Map<String, Object> param = cc.getParams();
            workBeachEntity = (WorkBeachEntity) param.get("open_model");
            // 将最外层的push_flag数据传入
            intent.putExtra("push_data_flag", (Serializable) param);
            //判断当前activity展示中 或者是切换角色
            String activityName = AttendanceActivity.class.getName();
            // 是否切换角色
            String role = (String) param.get("push_role_type");
            // push_role_type must be present for a teacher, because equals is called on it.
            if (Utils.isTeacher() && role.equals("P")) {
                showAlertRole((String) param.get("push_title"));
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            } else if (Utils.isActivityTop(activityName, cc.getContext())) {
                // 当前activity属于显示状态
                EventBus.getDefault().post(new AttendanceFragment.PushAttrEvent());
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            } else {
                // 非 家长角色和活动非展示状态放开
                intent.putExtra("push_data_flag", (Serializable) param);
            }
        } else {
            workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
        }
        intent.putExtra("open_flag", workBeachEntity);
        // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        // A success result is sent on this path as well as on the two early returns above.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        // Returning false tells CC that the result has already been sent within this call.
        return false;
    }

    /**
     * Triggers the app component's "to_login_action", then posts a PushRoleEvent carrying the push
     * title.
     */
    private void showAlertRole(String pushTitle) {
        CC.obtainBuilder("ComponentApp")
                .setActionName("to_login_action")
                .build()
                .call();
        EventBus.getDefault().post(new PushRoleEvent(pushTitle));
    }

    @Override
    public String getName() {
        return "ComponentAttendance";
    }
}
