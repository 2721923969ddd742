/*
 * Contract between a repair-detail screen and its presenter: the screen shows a log list and
 * whether a comment succeeded, and hands back an integer id, size and current values, and the
 * comment parameters as JSON.
 */
package net.allerex.school.repair.simple.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.repair.data.entity.SimpleLogEntity;

/**
 * 报修详情视图
 */
public interface IDetailView extends BaseView {
    /**
     * 更新日志列表
     *
     * @param logList
     */
    void showLogList(List<SimpleLogEntity> logList);

    /**
     * 显示评论结果
     *
     * @param isSuccess 评论结果
     */
    void showWxResult(boolean isSuccess);

    int getId();

    int getSize();

    int getCurrent();

    /**
     * 获取评论参数
     *
     * @return
     */
    JsonObject getWxParam();
}
