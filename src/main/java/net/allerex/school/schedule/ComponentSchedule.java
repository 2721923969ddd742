/*
 * Opens the timetable screen when another component calls it through the CC component bus. It
 * passes the caller's "open_model" entry on as an intent extra and reports success at once.
 */
package net.allerex.school.schedule;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;

public class ComponentSchedule implements IComponent {

    @Override
    public boolean onCall(CC cc) {
        Intent intent = new Intent(cc.getContext(), ScheduleActivity.class);
        // ScheduleActivity reads this object back under "open_flag" and takes its toolbar title
        // from it.
        WorkBeachEntity workbeach = (WorkBeachEntity) cc.getParamItem("open_model");
        intent.putExtra("open_flag", workbeach);
        // Android only allows a plain startActivity from an Activity context; from any other
        // context, such as the application, the new-task flag is required or the call throws.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        // The result has already been sent, so returning false tells CC that no asynchronous
        // result will follow.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    /**
     * CC routes calls to this component by this name, so callers must use the exact string.
     */
    @Override
    public String getName() {
        return "ComponentSchedule";
    }
}
