package net.allerex.school.attendance.bean

import net.allerex.school.compoent_basic.bean.BaseBean

/**
 * A page of attendance records: current is the page returned, next whether another follows.
 */
class AttendanceResponse : BaseBean() {
    var data: AttendancePage? = null

    class AttendancePage {
        var current: Int = 0
        var next: Boolean = false
        var records: MutableList<AttendanceInfo>? = null
    }
}
