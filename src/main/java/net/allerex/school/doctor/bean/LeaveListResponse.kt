/*
 * Wraps the leave counts per period in the BaseBean envelope. data is null until filled.
 */
package net.allerex.school.doctor.bean

import net.allerex.school.compoent_basic.bean.BaseBean

class LeaveListResponse : BaseBean() {
    var data: List<LeaveBean>? = null
}
