package net.allerex.school.repair.simple.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.repair.data.response.SimpleRepairListResponse;

/**
 * 快速报修列表加载视图
 */
public interface ISimpleListView extends BaseView {
    /**
     * 更新列表
     *
     * @param repairPage
     */
    void showRepairList(SimpleRepairListResponse.RepairPageBean repairPage);

    /**
     * 获取列表参数
     *
     * @return
     */
    JsonObject getListParam();

    /**
     * 获取评论参数
     *
     * @return
     */
    JsonObject getWxParam();

    /**
     * 显示评论结果
     *
     * @param isSuccess 评论是否成功
     */
    void showWxResult(boolean isSuccess);
}
