/*
 * Routes calls made through the CC component bus to the user module. onCall checks the action name
 * against a series of independent if tests, and most of them open an activity and then report
 * success to CC right away with the call id. The tests are not chained with else, so after a
 * branch runs, control falls through the remaining tests, reaches toIMActivity (which checks its
 * own set of IM actions) and ends by returning false. Only the role switch action and the
 * logged-in login path return true early, handing the call id to SwitchRoleActivity or
 * LoginControl instead of sending a result here. Activities are started with
 * FLAG_ACTIVITY_NEW_TASK whenever the caller's context is not an Activity.
 */
package net.allerex.school.component_user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.StudentService;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.DeviceUtils;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.data.cache.Cacher;
import net.allerex.school.component_user.data.entity.UserInfoBean;
import net.allerex.school.component_user.data.param.RegisterParam;
import net.allerex.school.component_user.model.LoginModeImpl;
import net.allerex.school.component_user.module.face.FaceManagerActivity;
import net.allerex.school.component_user.module.im.IMContactActivity;
import net.allerex.school.component_user.module.im.IMDetailActivity;
import net.allerex.school.component_user.module.im.IMGroupActivity;
import net.allerex.school.component_user.module.login.LoginActivity;
import net.allerex.school.component_user.module.login.LoginControl;
import net.allerex.school.component_user.module.login.ReLoginActivity;
import net.allerex.school.component_user.module.login.SwitchRoleActivity;
import net.allerex.school.component_user.module.my.AccountManageActivity;
import net.allerex.school.component_user.module.my.PersonInfoActivity;
import net.allerex.school.component_user.module.my.SettingActivity;
import net.allerex.school.component_user.module.publish.SchoolPublishActivity;

