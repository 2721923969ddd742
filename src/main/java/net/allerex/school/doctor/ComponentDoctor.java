/*
 * Opens the doctor screen for calls routed to this component and passes the caller's
 * WorkBeachEntity on as "open_flag". The "push_flag" action checks the push first. A teacher-only
 * push sent to a non-teacher starts login and posts a role alert instead of opening anything. If
 * DoctorActivity is already on top, it gets an event and is not started again. Every path sends a
 * success result before returning false, so each call finishes synchronously.
 */
package net.allerex.school.doctor;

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

/**
 * 借口文件提供者，凡是提供接口的必须实现此方法
 */
public class ComponentDoctor implements IComponent {
    /**
     * @return 返回值代表是否是异步工作<br>
     * cc.getContext() : 上下文<br>
     * cc.getParam() ：调用该功能所提供的参数对象， 无参数时值为null<br>
     * <p>
     * true : 代表异步工作<br>
     * false: 代表任务已经处理完毕，请通过 CC.sendCCResult(cc.getCallId(), CCResult.***) 回传处理结果
     */
    @Override
    public boolean onCall(CC cc) {

        Intent intent = new Intent(cc.getContext(), DoctorActivity.class);
        WorkBeachEntity OpenFlag;
        // Push calls carry a parameter map, and every other action reads only the "open_model"
        // item.
        if (cc.getActionName().equals("push_flag")) {
            Map<String, Object> params = cc.getParams();
            OpenFlag = (WorkBeachEntity) params.get("open_model");
            String mRoleType = (String) params.get("push_role_type");
            // "T" marks a push meant for teachers; the caller still gets success even though
            // nothing is opened.
            if (!Utils.isTeacher() && mRoleType.equals("T")) {
                showAlertRole((String) params.get("push_title"));
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
            intent.putExtra("push_data_flag", (Serializable) params);
            //再判断Activity是否已经在栈顶
            if (Utils.isActivityTop(net.allerex.school.doctor.DoctorActivity.class.getName(), cc.getContext())) {
                // The activity on top is reused, and this event tells its fragment about the push
                // instead of starting a new intent.
                EventBus.getDefault().post(new DoctorFragment.PushDoctorEvent());
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            } else {
                intent.putExtra("push_data_flag", (Serializable) params);
            }
        } else {
            OpenFlag = (WorkBeachEntity) cc.getParamItem("open_model");
        }
        intent.putExtra("open_flag", OpenFlag);
        // A context that is not an Activity cannot start one without a new task.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        //不需要异步回调处理结果
        return false ;
    }
    private void showAlertRole(String mTitle) {
        // Runs the app component's login action, then posts the push title for the role alert.
        CC.obtainBuilder("ComponentApp")
                .setActionName("to_login_action")
                .build()
                .call();
        EventBus.getDefault().post(new PushRoleEvent(mTitle));

    }
    /**
     * 返回提供接口的唯一标识，类比Android概念的唯一包名
     */
    @Override
    public String getName() {
        return "ComponentDoctor";
    }
}
