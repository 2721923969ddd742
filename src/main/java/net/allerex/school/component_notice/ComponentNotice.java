/*
 * Routes CC component calls for the notice module. The "open_component" action starts
 * NoticeActivity with the WorkBeachEntity passed as "open_model". The "push_flag" action posts a
 * PushEvent on the default EventBus when NoticeDetailsActivity is already on top; otherwise it
 * starts that screen with a NoticeInfo carrying only the pushed id, plus the raw param map. Every
 * action name, including unknown ones, is answered with a success result before returning false,
 * so callers see a synchronous completion.
 */
package net.allerex.school.component_notice;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.component_notice.bean.NoticeInfo;

import org.greenrobot.eventbus.EventBus;

public class ComponentNotice implements IComponent {

    @Override
    public boolean onCall(CC cc) {

        if (cc.getActionName().equals("open_component")) {
            Intent intent = new Intent(cc.getContext(), NoticeActivity.class);
            // The entity is forwarded under "open_flag", which NoticeActivity reads back to set
            // its toolbar title.
            WorkBeachEntity entity = (WorkBeachEntity) cc.getParamItem("open_model");
            intent.putExtra("open_flag", entity);
//            如果当前的环境不是activity
            if (!(cc.getContext() instanceof Activity)) {
                // Starting an activity from a non-Activity context, such as the application
                // context, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            cc.getContext().startActivity(intent);
        } else if (cc.getActionName().equals("push_flag")) {
            Map<String, Object> map = cc.getParams();
            // The id is unboxed directly, so "push_notice_id" must be present in the params as an
            // Integer.
            int notice_id = (Integer) map.get("push_notice_id");
            boolean isNoticeDetailsTop = isActivityTop(cc.getContext());
            if (isNoticeDetailsTop) {
                // An already visible details screen gets the new id through the event, so no
                // second copy is stacked on top of it.
                EventBus.getDefault().post(new NoticeDetailsActivity.PushEvent(notice_id));
            } else {
                Intent intent = new Intent(cc.getContext(), NoticeDetailsActivity.class);
                NoticeInfo noticeInfo = new NoticeInfo();
                noticeInfo.id = notice_id;
                intent.putExtra(NoticeActivity.KEY_NOTICE_INFO, noticeInfo);
                // The whole param map is passed on, and the cast requires its implementation to be
                // Serializable.
                intent.putExtra("key_push_data", (Serializable) map);
                if (!(cc.getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                cc.getContext().startActivity(intent);
            }
        }
//        回调
        // The result is sent here, before returning false, so the call finishes synchronously.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
//        true表示伪异步，必须手动sendCCResult
//        false表示同步
        return false;
    }

    /**
     * Compares the class name of the top activity in the most recent running task with
     * NoticeDetailsActivity.
     */
    private boolean isActivityTop(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        // Reads only the first running task; with none (the app in the background) it is not on top.
        return !runningTasks.isEmpty() && runningTasks.get(0).topActivity.getClassName().equals(NoticeDetailsActivity.class.getName());
    }

    @Override
    public String getName() {
        // CC routes calls to this component by this exact name.
        return "ComponentNotice";
    }
}
