/*
 * Drives sign-in for the login screen. login() checks connectivity, builds a userName/password map
 * from the view and sends it through an ILoginMode on a new thread; loginCallback handles the
 * reply. On Code.SUCCESS the callback branches on the account status. Only the normal status
 * stores the token, login flag and credentials, caches the user in LoginUserSer, and starts the
 * JMessage login and the RongCloud token request, whose reply goes to LoginRongCallback. getRole()
 * is a separate request that caches roles in RoleSer. loginMode is created lazily and set back to
 * null after a successful login.
 */
package net.allerex.school.component_user.presenter;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.RoleEntity;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.service.RoleSer;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.common.UserContants;
import net.allerex.school.component_user.data.response.LoginResponse;
import net.allerex.school.component_user.data.response.RoleResponse;
import net.allerex.school.component_user.data.response.RongCloudResponse;
import net.allerex.school.component_user.model.ILoginMode;
import net.allerex.school.component_user.model.LoginModeImpl;
import net.allerex.school.component_user.module.login.LoginControl;
import net.allerex.school.component_user.view.ILoginView;

public class LoginPresenter extends BasePresenter<ILoginView> {
    static final String TAG = LoginPresenter.class.getSimpleName();
    /**
     * Used for AppSharPre writes and string resources, and read directly by LoginRongCallback,
     * which is why it is package-private.
     */
    Context context;
    private ILoginMode loginMode;
    /**
     * Only read in the view-null guards of loginCallback; no method is called on it here.
     */
    private LoginControl loginControl;

