/*
 * Answers any CC component call, whatever its action name, by opening MoralityActivity and
 * reporting success at once.
 */
package net.allerex.school.morality;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.school.compoent_basic.log.AppLog;

public class ComponentMorality implements IComponent {

    @Override
    public boolean onCall(CC cc) {
        AppLog.d("onCall", cc.getCallId() + "--" + cc.getActionName());
        Intent intent = new Intent(cc.getContext(), MoralityActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        // False tells CC that the result was already sent and none will follow asynchronously.
        return false;
    }

    @Override
    public String getName() {
        return "ComponentMorality";
    }
}
