package net.allerex.school.repair.simple.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.repair.data.response.SimpleTypeResponse;

/**
 * 快速报修更新视图
 */
public interface IUpdateView extends BaseView {
    /**
     * 更新报修类型列表
     *
     * @param typeList
     */
    void showType(List<SimpleTypeResponse.SimpleTypeBean> typeList);

    /**
     * 更新报修
     */
    void updateSuccess();

    /**
     * 获取修改参数
     *
     * @return
     */
    JsonObject getUpdateParam();
}
