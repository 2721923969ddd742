/*
 * Implements the login-related calls by turning each method into a UserApi Retrofit call and
 * handing it to one Network instance under a fixed label. Results come back through the supplied
 * ResultCallback, and unSubscribe forwards to the same Network instance that carried every
 * request.
 */
package net.allerex.school.component_user.model;

import java.util.HashMap;
import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.component_user.data.UserApi;
import net.allerex.school.component_user.data.param.RegisterParam;
import net.allerex.school.component_user.data.response.LoginResponse;
import net.allerex.school.component_user.data.response.RoleResponse;
import net.allerex.school.component_user.data.response.RongCloudResponse;

public class LoginModeImpl implements ILoginMode {

    /**
     * One Network per model object, shared by all five request methods and by unSubscribe.
     */
    private Network network = new Network();
    /**
     * Built from the shared Retrofit instance when the model is constructed, so
     * RetrofitUtil.getRetrofit must already be usable at that point.
     */
    private UserApi userApi = RetrofitUtil.getRetrofit().create(UserApi.class);

    @Override
    public void login(HashMap<String, String> params, Object TAG, ResultCallback<LoginResponse> callback) {
        // Each method passes a fixed label string to Network; the TAG argument is not passed on.
        network.request(userApi.login(params), "login", callback);
    }

    @Override
    public void getRole(Object TAG, ResultCallback<RoleResponse> callback) {
        network.request(userApi.roleList(), "getRole", callback);
    }

    /**
     * The login id and role ids go to the API exactly as given; no empty or duplicate check is
     * done here.
     */
    @Override
    public void switchRole(String loginId, List<Integer> roleIds, Object TAG, ResultCallback<LoginResponse> callback) {
        network.request(userApi.switchRole(loginId, roleIds), "switchRole", callback);
    }

    @Override
    public void registerDevice(RegisterParam param, ResultCallback<BaseBean> callback) {
        network.request(userApi.registerDevice(param), "registerDevice", callback);
    }

    @Override
    public void registerRongCloud(ResultCallback<RongCloudResponse> callback) {
        // Sends no parameters of its own; the request holds only what UserApi.registerRongCloud
        // builds.
        network.request(userApi.registerRongCloud(), "registerRongCloud", callback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }


}
