package net.allerex.school.attendance.bean

import net.allerex.school.compoent_basic.bean.BaseBean
import net.allerex.school.schedule.bean.CourseManageInfo

/**
 * A timetable: its sections (coursemanageList) and its cells (coursetableList), the same answer
 * that the schedule module reads as ScheduleResponse.
 */
class CoursetableResponse : BaseBean() {
    var data: CoursetableData? = null

    class CoursetableData {
        var coursemanageList: List<CourseManageInfo>? = null
        var coursetableList: MutableList<Coursetable>? = null
    }
}
