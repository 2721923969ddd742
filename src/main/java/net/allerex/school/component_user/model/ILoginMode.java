/*
 * Contract for login, role switching, device registration, role lookup and RongCloud registration,
 * each answering through a ResultCallback. unSubscribe comes from IBaseModel.
 */
package net.allerex.school.component_user.model;

import java.util.HashMap;
import java.util.List;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.component_user.data.param.RegisterParam;
import net.allerex.school.component_user.data.response.LoginResponse;
import net.allerex.school.component_user.data.response.RoleResponse;
import net.allerex.school.component_user.data.response.RongCloudResponse;

public interface ILoginMode extends IBaseModel {
    /**
     * Login fields arrive as a String-to-String map, so the caller sets the key names; tag is
     * passed through alongside the callback.
     */
    void login(HashMap<String, String> map, Object tag, ResultCallback<LoginResponse> callback);

    /**
     * Answers with a LoginResponse, the same type as login.
     */
    void switchRole(String loginId, List<Integer> roleIds, Object tag, ResultCallback<LoginResponse> callback);

    void registerDevice(RegisterParam param, ResultCallback<BaseBean> callback);

    void getRole(Object tag, ResultCallback<RoleResponse> callback);

    void registerRongCloud(ResultCallback<RongCloudResponse> callback);
}
