/*
 * CC component entry point that opens the score screen. A plain call reads open_model and starts
 * ScoreActivity with it. A push_flag call chooses among three paths: it redirects a teacher to
 * login for a P-type push, refreshes an already visible score screen through EventBus, or starts
 * the activity with the whole push map attached. Each path sends its own success result and
 * returns false.
 */
package net.allerex.school.score;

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

public class ComponentScore implements IComponent {
    @Override
    public String getName() {
        return "ComponentScore";
    }
    @Override
    public boolean onCall(CC cc) {

        WorkBeachEntity workBeachEntity;
        Intent intent = new Intent(cc.getContext(), ScoreActivity.class);
        if(cc.getActionName().equals("push_flag")){
          Map<String,Object> map=cc.getParams();
          WorkBeachEntity beach1=(WorkBeachEntity)map.get("open_model");
            String pushType=(String)map.get("push_role_type");
            // A teacher receiving a P-type push is routed to the login action. This path sends
            // a CC result before returning.
            if(Utils.isTeacher()&&pushType.equals("P")){
                showAlertRole((String)map.get("push_title"));
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
          // When ScoreActivity is not on top, the push map travels in the intent so the activity
          // can read its back-home flag. Otherwise no new screen starts, and a registered
          // ScoreFragmentStudent reloads on the event.
          if(!Utils.isActivityTop(ScoreActivity.class.getName(),cc.getContext())) {
              intent.putExtra("push_data_flag", (Serializable) map);
          }else{
              EventBus.getDefault().post(new ScoreFragmentStudent.PushScoreEvent());
              CC.sendCCResult(cc.getCallId(), CCResult.success());
              return false;
          }
          workBeachEntity=beach1;
        }else {
            workBeachEntity=(WorkBeachEntity)cc.getParamItem("open_model");
        }

        intent.putExtra("open_flag", workBeachEntity);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the launch.
        if(!(cc.getContext() instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cc.getContext().startActivity(intent);

        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }
    private void showAlertRole(String title){
        CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
        EventBus.getDefault().post(new PushRoleEvent(title));
    }
}
