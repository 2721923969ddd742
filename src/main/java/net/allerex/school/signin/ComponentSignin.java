/*
 * Handles calls to the sign-in component through the CC framework by opening the teacher or
 * student sign-in screen, passing along the work entry given as "open_model". For the "push_flag"
 * action it first filters out pushes meant for the other role: it calls the login action and posts
 * a PushRoleEvent. For teachers it also skips or closes screens already in front. Every path sends
 * a success result for the call id before returning false.
 */
package net.allerex.school.signin;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import java.io.Serializable;
import java.util.Map;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.event.PushRoleEvent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.signin.student.SigninStudentActivity;
import net.allerex.school.signin.teacher.SignSuccessActivity;
import net.allerex.school.signin.teacher.SigninTeacherActivity;

import org.greenrobot.eventbus.EventBus;

public class ComponentSignin implements IComponent {
    @Override
    public String getName() {
        return "ComponentSignin";
    }

    @Override
    public boolean onCall(CC cc) {
        AppLog.d("onCall", cc.getCallId() + "--" + cc.getActionName());

        Intent intent = null;
        WorkBeachEntity workBeachEntity;
        if (Utils.isTeacher()) {
            intent = new Intent(cc.getContext(), SigninTeacherActivity.class);
            if (cc.getActionName().equals("push_flag")) {
                Map<String, Object> map = cc.getParams();
                workBeachEntity = (WorkBeachEntity) map.get("open_model");
                String role_type = (String) map.get("push_role_type");
                // Here isTeacher() is already true, so only the second clause can match: role "P"
                // triggers the alert and role "T" continues.
                if ((!Utils.isTeacher() && role_type.equals("T")) || (Utils.isTeacher() && role_type.equals("P"))) {
                    showAlertRole((String) map.get("push_title"));
                    CC.sendCCResult(cc.getCallId(), CCResult.success());
                    return false;
                }
                // If the teacher sign-in screen is already in front, the push opens nothing new.
                // If the success screen is in front, it is only finished and no other activity
                // starts.
                if (Utils.isActivityTop(SigninTeacherActivity.class.getName(), cc.getContext())) {
                    CC.sendCCResult(cc.getCallId(), CCResult.success());
                    return false;
                }
                if (Utils.isActivityTop(SignSuccessActivity.class.getName(), cc.getContext())) {
                    Utils.finishActivity(SignSuccessActivity.class);
                    CC.sendCCResult(cc.getCallId(), CCResult.success());
                    return false;
                }
                // The whole parameter map goes along as an extra, so its runtime type must be
                // Serializable or the cast fails.
                intent.putExtra("push_data_flag", (Serializable) map);
            } else {
                workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
            }
        } else {
            // Using "T".equals keeps a missing role from throwing; a student who receives a
            // teacher push gets the alert and no screen opens.
            if (cc.getActionName().equals("push_flag") && "T".equals(cc.getParamItem("push_role_type"))) {
                showAlertRole((String) cc.getParamItem("push_title"));
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
            intent = new Intent(cc.getContext(), SigninStudentActivity.class);
            workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
        }
        intent.putExtra("open_flag", workBeachEntity);

        // A context that is not an activity can only start an activity in a new task, and Android
        // requires this flag for that.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);

        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private void showAlertRole(String title) {
        // Triggers the app component's to_login_action, then posts the push title to subscribers
        // of PushRoleEvent.
        CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
        EventBus.getDefault().post(new PushRoleEvent(title));
    }
}
