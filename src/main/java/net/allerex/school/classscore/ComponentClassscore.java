/*
 * Entry point for the class-score screens: onCall checks the user's rights in a fixed order,
 * BJPFLD, then BJPFDYZR, then BJPFBZR, and opens the screen for the first one held. With none of
 * them it opens ClassScoreActivity with RIGHT set to false. toActivity starts the chosen screen
 * and reports success to CC.
 */
package net.allerex.school.classscore;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.RightService;

public class ComponentClassscore implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        RightService instance = RightService.getInstance();
        boolean hasLd = instance.hasRight(RightConstants.Common.BJPFLD.toString());
        boolean hasDYZRRight = instance.hasRight(RightConstants.Common.BJPFDYZR.toString());
        boolean hasBZRRight = instance.hasRight(RightConstants.Common.BJPFBZR.toString());
        Intent intent = null;
        if (hasLd) {
            intent = new Intent(cc.getContext(), ClassScoreActivity.class);
            intent.putExtra("ISLD", true);
            toActivity(cc, intent);
        } else if (hasDYZRRight) {
            intent = new Intent(cc.getContext(), ClassScoreZrActivity.class);
            toActivity(cc, intent);
        } else if (hasBZRRight) {
            intent = new Intent(cc.getContext(), ClassScoreBzrActivity.class);
            toActivity(cc, intent);
        } else {
            intent = new Intent(cc.getContext(), ClassScoreActivity.class);
            intent.putExtra("RIGHT", false);
            toActivity(cc,intent);

        }
        // false tells CC the result is already sent, since every branch goes through toActivity,
        // which calls sendCCResult.
        return false;
    }

    private void toActivity(CC cc, Intent intent) {
        WorkBeachEntity entity = (WorkBeachEntity) cc.getParamItem("open_model");
        //判断是不是Activity的context
        if (!(cc.getContext() instanceof Activity)) {
            //如果你的跳转页面不是任务栈里面的第一个的话
            //一定要加的intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);这个标识的意思就是为当前要跳转的页面创建一个新的任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // open_flag is attached only on this non-Activity path, so ClassScoreZrActivity
            // receives null for it when launched from an Activity.
            intent.putExtra("open_flag", entity);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    @Override
    public String getName() {
        // The name CC uses to route calls to this component.
        return "ComponentClassscore";
    }
}
