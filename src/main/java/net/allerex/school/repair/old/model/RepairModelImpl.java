/*
 * Implements IRepairModel by turning each call into a RepairOldApi request and passing it to a
 * Network, along with the callback and a string tag equal to the method name. The API proxy is
 * built from the shared Retrofit instance when the model is created. Each model owns its own
 * Network, so unSubscribe is forwarded only to this instance's Network.
 */
package net.allerex.school.repair.old.model;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.repair.data.RepairOldApi;
import net.allerex.school.repair.data.entity.RepairServerManEntity;
import net.allerex.school.repair.data.response.RepairBaseTypeResponse;
import net.allerex.school.repair.data.response.RepairDetailResponse;
import net.allerex.school.repair.data.response.RepairFlautTypeResponse;
import net.allerex.school.repair.data.response.RepairListResponse;
import net.allerex.school.repair.data.response.RepairLogResponse;
import net.allerex.school.repair.data.response.RepairStaticResponse;

public class RepairModelImpl implements IRepairModel {
    /**
     * Built during construction, so RetrofitUtil.getRetrofit() must already be usable when a
     * presenter creates this model.
     */
    private RepairOldApi oldApi = RetrofitUtil.getRetrofit().create(RepairOldApi.class);
    private Network network = new Network();

    @Override
    public void getStatusList(boolean all, ResultCallback<RepairStaticResponse> callback) {
        network.request(oldApi.getStatusList(all), "getStatusList", callback);
    }

    @Override
    public void getRepairList(JsonObject o, ResultCallback<RepairListResponse> callback) {
        network.request(oldApi.getRepairList(o), "getRepairList", callback);
    }

    @Override
    public void getDetail(int repariId, ResultCallback<RepairDetailResponse> callback) {
        network.request(oldApi.getDetail(repariId), "getDetail", callback);
    }

    @Override
    public void getLogList(int id, ResultCallback<RepairLogResponse> callback) {
        // Passes the fixed arguments 1 and 30 to getRepairLogList, so every call asks for the same
        // slice of log records whatever the id.
        network.request(oldApi.getRepairLogList(id, 1, 30), "getLogList", callback);
    }

    @Override
    public void publishRepair(JsonObject o, ResultCallback<BaseBean> callback) {
        network.request(oldApi.publishRepair(o), "publishRepair", callback);
    }

    @Override
    public void updateRepair(JsonObject o, ResultCallback<BaseBean> callback) {
        // Several interface methods map to API methods with other names: updateRepair to update,
        // getBasicType to getSubType, getFlaut to getFaultType and repariAction to operation.
        network.request(oldApi.update(o), "updateRepair", callback);
    }

    @Override
    public void getServerMan(String key, ResultCallback<List<RepairServerManEntity>> callback) {
        network.request(oldApi.getServerMan(key), "getServerMan", callback);
    }

    @Override
    public void getBasicType(ResultCallback<RepairBaseTypeResponse> callback) {
        network.request(oldApi.getSubType(), "getBasicType", callback);
    }

    @Override
    public void getFlaut(int repairRowid, ResultCallback<RepairFlautTypeResponse> callback) {
        network.request(oldApi.getFaultType(repairRowid), "getFlaut", callback);
    }

    @Override
    public void repariAction( JsonObject o, ResultCallback<BaseBean> callback) {
        network.request(oldApi.operation(o), "repariAction", callback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
