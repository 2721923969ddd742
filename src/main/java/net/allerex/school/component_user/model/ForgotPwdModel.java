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
        network.request(userApi.checkPhone(phone), "checkUser", callback);
    }

    public void sendMsg(String phone, ResultCallback<BaseBean> callback) {
        network.request(userApi.sendMsg(phone), "sendMsg", callback);
    }

    public void validCode(String code, String phone, ResultCallback<BaseBean> callback) {
        network.request(userApi.validMsgCode(code, phone), "validCode", callback);
    }

    public void resetPwd(String newPwd, String phone, ResultCallback<BaseBean> callback) {
        network.request(userApi.resetPwd(newPwd, phone), "resetPwd", callback);
    }

    public void unSubscribe() {
        network.unSubscribe();
    }
}
