/*
 * Implements the model by pairing each MoralityApi call with one shared Network helper. Each
 * method builds the Observable for its endpoint and hands it to network.request together with a
 * fixed name string and the caller's callback, so the request runs and reports through that
 * helper. unSubscribe passes straight to the same helper that all four requests go through.
 */
package net.allerex.school.morality.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.morality.data.MoralityApi;
import net.allerex.school.morality.data.param.AddScoreParam;
import net.allerex.school.morality.data.response.CheckPermission;
import net.allerex.school.morality.data.response.ScoreGradeResponse;
import net.allerex.school.morality.data.response.ScoreRulesResponse;

public class MoralityModeImpl implements IMoralityMode {
    Network network;
    MoralityApi moralityApi;

    /**
     * The Network helper and the API proxy are made once per instance and reused by every call.
     */
    public MoralityModeImpl() {
        network = new Network();
        moralityApi = RetrofitUtil.getRetrofit().create(MoralityApi.class);
    }

    @Override
    public void checkPermission(JsonObject jsonObject, ResultCallback<CheckPermission> resultCallback) {
        network.request(moralityApi.checkPermission(jsonObject), "checkPermission", resultCallback);
    }

    @Override
    public void getGrade(ResultCallback<ScoreGradeResponse> resultCallback) {
        network.request(moralityApi.getGrades(), "getGrade", resultCallback);
    }

    @Override
    public void getScoreRules(JsonObject jsonObject, ResultCallback<ScoreRulesResponse> resultCallback) {
        network.request(moralityApi.getScoreRules(jsonObject), "getScoreRules", resultCallback);
    }

    @Override
    public void addScore(AddScoreParam param, ResultCallback<BaseBean> resultCallback) {
        network.request(moralityApi.addScore(param), "addScore", resultCallback);
    }


    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }

}
