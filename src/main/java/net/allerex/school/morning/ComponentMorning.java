/*
 * Opens MorningActivity when the component is called, forwarding the caller's open_model entity as
 * the open_flag extra and reporting success at once.
 */
package net.allerex.school.morning;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;

public class ComponentMorning implements IComponent {

    @Override
    public boolean onCall(CC cc) {
        Intent intent = new Intent(cc.getContext(), MorningActivity.class);
        WorkBeachEntity entity = (WorkBeachEntity) cc.getParamItem("open_model");
        intent.putExtra("open_flag",entity);
        // A non-Activity context has no task to join, so Android needs FLAG_ACTIVITY_NEW_TASK to
        // start the screen.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        // The result was already sent above, so false tells CC not to wait for one later.
        return false;
    }

    @Override
    public String getName() {
        return "ComponentMorning";
    }
}
