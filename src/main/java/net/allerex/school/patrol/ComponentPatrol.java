/*
 * Opens PatrolActivity for a CC call and passes the open_model entity as open_flag. For the
 * push_flag action it also attaches the whole parameter map as push_data_flag, and it skips the
 * launch when PatrolActivity is already on top.
 */
package net.allerex.school.patrol;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.IComponent;

import java.io.Serializable;
import java.util.Map;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.Utils;

public class ComponentPatrol implements IComponent{

    @Override
    public boolean onCall(CC cc) {
        AppLog.d("onCall",cc.getCallId()+"--"+cc.getActionName());
        Intent intent = new Intent(cc.getContext(),PatrolActivity.class);
        WorkBeachEntity entity;
        if(cc.getActionName().equals("push_flag")){
            Map<String, Object> params = cc.getParams();
            entity = (WorkBeachEntity) params.get("open_model");
            // The map is cast to Serializable, so its concrete type and every value in it must be
            // serializable for the extra to be written.
            intent.putExtra("push_data_flag", (Serializable) params);
            if(Utils.isActivityTop(PatrolActivity.class.getName(), cc.getContext())){
                // Returning here leaves the PatrolActivity already on top as it is and does not
                // deliver the new push data to it.
                return false;
            }else {
                intent.putExtra("push_data_flag", (Serializable) params);
            }
        }else {
            entity = (WorkBeachEntity) cc.getParamItem("open_model");
        }
        intent.putExtra("open_flag",entity);
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        return false;
    }

    @Override
    public String getName() {
        return "ComponentPatrol";
    }
}
