package net.allerex.school.repair.simple.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.repair.data.response.SimpleTypeResponse;

/**
 * 快速报修添加视图
 */
public interface IApplyView extends BaseView {
    /**
     * 更新报修类型列表
     *
     * @param typeList
     */
    void showType(List<SimpleTypeResponse.SimpleTypeBean> typeList);

    /**
     * 提交报修
     */
    void publishSuccess();

    /**
     * 获取报修参数
     *
     * @return
     */
    JsonObject getRepairParam();

}
