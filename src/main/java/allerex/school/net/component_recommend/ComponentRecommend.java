package allerex.school.net.component_recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

/**
 * CC component of the recommendations. "get_reomm_my_fav" opens my favourite recommendations
 * (RecomFavActivity) and answers success at once.
 */
public class ComponentRecommend implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        Context context = cc.getContext();
        if ("get_reomm_my_fav".equals(cc.getActionName())) {
            Intent intent = new Intent(context, RecomFavActivity.class);
            // A non-Activity context starts an activity only in a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        return false;
    }

    @Override
    public String getName() {
        return "ComponentRecommend";
    }
}
