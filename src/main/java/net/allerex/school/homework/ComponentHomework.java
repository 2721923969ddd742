/*
 * Handles component calls by opening WorkActivity with the "open_model" parameter passed as the
 * "open_flag" extra, which WorkActivity reads to set its title. For the "push_flag" action, the
 * whole parameter map is also attached as "push_data_flag". If WorkActivity is already on top, a
 * PushWorkEvent is posted on EventBus and no new screen starts. Every path returns false.
 */
package net.allerex.school.homework;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.IComponent;

import java.io.Serializable;
import java.util.Map;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.homework.student.WorkFragmentForStudentRecord;

import org.greenrobot.eventbus.EventBus;

public class ComponentHomework implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        AppLog.d("onCall",cc.getCallId()+"--"+cc.getActionName());
        String actionName = cc.getActionName();
        WorkBeachEntity entity;
        Intent intent = new Intent(cc.getContext(), WorkActivity.class);
        if(actionName.equals("push_flag")){//推送消息
            Map<String, Object> map =  cc.getParams();
            // The cast requires the CC parameter map to be a Serializable implementation for it to
            // fit in the Intent.
            intent.putExtra("push_data_flag", (Serializable) map);
            if(Utils.isActivityTop(WorkActivity.class.getName(), cc.getContext())){
                EventBus.getDefault().post(new WorkFragmentForStudentRecord.PushWorkEvent());
                return false;
            }else{
                entity = (WorkBeachEntity)map.get("open_model");
            }
        }else{//正常打开作业模块
            entity = (WorkBeachEntity)cc.getParamItem("open_model");
        }
        intent.putExtra("open_flag", entity);
        // Starting an activity from a non-Activity context needs a new task.
        if(!(cc.getContext() instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        return false;
    }

    @Override
    public String getName() {
        return "ComponentHomework";
    }
}
