/*
 * Thin wrapper that builds one Retrofit GrowthApi proxy and one Network per instance. Each method
 * picks the endpoint, forwards its arguments unchanged, and hands the resulting Observable to
 * Network.request together with this object and the caller's callback. How the request is
 * scheduled and how results reach the callback is decided by Network. GrowthStudentViewModel
 * creates one lazily and reuses it for all its requests.
 */
package net.allerex.school.growth.data;

import com.google.gson.JsonElement;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.growth.bean.EvaluationStatusResponse;
import net.allerex.school.growth.bean.GradeCountResponse;
import net.allerex.school.growth.bean.GrowthCommentParameter;
import net.allerex.school.growth.bean.GrowthCommitResponse;
import net.allerex.school.growth.bean.GrowthDetailsResponse;
import net.allerex.school.growth.bean.GrowthMyStudentStatusResponse;
import net.allerex.school.growth.bean.GrowthTermDateResponse;

public class GrowthBiz {
    private GrowthApi mApi;
    private Network mNetwork;

    /**
     * RetrofitUtil.getRetrofit() must already return a configured Retrofit, because create() only
     * builds a proxy for the interface; every GrowthBiz gets its own new Network.
     */
    public GrowthBiz() {
        mNetwork = new Network();
        mApi = RetrofitUtil.getRetrofit().create(GrowthApi.class);
    }

    public void getStudentGrowthByStatus(JsonElement json, ResultCallback<GrowthMyStudentStatusResponse> callback) {
        // The Observable is only built here: with Retrofit's Rx adapter no HTTP call happens until
        // something subscribes to it.
        mNetwork.request(mApi.getStudentGrowthByStatus(json),this,callback);
    }

    public void getStudentGrowthByCommit(JsonElement json, ResultCallback<GrowthCommitResponse> callback) {
        mNetwork.request(mApi.getStudentGrowthByCommit(json),this,callback);
    }

    public void getStudentGrowth(int id,int semesterid, ResultCallback<GrowthDetailsResponse> callback) {
        mNetwork.request(mApi.getStudentGrowth(id,semesterid),this,callback);
    }

    public void getMyClassStudentStatus(JsonElement json, ResultCallback<GrowthMyStudentStatusResponse> callback) {
        mNetwork.request(mApi.getMyClassStudentStatus(json),this,callback);
    }

    /**
     * semesterid goes into the query string of a POST with no body, as declared in GrowthApi.
     */
    public void getGradeByStudentGrowthCount(int semesterid,ResultCallback<GradeCountResponse> callback) {
        mNetwork.request(mApi.getGradeByStudentGrowthCount(semesterid),this,callback);
    }

    /**
     * The Retrofit converter serializes the parameter object into the PUT body.
     */
    public void editGrowth(GrowthCommentParameter parameter, ResultCallback<BaseBean> callback) {
        mNetwork.request(mApi.editGrowth(parameter),this,callback);
    }

    public void getSelfEvaluationStatus(int sid, ResultCallback<EvaluationStatusResponse> callback) {
        mNetwork.request(mApi.getSelfEvaluationStatus(sid),this,callback);
    }

    /**
     * The JsonElement is sent as the body exactly as the caller built it.
     */
    public void oneButtonReminding(JsonElement json, ResultCallback<BaseBean> callback) {
        mNetwork.request(mApi.oneButtonReminding(json),this,callback);
    }

    //    获取成长手册是否可用的提交时间--老师
    public void getTermDateByExist(int semesterid, ResultCallback<GrowthTermDateResponse> callback){
        mNetwork.request(mApi.getTermDateByExist(semesterid),this, callback);
    }
}
