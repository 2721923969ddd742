package net.allerex.school.doctor.bean

/**
 * Sick leaves of one period (type: DoctorFragment.LEAVE_TYPE_DAY, _WEEK or _MONTH, shown as name);
 * a count below 0 has no details.
 */
class LeaveBean {
    var type: String = ""
    var name: String = ""
    var count: Int = 0
}
