/*
 * Wraps the disease types in the BaseBean envelope. data is null until filled.
 */
package net.allerex.school.doctor.bean

import net.allerex.school.compoent_basic.bean.BaseBean

class DiseaseTypeResponse : BaseBean() {
    var data: MutableList<DiseaseType>? = null
}
