/*
 * Implements profile completion: the JSON user info and the short number each become a UserApi
 * Retrofit call passed to one Network instance under a fixed label, with the result delivered to
 * the given ResultCallback.
 */
package net.allerex.school.component_user.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.component_user.data.UserApi;

/**
 * desc : 完善资料
 */
public class UserInfoModeImpl implements IUserInfoModel {

    private Network network = new Network();
    private UserApi userApi = RetrofitUtil.getRetrofit().create(UserApi.class);

    @Override
    public void updataUserInfo(JsonObject jsonObject, ResultCallback<BaseBean> callback) {
        network.request(userApi.updataUserInfo(jsonObject), "updataUserInfo", callback);
    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void updataShortNum(String shortNum, ResultCallback<BaseBean> callback) {
        // The short number is sent as given, with no empty or format check here.
        network.request(userApi.updataShortNum(shortNum), "updataShortNum", callback);
    }
}
