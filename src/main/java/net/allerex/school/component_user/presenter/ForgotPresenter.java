/*
 * Drives the forgotten-password steps over the network through ForgotPwdModel. checkUser,
 * sendCode, validCode and resetPwd each read the phone, plus the code or new password, from the
 * view. Each one stops with a no-network tip when offline, and otherwise reports either the step's
 * success callback or the server message. The presenter keeps no state between steps and never
 * checks that an earlier step succeeded, so the view decides the order.
 */
package net.allerex.school.component_user.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.data.response.CheckUserResponse;
import net.allerex.school.component_user.model.ForgotPwdModel;
import net.allerex.school.component_user.view.IForgotPwdView;

public class ForgotPresenter extends BasePresenter<IForgotPwdView> {

    ForgotPwdModel forgotPwdModel;
    private Context context;

    public ForgotPresenter(Context context) {
        this.context=context;
        forgotPwdModel = new ForgotPwdModel();
    }

    public void checkUser() {
        // When offline, the method returns before any request is made; otherwise loading is shown
        // before the request.
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        } else {
            getView().loading();
        }
        forgotPwdModel.checkUser(getView().getPhone(), new ResultCallback<CheckUserResponse>() {
            @Override
            public void onSuccess(CheckUserResponse baseBean) {
                // A response counts as success only when its code equals Code.SUCCESS, and only
                // then is data passed on. Any other code shows the server's message instead.
                if (baseBean.getCode() == Code.SUCCESS) {
                    getView().checkUserResult(baseBean.data);
                } else {
                    getView().tips(baseBean.getMessage());
                }
            }

            @Override
            public void onError(String errorCode) {
                // Returns without a tip when no view is attached; sendCode's error path does the
                // same.
                if (getView() == null) return;
                getView().tips(errorCode);
            }
        });
    }

    /**
     * Unlike the other steps, sending the code shows no loading state before the request.
     */
    public void sendCode(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        forgotPwdModel.sendMsg(getView().getPhone(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.getCode() == Code.SUCCESS) {
                    getView().sendSuccess();
                } else {
                    getView().tips(baseBean.getMessage());
                }
            }

            @Override
            public void onError(String errorCode) {
                if (getView() == null) return;
                getView().tips(errorCode);
            }
        });
    }

    public void validCode() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        } else {
            getView().loading();
        }
        // Sends the phone together with the code the user typed. On success, validSuccess lets the
        // view move on.
        forgotPwdModel.validCode(getView().getPhone(), getView().getCode(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.getCode() == Code.SUCCESS) {
                    getView().validSuccess();
                } else {
                    getView().tips(baseBean.getMessage());
                }
            }

            @Override
            public void onError(String errorCode) {
                getView().tips(errorCode);
            }
        });
    }

    public void resetPwd() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        } else {
            getView().loading();
        }
        // Resets using only the phone and the new password; the verified code is not sent again in
        // this request.
        forgotPwdModel.resetPwd(getView().getPhone(), getView().getPassword(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.getCode() == Code.SUCCESS)
                    getView().resetSuccess();
                else
                    getView().tips(baseBean.getMessage());
            }

            @Override
            public void onError(String errorCode) {
                getView().tips(errorCode);
            }
        });
    }

    /**
     * Forwards to the model's unSubscribe; nothing else is cleared here.
     */
    public void unSubscribe() {
        forgotPwdModel.unSubscribe();
    }
}
