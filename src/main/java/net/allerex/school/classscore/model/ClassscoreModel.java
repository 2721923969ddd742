/*
 * Turns each class-scoring request into a network call. The constructor builds the ClassScoreApi
 * implementation once from the shared Retrofit instance. Every public method gets an Observable
 * from that API and hands it, with a name string and the caller's callback, to this model's own
 * Network object. Results and errors reach the presenter only through the ResultCallback, and the
 * methods return nothing and do not wait.
 */
package net.allerex.school.classscore.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.school.classscore.date.ClassScoreApi;
import net.allerex.school.classscore.date.resposne.MoralEduResponse;
import net.allerex.school.classscore.date.resposne.RankingListResponse;
import net.allerex.school.classscore.date.resposne.ScoreDetailResponse;
import net.allerex.school.classscore.date.resposne.ScoringMethodListResponse;
import net.allerex.school.classscore.date.resposne.ScoringTypeListResponse;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;

public class ClassscoreModel {
    private ClassScoreApi classScoreApi;
    private Network network;
    private Context context;

    public ClassscoreModel(Context context) {
        this.context = context;
        network = new Network();
        // Each presenter builds its own model, so each one also gets its own Retrofit proxy and
        // Network instance.
        classScoreApi = RetrofitUtil.getRetrofit().create(ClassScoreApi.class);
    }

    public void getRankList(JsonObject rankparam, ResultCallback<RankingListResponse> rankingListResponseResultCallback) {
        // Network.request receives a name string along with the Observable. The JsonObject built
        // by the view is passed on here unchanged.
        network.request(classScoreApi.getTodayRank(rankparam), "getRankList", rankingListResponseResultCallback);
    }
    public void getScoringTypeList(JsonObject param, ResultCallback<ScoringTypeListResponse> resultCallback) {
        network.request(classScoreApi.getScoringTypeList(param), "getScoringTypeList", resultCallback);
    }
    public void getScoringMethodList(JsonObject param, ResultCallback<ScoringMethodListResponse> resultCallback) {
        network.request(classScoreApi.getScoringMethodList(param), "getScoringMethodList", resultCallback);
    }

    public void getRecordDetail(JsonObject detailParam, ResultCallback<ScoreDetailResponse> resultCallback) {
        network.request(classScoreApi.getRecordDetail(detailParam), "getScoringMethodList", resultCallback);
    }

    public void getMoralEducationInformation(JsonObject param, ResultCallback<MoralEduResponse> resultCallback) {
        network.request(classScoreApi.getMoralEducationInfo(param), "getMoralEducationInformation", resultCallback);
    }
    public void addScore(JsonObject param, ResultCallback< BaseBean> resultCallback) {
        network.request(classScoreApi.addScore(param), "addScore", resultCallback);
    }
}
