package net.allerex.school.attendance.bean

/**
 * Body of a publish: one state for the chosen pupils (studentIds, login ids) in one lesson of a day.
 */
class AttendancePublish(val date: String, val classid: Long, val courseid: Long, val section: String,
                        val course: String, val state: String, val className: String, val week: Int) {
    var studentIds: IntArray = IntArray(0)
}