public class ComponentUser implements IComponent {
    /**
     * Returning true keeps the CC call open until a result is sent later with the same call id.
     * The final false tells CC that handling here has finished.
     */
    @Override
    public boolean onCall(final CC cc) {
        AppLog.d("onCall",cc.getCallId()+"--"+cc.getActionName());
        String action = cc.getActionName();
        Context context = cc.getContext();
        // Success is sent as soon as Cacher.start() returns, and it says nothing about the caching
        // work itself.
        if("cache_action".equals(action)){
            new Cacher(cc.getContext()).start();
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }

        if("to_switch_action".equals(cc.getActionName())){
            Intent intent = new Intent(context,SwitchRoleActivity.class);
            if(!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The call id travels in the intent as call_id and no result is sent here. The true
            // below therefore leaves the call waiting for a result sent elsewhere with that id.
            intent.putExtra("call_id",cc.getCallId());
            context.startActivity(intent);
            return true;
        }

        if("to_login_action".equals(cc.getActionName())){
            // The user_isLogin preference reads as false when unset. When it is true, LoginControl
            // receives the call id and login() takes over finishing the call, which is why this
            // path returns true early. Otherwise LoginActivity opens, success is sent at once and
            // control falls through the remaining checks.
            if((boolean)AppSharPre.get(context, "user_isLogin", false)) {
                new LoginControl(cc.getCallId(),context).login();
                return true;
            }else {
                Intent intent = new Intent(context, LoginActivity.class);
                if (!(context instanceof Activity))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                CC.sendCCResult(cc.getCallId(), CCResult.success());
            }
        }

        if("to_login_action_data".equals(cc.getActionName())){
            // Opens ReLoginActivity without passing the call id or any params, and reports success
            // immediately.
            Intent intent = new Intent(context, ReLoginActivity.class);
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }

        if("to_person_action".equals(cc.getActionName())){
            Intent intent = new Intent(context, PersonInfoActivity.class);
            if(!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }

        if("to_settting_action".equals(cc.getActionName())){
            Intent intent = new Intent(context,SettingActivity.class);
            if(!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(),CCResult.success());

        }

        if("to_account_action".equals(cc.getActionName())){
            Intent intent = new Intent(context,AccountManageActivity.class);
            if(!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(),CCResult.success());

        }

        if("to_register_device".equals(cc.getActionName())) {
            // Success is sent below whether or not the device is connected. When a request is
            // made, success is sent right after registerDevice is called and does not depend on
            // onSuccess or onError.
            if (NetworkUtils.isConnected()) {
                final LoginModeImpl loginMode = new LoginModeImpl();
                // For versionName 2.3.1 and versionCode 23 this gives 2.3.1:code:23.
                String appVersion = DeviceUtils.getVersionName() + ":code:" + DeviceUtils.getVersionCode();
                // The caller must pass the device id as a String under to_register_device_id, or
                // the cast throws ClassCastException.
                String DeviceId = (String) cc.getParamItem("to_register_device_id");
                String InstallTime = "" + DeviceUtils.getFirstInstallTime();
                // The letter A is followed by the brand and model joined by a colon, so brand Foo
                // and model Bar1 give AFoo:Bar1.
                String phoneType = "A" + DeviceUtils.getDeviceBrand() + ":" + DeviceUtils.getSystemModel();
                String systemVersion = DeviceUtils.getSystemVersion();
                AppLog.d("ComponentUser", "appVersion->" + appVersion + ",DeviceId->" + DeviceId + ",\n InstallTime->" + InstallTime +
                        ",phoneType->" + phoneType + ",systemVersion->" + systemVersion);
                loginMode.registerDevice(new RegisterParam(appVersion, DeviceId, InstallTime, phoneType, systemVersion), new ResultCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        AppLog.d("ComponentUser", "设备注册成功。。。");
                        // The model is unsubscribed only after a successful registration; onError
                        // only logs the message.
                        loginMode.unSubscribe();

                    }

                    @Override
                    public void onError(String msg) {
                        AppLog.d("ComponentUser", msg);

                    }
                });
            }
                CC.sendCCResult(cc.getCallId(), CCResult.success());

        }
            // Runs for every action that gets this far, including ones already handled above. It
            // matches only its own action names, so for those actions it does nothing.
            toIMActivity(cc);
            if("open_component".equals(cc.getActionName())){
            Intent intent = new Intent(context,SchoolPublishActivity.class);
            if(!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(),CCResult.success());

        }

            if("to_face_action".equals(cc.getActionName())) {
            Intent intent = new Intent(context,FaceManagerActivity.class);
            if(!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }


        // Reached after every branch except the two early returns, and also when the action
        // matches none of the names checked.
        return false;
    }

    /**
     * Handles the IM actions as an else-if chain. The group action opens IMGroupActivity, the
     * three contact actions become contact types 1, 2 and 3 for toContactActivity, and the detail
     * action turns a stored student into a UserInfoBean for IMDetailActivity. Each handled action
     * sends success after starting its activity.
     */
    private void toIMActivity(CC cc){
        Context context = cc.getContext();
        String action = cc.getActionName();
        if("to_im_group".equals(action)) {
            Intent intent = new Intent(context, IMGroupActivity.class);
            toActivity(context,intent);
            CC.sendCCResult(cc.getCallId(),CCResult.success());
        }
        else if("to_im_tongshi".equals(action)) {
            toContactActivity(context,1);
            CC.sendCCResult(cc.getCallId(),CCResult.success());
        }
        else if("to_im_parent".equals(action)) {
            toContactActivity(context,2);
            CC.sendCCResult(cc.getCallId(),CCResult.success());
        }
        else if("to_im_shetuan".equals(action)) {
            toContactActivity(context,3);
            CC.sendCCResult(cc.getCallId(),CCResult.success());
        }
        else if("to_im_detail".equals(action)) {//跳转即时通讯单聊
            //学生ID
            int ID = (int) cc.getParamItem("ID");

            //通过id获取学生信息
            StudentEntity student = StudentService.getInstance().getStudent4LoginId(ID);
            // If no student has that login id, the method returns before any activity starts or
            // any result is sent.
            if(student == null) return;
            UserInfoBean userBean = new UserInfoBean();
            // The bean stores ids as strings, so the numeric login id and class id are converted
            // by concatenation.
            userBean.setId(student.getLoginId()+"");
            userBean.setName(student.getName());
            userBean.setMtel(student.getMtel());
            userBean.setPicsummary(student.getPicSummary());
            userBean.setShortNum(student.getShortNum());
            userBean.setClassid(student.getClassId()+"");

            Intent intent = new Intent(context, IMDetailActivity.class);
            intent.putExtra("user_bean",userBean);
            // The class name comes from a separate lookup of the student's class id in
            // ClassService.
            intent.putExtra("class_name",ClassService.getInstance().getClass4Id(student.getClassId()).getClassname());
            intent.putExtra("user_type",2);
            toActivity(context,intent);
            CC.sendCCResult(cc.getCallId(),CCResult.success());
        }
    }

    /**
     * For types 1 and 2, the title depends on whether the current user is a teacher, as the
     * contact rows' labels do. Type 3 has a fixed title. Any other value is sent as type 0 with
     * an empty title.
     */
    private void toContactActivity(Context context, int contactType) {
        Intent intent = new Intent(context,IMContactActivity.class);
        String title = "";
        switch (contactType){
            case 1:
                title = Utils.isTeacher()? context.getString(R.string.user_im_contact_tongshi) : context.getString(R.string.user_im_contact_teacher);
                contactType = 1;
                break;
            case 2:
                title = Utils.isTeacher()? context.getString(R.string.user_im_contact_student) : context.getString(R.string.user_im_contact_classmate);
                contactType = 2;
                break;
            case 3:
                title = context.getString(R.string.user_im_contact_shetuan);
                contactType = 3;
                break;
            default:
                contactType = 0;
                break;
        }
        intent.putExtra("contact_type",contactType);
        intent.putExtra("contact_title",title);
        toActivity(context,intent);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is not
     * an Activity, such as an application or service context. From an Activity, the new one joins
     * the caller's task.
     */
    private void toActivity(Context context,Intent intent){
        if(!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * CC routes calls to this component by the name returned here, so callers must use
     * ComponentUser exactly.
     */
    @Override
    public String getName() {
        return "ComponentUser";
    }
}