    ResultCallback<LoginResponse> loginCallback = new ResultCallback<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse loginResponse) {
            // Code.SUCCESS leads to the status checks below; Code.ERROR_LOGIN_USER and every other
            // code just show the server message.
            if (loginResponse.getCode() == Code.SUCCESS) {
                LoginUserEntity loginUser = loginResponse.getData();
                // The token and the user_isLogin flag are written before refreshToke(), so they
                // are already stored when it runs.
                if (loginUser.getStatus() == UserContants.USER_STATUS_NORMAL) {//正常
                    AppSharPre.put(context,"token",loginResponse.getData().getToken());
                    AppSharPre.put(context,"user_isLogin", true);

                    // refreshToke() nulls loginMode, so the registerRongCloud() call at the end of
                    // this branch builds a fresh LoginModeImpl.
                    refreshToke();
                    LoginUserSer.getInstance().putLoginUser(loginResponse.getData());
                    if (getView() != null || loginControl != null) {
                        getView().loginSuccess(loginResponse);
                        // Credentials are read back from the view and saved only after
                        // loginSuccess() has been delivered.
                        AppSharPre.put(context,"user_username", getView().getUserName());
                        AppSharPre.put(context,"user_password", getView().getPassword());
                    }

                    loginUser.getIsFamily();
                    // JMessage login and RongCloud registration run even when no view or control
                    // is attached.
                    loginJMessage(loginUser);
                    registerRongCloud();
                } else if (loginUser.getStatus() == UserContants.USER_STATUS_ZXLZ) {//离职
                    if (getView() == null && loginControl == null) {
                        return;
                    }
                    String message;
                    // Role type "P" selects one of two string resources, each prefixed with the
                    // same fixed text; e.g. status ZXLZ with "P" uses user_status_zx, any other
                    // role uses user_status_lz.
                    if (loginUser.getRoleType().equals("P")) {
                        message = "该账号用户已" + context.getString(R.string.user_status_zx);
                    } else {
                        message = "该账号用户已" + context.getString(R.string.user_status_lz);
                    }
                    getView().tips(message);
                } else if (loginUser.getStatus() == UserContants.USER_STATUS_CXJY) {
                    if (getView() == null && loginControl == null) {
                        return;
                    }
                    String message;
                    if (loginUser.getRoleType().equals("P")) {
                        message = "该账号用户已" + context.getString(R.string.user_status_cx);
                    } else {
                        message = "该账号用户已" + context.getString(R.string.user_status_jy);
                    }
                    getView().tips(message);
                } else if (loginUser.getStatus() == UserContants.USER_STATUS_BY) {//毕业
                    if (getView() == null && loginControl == null) {
                        return;
                    }
                    String message;
                    if (loginUser.getRoleType().equals("P")) {
                        message = "该账号用户已" + context.getString(R.string.user_status_by);
                    } else {
                        // For the BY and SJY statuses, roles other than "P" get the server's
                        // message instead of a resource string.
                        message = loginResponse.getMessage();
                    }
                    getView().tips(message);
                } else if (loginUser.getStatus() == UserContants.USER_STATUS_SJY) {
                    if (getView() == null && loginControl == null) {
                        return;
                    }
                    String message;
                    if (loginUser.getRoleType().equals("P")) {
                        message = "该账号用户已" + context.getString(R.string.user_status_jy);
                    } else {
                        message = loginResponse.getMessage();
                    }
                    getView().tips(message);

                } else if (loginUser.getStatus() == UserContants.USER_STATUS_BJSC) {//班级删除
                    // BJSC and unrecognised statuses check only the view, not loginControl.
                    if (getView() == null) {
                        return;
                    }
                    getView().tips("该账号所在班级已删除");
                }else {
                    if (getView() == null) {
                        return;
                    }
                    getView().tips("账号异常，请联系客服！");
                }
            } else if (loginResponse.getCode() == Code.ERROR_LOGIN_USER) {
                if (getView() == null && loginControl == null) {
                    return;
                }
                getView().tips(loginResponse.getMessage());
            } else {
                if (getView() == null && loginControl == null) {
                    return;
                }
                getView().tips(loginResponse.getMessage());
            }

        }

        @Override
        public void onError(String errorMsg) {
            if (getView() == null) {
                return;
            }
            getView().tips(errorMsg);
        }
    };

    /**
     * Relies on a user already stored in LoginUserSer, i.e. on a prior successful login.
     */
    ResultCallback<RoleResponse> roleCallback = new ResultCallback<RoleResponse>() {
        @Override
        public void onSuccess(RoleResponse response) {
            if (response.getCode() == Code.SUCCESS) {
                LoginUserEntity entity = LoginUserSer.getInstance().get();
                // When the logged-in user is "M", every returned role except "P" is relabelled "M"
                // before caching; e.g. roles [P, T] are stored as [P, M].
                if (entity.getRoleType().equals("M")) {
                    for (RoleEntity roleEntity : response.getData()) {
                        if (!roleEntity.getRoleType().equals("P")) {
                            roleEntity.setRoleType("M");
                        }
                    }
                }
                //封装用户角色信息
                RoleSer.getInstance().put(response.getData());
                if (getView() != null) {
                    getView().getRoleSuccess(response);
                }
            } else if (response.getCode() == Code.TOKEN_TIME_OUT) {
                //身份过期
                if (getView() != null) {
                    getView().tips(response.getMessage());
                }
            }
        }

        @Override
        public void onError(String msg) {
            if (getView() == null) {
                return;
            }
            getView().tips(msg);
        }
    };

    /**
     * Delegates to LoginRongCallback, which reaches context and getView() through this presenter.
     */
    ResultCallback<RongCloudResponse> regRongCallback = new LoginRongCallback(this);

    public LoginPresenter(Context context){
        this.context = context;
    }

    public void setControl(LoginControl control){
        this.loginControl = control;
    }

    public void login(){
        // Without a network the tip is shown and no request or loading state is started.
        if (!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return ;
        }
        if(loginMode==null){
            loginMode = new LoginModeImpl();
        }
        getView().loading();
        HashMap<String,String> param = new HashMap<>();
        param.put("userName",getView().getUserName());
        param.put("password",getView().getPassword());
        // The parameter map is filled on the calling thread; only the request itself runs on the
        // new thread.
        new Thread(()->loginMode.login(param,"login",loginCallback)).start();
    }

    public void getRole() {
        if (!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return ;
        }
        if(loginMode==null){
            loginMode = new LoginModeImpl();
        }
        // Unlike login(), the request is issued on the calling thread.
        loginMode.getRole("getRole", roleCallback);
    }


    /**
     * Has no connectivity check, unlike login() and getRole().
     */
    public void registerRongCloud(){

        if(loginMode==null){
            loginMode = new LoginModeImpl();
        }
        loginMode.registerRongCloud(regRongCallback);
    }

    private void loginJMessage(LoginUserEntity result) {

        //极光IM登录，用户名和密码均为用户id
        final String userName = String.valueOf(result.getId());
        final String password = String.valueOf(result.getId());
        JMessageClient.login(userName, password, new BasicCallback() {
            @Override
            public void gotResult(final int status, final String desc) {
                if (status == 0) {
                    AppLog.i(TAG, "JMessage登录成功");
                } else {
                    AppLog.i(TAG, "JMessage登录失败：" + desc);
                }
            }
        });
    }

    private void refreshToke(){
        //刷新接口
        AppLog.i(TAG,"登录成功->刷新token");
        RetrofitUtil.refreshToken();
        // Dropping the model forces the next login(), getRole() or registerRongCloud() call to
        // create a new LoginModeImpl.
        loginMode=null;
    }

    @Override
    protected ILoginView getView() {
        // Re-declared here so LoginRongCallback, in this package, may call it.
        return super.getView();
    }

    /**
     * Reaches only the model currently held; when loginMode is null it does nothing.
     */
    public void unSubscribe(){
        if (loginMode!=null){
            loginMode.unSubscribe();
        }
    }

}
