/*
 * Holds one SimpleRepairEntity as data beside the BaseBean fields; data can be read through
 * getData or directly as a public field.
 */
package net.allerex.school.repair.data.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.repair.data.entity.SimpleRepairEntity;

public class SimpleDetailResponse extends BaseBean {
    public SimpleRepairEntity data;

    public SimpleRepairEntity getData() {
        return data;
    }

    public void setData(SimpleRepairEntity data) {
        this.data = data;
    }
}
