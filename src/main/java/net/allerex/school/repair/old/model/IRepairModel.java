/*
 * Declares the asynchronous repair operations that the presenters call. Each method takes its
 * request input (a Gson JsonObject, an id, a key or a flag) plus a ResultCallback that later
 * receives either the typed response or an error message. It extends IBaseModel, whose unSubscribe
 * RepairModelImpl overrides.
 */
package net.allerex.school.repair.old.model;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.repair.data.entity.RepairServerManEntity;
import net.allerex.school.repair.data.response.RepairBaseTypeResponse;
import net.allerex.school.repair.data.response.RepairDetailResponse;
import net.allerex.school.repair.data.response.RepairFlautTypeResponse;
import net.allerex.school.repair.data.response.RepairListResponse;
import net.allerex.school.repair.data.response.RepairLogResponse;
import net.allerex.school.repair.data.response.RepairStaticResponse;

public interface IRepairModel extends IBaseModel {
    void getStatusList(boolean all, ResultCallback<RepairStaticResponse> callback);

    void getRepairList(JsonObject o, ResultCallback<RepairListResponse> callback);

    void getDetail(int repariId, ResultCallback<RepairDetailResponse> callback);

    /**
     * id is a repair reference; RepairModelImpl always asks for the same fixed window of log
     * records for it.
     */
    void getLogList(int id, ResultCallback<RepairLogResponse> callback);

    void publishRepair(JsonObject o, ResultCallback<BaseBean> callback);

    void updateRepair(JsonObject o, ResultCallback<BaseBean> callback);

    /**
     * Unlike the other calls, this callback receives a bare list rather than a response object
     * carrying a code.
     */
    void getServerMan(String key, ResultCallback<List<RepairServerManEntity>> callback);

    void getBasicType(ResultCallback<RepairBaseTypeResponse> callback);

    void getFlaut(int repairRowid, ResultCallback<RepairFlautTypeResponse> callback);

    void repariAction(JsonObject o, ResultCallback<BaseBean> callback);
}
