/*
 * Implements the account model by turning each call into a UserApi request and handing it to this
 * instance's Network, together with a tag string and the caller's callback. No method returns a
 * result; each answer arrives only through its ResultCallback. The UserApi proxy comes from the
 * shared RetrofitUtil instance, so these requests use that common client rather than a private
 * one. unSubscribe forwards to the same Network field that every request here went through.
 */
package net.allerex.school.component_user.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.component_user.data.UserApi;
import net.allerex.school.component_user.data.param.AccountParam;
import net.allerex.school.component_user.data.response.AccountResponse;
import net.allerex.school.component_user.data.response.HistoryResponse;
import net.allerex.school.component_user.data.response.TeacherInfoResponse;

public class AccountModeImpl implements IAccountModel {
    /**
     * One Network per model instance; every request below and unSubscribe share this field.
     */
    private Network network = new Network();
    private UserApi userApi = RetrofitUtil.getRetrofit().create(UserApi.class);

    @Override
    public void getClassTeacherInfo(int classId, ResultCallback<TeacherInfoResponse> callback) {
        // The second argument is a tag naming the request, usually the model method name, so
        // getAccount is tagged getAccount even though it calls getAccountList.
        network.request(userApi.getClassTeacherInfo(classId), "getClassTeacherInfo", callback);
    }

    @Override
    public void getAccount(ResultCallback<AccountResponse> callback) {
        network.request(userApi.getAccountList(), "getAccount", callback);
    }

    @Override
    public void addAccount(AccountParam param, ResultCallback<BaseBean> callback) {
        network.request(userApi.addAccount(param), "addAccount", callback);
    }

    @Override
    public void getHistory(int semesterId, ResultCallback<HistoryResponse> callback) {
        network.request(userApi.getHistory(semesterId), "getHistory", callback);
    }

    @Override
    public void updataAccount(JsonObject obj, ResultCallback<BaseBean> callback) {
        // The JsonObject goes to UserApi as the caller built it, so the caller decides which
        // account fields are sent.
        network.request(userApi.updataAccountInfo(obj), "updataAccount", callback);
    }

    @Override
    public void delAccount(int accountId, ResultCallback<BaseBean> callback) {
        network.request(userApi.delAccountInfo(accountId), "delAccount", callback);
    }

    @Override
    public void updatePic(String pic, ResultCallback<BaseBean> callback) {
        // Sends the picture as a plain String argument; this class does no upload or encoding of
        // its own.
        network.request(userApi.updateAccountPic(pic), "updatePic", callback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
