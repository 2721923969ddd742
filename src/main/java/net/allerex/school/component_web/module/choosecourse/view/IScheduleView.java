/*
 * Contract for the timetable screen; showSchedule receives the per-grade list that
 * ChooseApi.getSchedule returns in ScheduleResponse.data.
 */
package net.allerex.school.component_web.module.choosecourse.view;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.component_web.module.data.response.ScheduleResponse;

/**
 * 课程表
 */
public interface IScheduleView extends BaseView {
    void showSchedule(List<ScheduleResponse.GradeScheduleEntity> data);
}
