/*
 * Handles the reply to LoginPresenter's RongCloud token request. On success with a non-null token
 * it saves the token under rong_cloud_token and connects RongIMUtils on a new thread; a failing
 * code or an error shows the message through the presenter's view. It reads the presenter's
 * package-private context and its re-declared getView(), so it has to stay in this package.
 */
package net.allerex.school.component_user.presenter;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.rong.RongIMUtils;
import net.allerex.school.component_user.data.response.RongCloudResponse;

class LoginRongCallback implements ResultCallback<RongCloudResponse> {
    final LoginPresenter presenter;
    LoginRongCallback(LoginPresenter presenter)
    {
        this.presenter=presenter;
    }

    @Override
    public void onSuccess(RongCloudResponse response) {
        // Returns before saving or connecting when no view is attached, so a token that arrives
        // after the screen is gone is discarded.
        if (presenter.getView() == null) {
            return;
        }
        if (response.getCode() == Code.SUCCESS) {
            AppLog.d(LoginPresenter.TAG, "Token获取成功");
            if (response.data != null){
                //将token保存到sp
                AppSharPre.put(presenter.context,"rong_cloud_token", response.data);
                //链接融云
                new Thread(()->{
                    RongIMUtils.getInstance(presenter.context).connect(response.data);
                }).start();
            }

        } else {
            if (presenter.getView() == null) {
                return;
            }
            presenter.getView().tips(response.getMessage());
        }
    }

    @Override
    public void onError(String msg) {
        if (presenter.getView() == null) {
            return;
        }
        presenter.getView().tips(msg);
    }
}
