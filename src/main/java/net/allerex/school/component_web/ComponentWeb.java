/*
 * Component entry point that turns a CC call carrying a WorkBeachEntity into the matching web
 * activity. The entity's flag selects one of four activities. For push_flag calls to the
 * file-manager or generic page, the raw params map is forwarded, and the user's role is first
 * checked against push_role_type. On a role mismatch, the login action runs and a PushRoleEvent is
 * posted instead. If the target activity is already on top, it receives a reload event instead.
 * Activities start through checkActivity, which adds NEW_TASK for non-Activity contexts.
 */
package net.allerex.school.component_web;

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
import net.allerex.school.component_web.module.booking.BookingWebActivity;
import net.allerex.school.component_web.module.choosecourse.ChooseWebActivity;
import net.allerex.school.component_web.module.filemanger.FileManageWebActivity;

import org.greenrobot.eventbus.EventBus;

public class ComponentWeb implements IComponent {
    /**
     * The WorkBeachEntity and its flag must be non-null, since getFlag is called unguarded. On the
     * role-mismatch and already-on-top paths the method returns before starting any activity or
     * sending a CCResult.
     */
    @Override
    public boolean onCall(CC cc) {
        AppLog.d("onCall",cc.getCallId()+"--"+cc.getActionName());
        Map<String, Object> paramsMap=cc.getParams();
        WorkBeachEntity workBeachEntity;
        // For push_flag the entity comes straight from the params map. Other actions read the same
        // open_model key through getParamItem.
        if (cc.getActionName().equals("push_flag")){
            workBeachEntity= (WorkBeachEntity) paramsMap.get("open_model");
        }else{
            workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
        }
        // Flag dispatch: DC opens BookingWebActivity, XKST opens ChooseWebActivity, WJZZ opens
        // FileManageWebActivity, and any other flag opens the generic WebActivity.
        if (workBeachEntity.getFlag().equals(RightConstants.GZT.DC.toString())){
            Intent intent = new Intent(cc.getContext(),BookingWebActivity.class);
            intent.putExtra("open_flag",workBeachEntity);
            checkActivity(cc, intent);
            CC.sendCCResult(cc.getCallId(),CCResult.success());
        }else if (workBeachEntity.getFlag().equals(RightConstants.GZT.XKST.toString())){
            Intent intent = new Intent(cc.getContext(),ChooseWebActivity.class);
            intent.putExtra("open_flag",workBeachEntity);
            checkActivity(cc, intent);
            CC.sendCCResult(cc.getCallId(),CCResult.success());
        }else if (workBeachEntity.getFlag().equals(RightConstants.GZT.WJZZ.toString())){
            Intent intent = new Intent(cc.getContext(),FileManageWebActivity.class);
            //通知中心进入
            if (cc.getActionName().equals("push_flag")){
                //设置是否返回首页
                Serializable serializableMap= (Serializable) paramsMap;
                intent.putExtra("push_data_flag",serializableMap);
                //Activity顶层判断和消息跳转标记
                String pushRoleType= (String) paramsMap.get("push_role_type");
                // push_role_type must be present, since equals is called on it. Here only a
                // non-teacher receiving a "T" push is redirected to login with the push title.
                if (!Utils.isTeacher()&&pushRoleType.equals("T")){
                    showAlertRole((String) paramsMap.get("push_title"));
                    return false;
                }else if (Utils.isActivityTop(FileManageWebActivity.class.getName(),cc.getContext())){
                    EventBus.getDefault().post(new FileManageWebActivity.PushWebEvent());
                    return false;
                }else {
                    intent.putExtra("push_data_flag",serializableMap);
                }
            }else{
                //其他模块进入
                workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
            }
            // The entity travels as open_flag, which the target activity reads to get its title
            // and URL.
            intent.putExtra("open_flag",workBeachEntity);
            checkActivity(cc, intent);
            CC.sendCCResult(cc.getCallId(),CCResult.success());
        }else{
            Intent intent = new Intent(cc.getContext(),WebActivity.class);
            //通知中心进入
            if (cc.getActionName().equals("push_flag")){
                //设置是否返回首页
                Serializable serializableMap= (Serializable) paramsMap;
                intent.putExtra("push_data_flag",serializableMap);
                //Activity顶层判断和消息跳转标记
                String thisClassName=WebActivity.class.getName();
                String pushRoleType= ((String) paramsMap.get("push_role_type"));
                // The role check applies in both directions: a non-teacher receiving a "T" push,
                // or a teacher receiving a "P" push, is sent to login.
                if ((!Utils.isTeacher()&&pushRoleType.equals("T"))
                        ||(Utils.isTeacher()&&pushRoleType.equals("P"))){
                    /**是否已经有角色登录没有或者有但是角色不对**/
                    showAlertRole((String) paramsMap.get("push_title"));
                    return false;
                }else if (Utils.isActivityTop(thisClassName,cc.getContext())){
                    EventBus.getDefault().post(new WebActivity.PushWebEvent());
                    return false;
                }else{
                    intent.putExtra("push_data_flag",serializableMap);
                }
            }else{
                //其他模块进入
                workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
            }
            intent.putExtra("open_flag",workBeachEntity);
            checkActivity(cc, intent);
            CC.sendCCResult(cc.getCallId(),CCResult.success());
        }
        return false;
    }

    /**
     * 显示提示框
     * @param title
     */
    private void showAlertRole(String title){
        //进入登录界面
        CC.obtainBuilder("ComponentApp")
                .setActionName("to_login_action")
                .build()
                .call();
        // Posted after the login action call returns, carrying the push title so a subscriber can
        // show the role alert.
        EventBus.getDefault().post(new PushRoleEvent(title));
    }

    @Override
    public String getName() {
        // The component name CC uses to route calls here; callers must pass this exact string.
        return "ComponentWeb";
    }

    /**
     * 从其他module进，需要加此stutation
     * @param cc
     * @param intent
     */
    private void checkActivity(CC cc, Intent intent){
        // Starting an activity from a non-Activity context, such as an Application, requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
    }
}
