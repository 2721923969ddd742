/*
 * Entry point through which other components open the leave screen. A plain call starts
 * LeaveActivity with the WorkBeachEntity from open_model. A push_flag call first compares the
 * push's role with the user's role. On a mismatch it calls the app's login action and posts a
 * PushRoleEvent instead of opening anything. If LeaveActivity is already on top, it only posts a
 * refresh event to the fragment for the user's role.
 */
package net.allerex.school.leave;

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

public class ComponentLeave implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        Intent intent = new Intent(cc.getContext(),LeaveActivity.class);
        WorkBeachEntity openFlag;
        if (cc.getActionName().equals("push_flag")){
            Map<String, Object> param = cc.getParams();
            // The whole push map travels with the intent, and LeaveActivity reads push_back_home
            // back out of it.
            intent.putExtra("push_data_flag", (Serializable) param);
            String pushRoleType =(String) param.get("push_role_type");
            String pushTitle = (String) param.get("push_title");
            // Teachers turn away pushes typed P and everyone else turns away pushes typed T;
            // push_role_type must be present, since equals is called on it.
            if (Utils.isTeacher()){
                //老师身份，但是是家长推送 做处理
                if (pushRoleType.equals("P")){
                    showPushAlert(pushTitle);
                    return false;
                }
            }else {
                //学生身份，但是是老师推送 做处理
                if (pushRoleType.equals("T")){
                    showPushAlert(pushTitle);
                    return false;
                }
            }
            if (Utils.isActivityTop(LeaveActivity.class.getName(),cc.getContext())){
                //当前处于业务应用最顶端 只需刷新页面，不需要重新进入业务应用
                if (Utils.isTeacher())
                    EventBus.getDefault().post(new LeaveTeacherFragment.PushTeacherEvent());
                else
                    EventBus.getDefault().post(new LeaveStudentFragment.PushStuLeaveEvent());
                return false;
            }

            openFlag = (WorkBeachEntity) param.get("open_model");
        }else {
            openFlag = (WorkBeachEntity) cc.getParamItem("open_model");
        }
        intent.putExtra("open_flag", openFlag);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // Android throw, so the flag is added only in that case.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        cc.getContext().startActivity(intent);
        // Success is reported only on this path, after the activity has been started.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private void showPushAlert(String title) {
        CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
        EventBus.getDefault().post(new PushRoleEvent(title));
    }

    @Override
    public String getName() {
        return "ComponentLeave";
    }
}
