package net.allerex.school.attendance.bean

/**
 * One pupil's attendance in one lesson: studentId is the pupil's login id as text, state one of
 * R.array.attendance_state.
 */
class AttendanceInfo {
    var id: Long = 0
    var studentId: String = ""
    var studentName: String = ""
    var className: String = ""
    var course: String = ""
    var section: String = ""
    var attDate: String = ""
    var state: String = ""
}
