/*
 * Binds each ISimpleModel operation to a Retrofit-generated RepairSimpleApi request and hands it
 * to one Network instance together with the caller's callback, so presenters never touch Retrofit
 * themselves. Every method builds the request from its arguments and passes it, a name string and
 * the callback to network.request; nothing is returned directly, and results arrive only through
 * the callback. Because all requests go through the same Network object, unSubscribe reaches
 * whatever that object holds for this model.
 */
package net.allerex.school.repair.simple.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.repair.data.RepairSimpleApi;
import net.allerex.school.repair.data.response.SimpleDetailResponse;
import net.allerex.school.repair.data.response.SimpleLogListResponse;
import net.allerex.school.repair.data.response.SimpleRepairListResponse;
import net.allerex.school.repair.data.response.SimpleTypeResponse;

public class SimpleModelImpl implements ISimpleModel {

    private Network network;
    private RepairSimpleApi simpleApi;

    /**
     * Both collaborators are built up front, because every request method dereferences them.
     */
    public SimpleModelImpl() {
        network = new Network();
        simpleApi = RetrofitUtil.getRetrofit().create(RepairSimpleApi.class);
    }

    @Override
    public void getRepairType(ResultCallback<SimpleTypeResponse> callback) {
        network.request(simpleApi.getRepairType(), "getRepairType", callback);
    }

    @Override
    public void getRepairList(JsonObject param, ResultCallback<SimpleRepairListResponse> callback) {
        network.request(simpleApi.getRepairList(param), "getRepairList", callback);
    }

    @Override
    public void publishRepair(JsonObject param, ResultCallback<BaseBean> callback) {
        network.request(simpleApi.publishRepair(param), "publishRepair", callback);
    }

    @Override
    public void getDetail(int id, ResultCallback<SimpleDetailResponse> callback) {
        network.request(simpleApi.getDetail(id), "getDetail", callback);
    }

    @Override
    public void update(JsonObject param, ResultCallback<BaseBean> callback) {
        network.request(simpleApi.updateRepair(param), "update", callback);
    }

    /**
     * The API call receives current before size, the reverse of this method's parameter order, so
     * callers pass size and then current here.
     */
    @Override
    public void logList(int id, int size, int current, ResultCallback<SimpleLogListResponse> callback) {
        network.request(simpleApi.logList(id, current, size), "logList", callback);
    }

    @Override
    public void operation(JsonObject param, ResultCallback<BaseBean> callback) {
        network.request(simpleApi.operation(param), "operation", callback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
