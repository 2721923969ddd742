/*
 * Gives callers score results through callbacks in place of Observables. The constructor builds
 * the Retrofit proxy once. Each method hands the Observable for one endpoint, this object and the
 * callback to the shared Network helper.
 */
package net.allerex.school.score.data;

import com.google.gson.JsonElement;

import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.score.bean.ScoreExamResponse;
import net.allerex.school.score.bean.ScoreItemResponse;
import net.allerex.school.score.bean.ScoreStudentResponse;

public class ScoreBiz {
    private Network network;
    private ScoreApi mScoreApi;

    public ScoreBiz() {
        network = new Network();
        // The proxy comes from the shared Retrofit instance, so all three calls use that
        // instance's configuration.
        mScoreApi = RetrofitUtil.getRetrofit().create(ScoreApi.class);
    }

    public void getScoreList(JsonElement jsonElement, ResultCallback<ScoreItemResponse> resultCallback) {
        network.request(mScoreApi.getScoreList(jsonElement), this, resultCallback);
    }

    public void getExamList(JsonElement jsonElement, ResultCallback<ScoreExamResponse> resultCallback) {
        network.request(mScoreApi.getExamList(jsonElement), this, resultCallback);
    }

    public void getStudentScoreList(JsonElement jsonElement, ResultCallback<ScoreStudentResponse> resultCallback) {
        network.request(mScoreApi.getStudentScoreList(jsonElement), this, resultCallback);
    }

}
