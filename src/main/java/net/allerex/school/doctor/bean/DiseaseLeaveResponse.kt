package net.allerex.school.doctor.bean

import net.allerex.school.compoent_basic.bean.BaseBean

/**
 * A page of sick leaves: current is the page returned, next whether another follows.
 */
class DiseaseLeaveResponse : BaseBean() {
    var data: DiseaseLeavePage? = null

    class DiseaseLeavePage {
        var records: List<DiseaseDetailInfo>? = null
        var current: Int? = null
        var next: Boolean? = null
    }
}
