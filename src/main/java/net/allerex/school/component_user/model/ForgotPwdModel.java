/*
 * Wraps the four password-reset requests as UserApi calls on the shared Retrofit client, all
 * passed through one Network. The four steps are checking the phone number, sending a message
 * code, validating that code and setting the new password. No state links them: each call sends
 * the phone number again, so any ordering is left to the caller. Unlike the other models, this
 * class implements no model interface.
 */
package net.allerex.school.component_user.model;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.component_user.data.UserApi;
import net.allerex.school.component_user.data.response.CheckUserResponse;

public class ForgotPwdModel {
    private Network network = new Network();
    private UserApi userApi = RetrofitUtil.getRetrofit().create(UserApi.class);

    public void checkUser(String phone, ResultCallback<CheckUserResponse> callback) {
        // The answer comes back in CheckUserResponse as a boolean in data.
        network.request(userApi.checkPhone(phone), "checkUser", callback);
    }

    public void sendMsg(String phone, ResultCallback<BaseBean> callback) {
        network.request(userApi.sendMsg(phone), "sendMsg", callback);
    }

    public void validCode(String phone, String code, ResultCallback<BaseBean> callback) {
        // Sends the phone and code together; this class keeps no record of which code was sent.
        network.request(userApi.validMsgCode(phone, code), "validCode", callback);
    }

    public void resetPwd(String phone, String newPwd, ResultCallback<BaseBean> callback) {
        // Sends the new password as given; this class does no checking or transforming of it.
        network.request(userApi.resetPwd(phone, newPwd), "resetPwd", callback);
    }

    public void unSubscribe() {
        network.unSubscribe();
    }
}
