/*
 * Response shape for the timetable request: the base response fields plus a data object holding a
 * course-time list and a timetable list.
 */
package net.allerex.school.schedule.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class ScheduleResponse extends BaseBean {
    public ScheduleBean data;
    public static class ScheduleBean {
        public List<CourseManageInfo> coursemanageList;
        public List<CourseTableInfo> coursetableList;
    }
}
