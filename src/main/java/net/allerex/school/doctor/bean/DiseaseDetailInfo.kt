package net.allerex.school.doctor.bean

/**
 * One pupil's sick leave: the disease, from which day and for how many days.
 */
class DiseaseDetailInfo {
    var id: Long = 0
    var studentName: String = ""
    var className: String = ""
    var diseaseName: String = ""
    var leaveDate: String = ""
    var days: Int = 0
}
