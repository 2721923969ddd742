package net.allerex.school.repair.simple.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.repair.data.response.SimpleDetailResponse;
import net.allerex.school.repair.data.response.SimpleLogListResponse;
import net.allerex.school.repair.data.response.SimpleRepairListResponse;
import net.allerex.school.repair.data.response.SimpleTypeResponse;

/**
 * Repair operations for the simple edition. Every call is asynchronous and reports only through
 * its callback. The presenters treat a response code of 0 as success and otherwise show the
 * response message. JsonObject parameters come from the view and are passed through unchanged.
 */
public interface ISimpleModel extends IBaseModel {
    /**
     * 获取报修列表
     *
     * @param param
     * @param callback
     */
    void getRepairList(JsonObject param, ResultCallback<SimpleRepairListResponse> callback);

    /**
     * 获取报修类型
     *
     * @param callback
     */
    void getRepairType(ResultCallback<SimpleTypeResponse> callback);

    /**
     * 报修申请
     *
     * @param param
     * @param callback
     */
    void publishRepair(JsonObject param, ResultCallback<BaseBean> callback);

    /**
     * 报修单详情
     *
     * @param id
     * @param callback
     */
    void getDetail(int id, ResultCallback<SimpleDetailResponse> callback);

    /**
     * 编辑报修单
     *
     * @param param
     * @param callback
     */
    void update(JsonObject param, ResultCallback<BaseBean> callback);

    /**
     * 报修状态记录列表
     *
     * @param id
     * @param size
     * @param current
     * @param callback
     */
    void logList(int id, int size, int current, ResultCallback<SimpleLogListResponse> callback);

    /**
     * 报修操作
     *
     * @param param
     * @param callback
     */
    void operation(JsonObject param, ResultCallback<BaseBean> callback);
}
