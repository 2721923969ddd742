/*
 * Implements ISigninModel by turning each call into one SigninApi request and handing it to a
 * Network helper, together with a string tag and the caller's ResultCallback. Results reach the
 * presenter only through that callback. Bodies, ids and parameters pass through unchanged, and
 * responses come back as decoded, with no mapping or checks added here. Each presenter shown
 * creates its own instance, so requests and unsubscription are kept per presenter.
 */
package net.allerex.school.signin.model;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.signin.data.GetLeaveParam;
import net.allerex.school.signin.data.SigninApi;
import net.allerex.school.signin.data.entity.SigninCard;
import net.allerex.school.signin.data.response.ApproveResponse;
import net.allerex.school.signin.data.response.SigninLeaveResponse;
import net.allerex.school.signin.data.response.SigninRecordResponse;
import net.allerex.school.signin.data.response.TeacherSigninResponse;
import net.allerex.school.signin.data.response.TeacherSigninTypeResponse;
import net.allerex.school.signin.data.response.TeacherTodayResponse;

public class SigninModelImpl implements ISigninModel {

    private Network network;
    private SigninApi signinApi;

    /**
     * Both collaborators are built once here and reused by every call. The API proxy comes from
     * the Retrofit instance that RetrofitUtil returns, and that instance sets the base URL and
     * converters.
     */
    public SigninModelImpl() {
        network = new Network();
        signinApi = RetrofitUtil.getRetrofit().create(SigninApi.class);
    }

    @Override
    public void getSigninCard(int id, ResultCallback<SigninCard> callback) {
        // Every method has this shape: build the Observable from SigninApi, then pass it with a
        // tag string and the callback to network.request.
        network.request(signinApi.getSignCard(id), "getSigninCard", callback);
    }

    @Override
    public void getTodaySignin(JsonObject jsonObject, ResultCallback<TeacherTodayResponse> callback) {
        network.request(signinApi.getTodaySignin(jsonObject), "jsonObject", callback);
    }

    @Override
    public void getRecordSignin(JsonObject jsonObject, ResultCallback<SigninRecordResponse> callback) {
        network.request(signinApi.getSigninRecord(jsonObject), "getRecordSignin", callback);
    }

    @Override
    public void getRecordByType(JsonObject jsonObject, ResultCallback<TeacherSigninTypeResponse> callback) {
        // getRecordByType and getSigninRecordInfo both yield TeacherSigninTypeResponse, but they
        // call different endpoints, amount and stat.
        network.request(signinApi.getCofingByType(jsonObject), "getRecordByType", callback);
    }

    @Override
    public void publishTeacherSignin(JsonObject jsonObject, ResultCallback<TeacherSigninResponse> callback) {
        network.request(signinApi.teacherSignin(jsonObject), "publishTeacherSignin", callback);
    }

    @Override
    public void getApproveList(JsonObject jsonObject, ResultCallback<ApproveResponse> callback) {
        network.request(signinApi.getApproveList(jsonObject), "getApproveList", callback);
    }

    @Override
    public void approveSigin(List<Integer> ids, int type, ResultCallback<BaseBean> callback) {
        // The int named type is sent as the state query parameter of the approve endpoint.
        network.request(signinApi.approve(ids, type), "approveSigin", callback);
    }

    @Override
    public void getSigninRecordInfo(JsonObject jsonObject, ResultCallback<TeacherSigninTypeResponse> callback) {
        network.request(signinApi.getCofingStat(jsonObject), "getSigninRecordInfo", callback);
    }

    @Override
    public void publishStuSignin(JsonObject jsonObject, ResultCallback<BaseBean> callback) {
        network.request(signinApi.stuSignin(jsonObject), "publishStuSignin", callback);
    }

    @Override
    public void getLeaveUsers(GetLeaveParam param, ResultCallback<SigninLeaveResponse> callback) {
        network.request(signinApi.getLeaveUser(param), "getLeaveUsers", callback);
    }

    @Override
    public void unSubscribe() {
        // Delegates to the one Network instance that every request method above goes through, so
        // it reaches only this model's requests.
        network.unSubscribe();
    }
}
