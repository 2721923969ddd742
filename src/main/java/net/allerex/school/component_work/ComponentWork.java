/*
 * Turns a component call into an Intent for WorkActivity. For the push_flag action it copies the
 * whole parameter map into the push_data_flag extra. If WorkActivity is already on top, it only
 * posts a PushWorkEvent and starts nothing. For any other action it reads only the open_model
 * parameter. The WorkBeachEntity found there goes into open_flag, and onCall returns false on
 * every path.
 */
package net.allerex.school.component_work;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.IComponent;

import java.io.Serializable;
import java.util.Map;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.component_work.student.WorkFragmentForStudentRecord;

import org.greenrobot.eventbus.EventBus;

public class ComponentWork implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        AppLog.d("onCall",cc.getCallId()+"--"+cc.getActionName());
        String actionName = cc.getActionName();
        WorkBeachEntity work;
        Intent intent= new Intent(cc.getContext(),WorkActivity.class);
        if(actionName.equals("push_flag")){
            Map<String, Object> map = cc.getParams();
            Serializable oppushmsg = (Serializable)map;
            intent.putExtra("push_data_flag",oppushmsg);
            if(Utils.isActivityTop(WorkActivity.class.getName(),cc.getContext())){//返回true表示在顶部
                EventBus.getDefault().post(new WorkFragmentForStudentRecord.PushWorkEvent());
                return false;
            }
            work = (WorkBeachEntity)map.get("open_model");
        }else{
            work=(WorkBeachEntity)cc.getParamItem("open_model");
        }

        intent.putExtra("open_flag",work);
        // A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is needed there.
        if(!(cc.getContext() instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        return false;
    }


    @Override
    public String getName() {
        return "ComponentWork";
    }
}
