/*
 * Contract for the student performance screen: getParam builds the JSON body for
 * ChooseApi.getPerformances, and showPerforList receives one page of the results.
 */
package net.allerex.school.component_web.module.choosecourse.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.performance.bean.PerformanceResponse;

/**
 * 我的成绩
 */
public interface IMyPerformanceView extends BaseView {
    /**
     * 组装参数
     *
     * @return
     */
    JsonObject getParam();

    void showPerforList(PerformanceResponse.PerformanceBean data);
}
