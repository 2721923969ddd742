/*
 * Runs a login requested through the CC component call without a screen of its own. It reads the
 * saved user name and password from shared preferences. If either is empty it opens LoginActivity;
 * otherwise it asks LoginPresenter to log in. The presenter reports back through the ILoginView
 * callbacks here. Each finishing path answers the caller identified by callId with the same
 * success result, then opens either the main screen or the login screen.
 */
package net.allerex.school.component_user.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.common.ComponentUtils;
import net.allerex.school.component_user.data.response.LoginResponse;
import net.allerex.school.component_user.data.response.RoleResponse;
import net.allerex.school.component_user.presenter.LoginPresenter;
import net.allerex.school.component_user.view.ILoginView;

public class LoginControl implements ILoginView {
    private static final String TAG = LoginControl.class.getSimpleName();
    /**
     * Used both to read preferences and to start activities; when it is not an Activity, the login
     * intent gets FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    private LoginPresenter presenter;


    /**
     * Identifies the pending CC call; every sendCCResult here answers that call.
     */
    private String callId;

    public LoginControl(String callId, Context context) {
        this.callId = callId;
        this.context = context;
        // The presenter is bound to this object as its view and through setControl before any
        // login call, so its callbacks arrive here.
        presenter = new LoginPresenter(context);
        presenter.attachView(this);
        presenter.setControl(this);
    }

    public void login() {
        //如果之前未登录，跳转到登录页面
        if (StringUtils.isNull(getPassword()) || StringUtils.isNull(getUserName())) {
            Intent intent = new Intent(context, net.allerex.school.component_user.module.login.LoginActivity.class);
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The caller gets a success result as soon as the login screen is started, before any
            // credentials are checked.
            CC.sendCCResult(callId, CCResult.success("to_login_action_data", true));
        } else {
            presenter.login();
        }
    }

    @Override
    public String getUserName() {
        // Falls back to the empty string when the key is absent; the cast assumes the stored value
        // is a String.
        return (String) AppSharPre.get(context, "user_username", "");
    }

    @Override
    public String getPassword() {
        return (String) AppSharPre.get(context, "user_password", "");
    }

    /**
     * Left empty because this path shows no progress UI.
     */
    @Override
    public void loading() {

    }

    @Override
    public void tips(String msg) {
        // Finishes the current top activity if it is an Activity, then opens the login screen,
        // answers the caller and shows msg as a toast.
        if(Utils.getTopActivityOrApp() instanceof Activity){
            ((Activity)Utils.getTopActivityOrApp()).finish();
        }
        Intent intent = new Intent(context, net.allerex.school.component_user.module.login.LoginActivity.class);
        if(!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        CC.sendCCResult(callId, CCResult.success("to_login_action_data", true));
        AppToast.showToast(msg);
    }

    @Override
    public void loginSuccess(LoginResponse loginResponse) {
        AppLog.d(TAG, "登录成功！");
        // A multi-role account needs a second request, so the caller is not answered yet;
        // getRoleSuccess or roleError does that.
        if (loginResponse.getData().isMuilty()) {
            AppLog.d(TAG, "多角色用户，开始获取角色信息");
            presenter.getRole();
        } else {
            // Only this branch unsubscribes, because the multi-role branch still needs the
            // presenter for getRole.
            presenter.unSubscribe();
            CC.sendCCResult(callId, CCResult.success("to_login_action_data", true));
            ComponentUtils.toMainActivity();

        }
    }

    @Override
    public void getRoleSuccess(RoleResponse roleResponse) {
        AppLog.d(TAG, "角色获取成功！");
        CC.sendCCResult(callId, CCResult.success("to_login_action_data", true));
        ComponentUtils.toMainActivity();
    }

    @Override
    public void roleError() {
        // Reuses tips, so a role failure also finishes the top activity, reopens login and sends
        // the success result.
        tips(context.getString(R.string.user_login_role_user));
    }
}
