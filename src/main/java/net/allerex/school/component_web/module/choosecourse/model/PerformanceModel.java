/*
 * Fetches a student's performance records over the network: the constructor creates a Network
 * helper and a ChooseApi client from the shared Retrofit instance. getMyPerformances sends the
 * caller's JSON body through ChooseApi.getPerformances and hands that call, the tag
 * "getMyPerformances" and the caller's callback to Network.request.
 */
package net.allerex.school.component_web.module.choosecourse.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.component_web.module.data.ChooseApi;
import net.allerex.school.performance.bean.PerformanceResponse;

public class PerformanceModel {
    private Context context;
    private Network network;
    private ChooseApi chooseApi;

    public PerformanceModel(Context context) {
        this.context = context;
        network = new Network();
        chooseApi = RetrofitUtil.getRetrofit().create(ChooseApi.class);
    }

    public void getMyPerformances(JsonObject param, ResultCallback<PerformanceResponse> callback) {
        network.request(chooseApi.getPerformances(param), "getMyPerformances", callback);
    }
}
