/*
 * Wraps PerformanceApi so callers pass only a request and a ResultCallback. Each method builds the
 * Retrofit Observable and hands it, with this object and the callback, to Network.request. Every
 * method returns void, so the outcome reaches callers only through the callback.
 */
package net.allerex.school.performance.data;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.performance.bean.PerformanceDetailsResponse;
import net.allerex.school.performance.bean.PerformancePublish;
import net.allerex.school.performance.bean.PerformanceResponse;
import net.allerex.school.performance.bean.PrefoTypeResponse;

public class PerformanceBiz {
    /**
     * One Network per PerformanceBiz, shared by all five calls.
     */
    private Network network=new Network();
    private PerformanceApi mPerformanceApi;


    {
        // Runs before any constructor body, so the API proxy exists before any method can use it;
        // Retrofit generates the implementation from the interface's annotations.
        mPerformanceApi= RetrofitUtil.getRetrofit().create(PerformanceApi.class);
    }

    public void getPerformances(JsonObject jsonObject, ResultCallback<PerformanceResponse> callback) {
        network.request(mPerformanceApi.getPerformances(jsonObject), this,callback);
    }

    public void getPerformance(JsonObject jsonObject, ResultCallback<PerformanceDetailsResponse> callback) {
        network.request(mPerformanceApi.getPerformance(jsonObject), this,callback);

    }
    public void addPerformance( PerformancePublish publish , ResultCallback<BaseBean> callback){
        network.request(mPerformanceApi.addPerformance( publish), this,callback);
    }
    public void editPerformance(JsonObject jsonObject,ResultCallback<BaseBean> callback){
        network.request(mPerformanceApi.editPerformance(jsonObject), this,callback);

    }
    public void getPerformanceStatus(ResultCallback<PrefoTypeResponse> callback){
        network.request(mPerformanceApi.getPerformanceStatus(), this,callback);

    }
}
