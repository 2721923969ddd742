/*
 * Opens a repair screen when another component calls ComponentRepair. A WorkBeachEntity flag equal
 * to GZT.GZBXN selects SimpleRepairActivity; any other flag selects RepairActivity. For action
 * "push_flag" the params map supplies the entity, the push role type and the title. A role
 * mismatch then leads to the login action instead, and if the chosen screen is already on top an
 * EventBus event is posted instead of starting it. Only a started screen sends a success result.
 */
package net.allerex.school.repair;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import java.io.Serializable;
import java.util.Map;

import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.event.PushRoleEvent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.repair.old.RepairActivity;
import net.allerex.school.repair.simple.SimpleRepairActivity;
import net.allerex.school.repair.simple.event.RejectSuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class ComponentRepair implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        // Every branch returns false; CCResult.success is sent only after an activity is started,
        // never on the early returns.
        AppLog.d("onCall", cc.getCallId() + "--" + cc.getActionName());
        WorkBeachEntity workBeachEntity = null;
        Intent intent = null;
        if (cc.getActionName().equals("push_flag")) {
            Map<String, Object> map = cc.getParams();
            workBeachEntity = (WorkBeachEntity) map.get("open_model");
            String pushRoleType = (String) map.get("push_role_type");
            // A push meant for teachers ("T") reaching a non-teacher opens nothing and goes to
            // showAlertRole instead.
            if (!Utils.isTeacher() && pushRoleType.equals("T")) {
                showAlertRole((String) map.get("push_title"));
                return false;
            }
            if (workBeachEntity.getFlag().equals(RightConstants.GZT.GZBXN.toString())) {
                intent = new Intent(cc.getContext(), SimpleRepairActivity.class);
                intent.putExtra("push_data_flag", (Serializable) map);

                // When the screen is already on top a new instance is not stacked; the event lets
                // the open screen react to the push.
                if (Utils.isActivityTop(SimpleRepairActivity.class.getName(), cc.getContext())) {
                    EventBus.getDefault().post(new RejectSuccessEvent());
                    return false;
                }
            } else {
                intent = new Intent(cc.getContext(), RepairActivity.class);
                intent.putExtra("push_data_flag", (Serializable) map);

                if (Utils.isActivityTop(RepairActivity.class.getName(), cc.getContext())) {
                    EventBus.getDefault().post(new RepairActivity.PushRepairEvent());
                    return false;
                }
            }
            intent.putExtra("push_data_flag", (Serializable) map);

        } else {
            workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
            if (workBeachEntity.getFlag().equals(RightConstants.GZT.GZBXN.toString())) {
                intent = new Intent(cc.getContext(), SimpleRepairActivity.class);
            } else {
                intent = new Intent(cc.getContext(), RepairActivity.class);
            }
        }
        // Both branches attach the entity, so each screen receives the menu entry it was opened
        // for.
        intent.putExtra("open_flag", workBeachEntity);
        if (!(cc.getContext() instanceof Activity)) {
            // A context that is not an Activity cannot start an activity without a new task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    /**
     * Calls the ComponentApp component's to_login_action, then posts the title as a PushRoleEvent.
     */
    private void showAlertRole(String title) {
        CC.obtainBuilder("ComponentApp")
                .setActionName("to_login_action")
                .build()
                .call();
        EventBus.getDefault().post(new PushRoleEvent(title));
    }

    @Override
    public String getName() {
        return "ComponentRepair";
    }
}
