package net.allerex.school;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.school.main.MainActivity;

/**
 * The app's own component. "to_login_action" brings the main screen to the front (closing what
 * lies above it), where it shows the workbench tab.
 */
public class ComponentApp implements IComponent {

    @Override
    public String getName() {
        return "ComponentApp";
    }

    @Override
    public boolean onCall(CC cc) {
        if ("to_login_action".equals(cc.getActionName())) {
            Intent intent = new Intent(cc.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(cc.getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            cc.getContext().startActivity(intent);
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }
}
