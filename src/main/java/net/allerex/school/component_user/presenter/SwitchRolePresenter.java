/*
 * Switches the logged-in account to another role. switchRole() sends the view's login id and role
 * id through a lazily created ILoginMode. On success, roleCallback stores the new token and
 * refreshes it, replaces the cached user and role status, flags the contact and personal pages as
 * switched, and disconnects RongIMUtils. It then calls registerRongCloud(), whose regRongCallback
 * saves the new RongCloud token and reconnects. Failures only tip the view.
 */
package net.allerex.school.component_user.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.service.RoleSer;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.rong.RongIMUtils;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.data.response.LoginResponse;
import net.allerex.school.component_user.data.response.RongCloudResponse;
import net.allerex.school.component_user.model.ILoginMode;
import net.allerex.school.component_user.model.LoginModeImpl;
import net.allerex.school.component_user.view.ISwitchView;

public class SwitchRolePresenter extends BasePresenter<ISwitchView> {
    private static final String TAG = SwitchRolePresenter.class.getSimpleName();
    Context context;
    /**
     * Created on first use by switchRole() or registerRongCloud() and kept for later calls.
     */
    ILoginMode loginMode;

    ResultCallback<LoginResponse> roleCallback = new ResultCallback<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse loginResponse) {
            // The order matters: the token is stored and RetrofitUtil.refreshToken() runs before
            // the cached user and roles are updated and before the RongCloud request is sent.
            if (loginResponse.getCode() == Code.SUCCESS) {
                //封装用户信息
                AppSharPre.put(context,"token", loginResponse.getData().getToken());
                //刷新token
                RetrofitUtil.refreshToken();
                LoginUserSer.getInstance().swithchLoginUser(loginResponse.getData());

                //重置角色状态
                RoleSer.getInstance().updateRoleStatus(loginResponse.getData().getId(), loginResponse.getData().getRoleType());

                //标记已切换身份
                AppSharPre.put(context,"switch_user_contact",true);
                // These two flags mark that the identity changed, so code reading
                // switch_user_contact and switch_user_personal can react.
                AppSharPre.put(context,"switch_user_personal",true);

                //断开融云链接
                RongIMUtils.getInstance(context).disconnect();
                // The RongCloud connection is dropped first, so the connect in regRongCallback
                // uses the token issued for the new role.
                registerRongCloud();
                if (getView() != null) {
                    getView().switchSuccess(loginResponse);
                }
            } else if (loginResponse.getCode() == Code.TOKEN_TIME_OUT) {
                //身份过期
                if (getView() == null) {
                    return;
                }
                getView().tips(loginResponse.getMessage());
            } else {
                if (getView() == null) {
                    return;
                }
                getView().tips(loginResponse.getMessage());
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
     * Unlike LoginRongCallback, this saves and connects even without an attached view, and calls
     * connect on the callback's own thread.
     */
    ResultCallback<RongCloudResponse> regRongCallback=new ResultCallback<RongCloudResponse>(){

        @Override
        public void onSuccess(RongCloudResponse response) {

            if (response.getCode() == Code.SUCCESS) {
                AppLog.d(TAG, "Token获取成功");
                if (response.data != null){
                    //将token保存到sp
                    AppSharPre.put(context,"rong_cloud_token", response.data);
                    //链接融云
                    RongIMUtils.getInstance(context).connect(response.data);
                }

            } else {
                if (getView() == null) {
                    return;
                }
                getView().tips(response.getMessage());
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

    public SwitchRolePresenter(Context context){
        this.context = context;
    }

    //切换角色
    public void switchRole(){
        if (!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return ;
        }
        if(loginMode==null){
            loginMode = new LoginModeImpl();
        }
        getView().loading();
        loginMode.switchRole(getView().getLoginId(), getView().getRoleId(), "switchRole", roleCallback);
    }


    /**
     * Called from roleCallback; offline, it tips the view and sends no request, leaving
     * RongIMUtils disconnected.
     */
    public void registerRongCloud(){
        if (!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return ;
        }

        if(loginMode==null){
            loginMode = new LoginModeImpl();
        }
        loginMode.registerRongCloud(regRongCallback);
    }
}
