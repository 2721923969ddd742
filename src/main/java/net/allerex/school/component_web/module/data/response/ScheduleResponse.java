/*
 * Timetable response holding one GradeScheduleEntity per grade, each with a separate list of
 * ScheduleEntity items for every day of the week.
 */
package net.allerex.school.component_web.module.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_web.module.data.entity.ScheduleEntity;

public class ScheduleResponse extends BaseBean {
    public List<GradeScheduleEntity> data;

    /**
     * Declared as a non-static inner class, so each instance keeps a reference to an enclosing
     * ScheduleResponse.
     */
    public class GradeScheduleEntity {
        public List<ScheduleEntity> friday;
        public int gradeId;
        public String gradeName;
        public List<ScheduleEntity> monday;
        public List<ScheduleEntity> saturday;
        public List<ScheduleEntity> sunday;
        public List<ScheduleEntity> thursday;
        public List<ScheduleEntity> tuesday;
        public List<ScheduleEntity> wednesday;
    }
}
