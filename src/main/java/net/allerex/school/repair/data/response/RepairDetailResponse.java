/*
 * Holds a single RepairEntity as data beside the BaseBean fields; getData returns null until
 * setData is called.
 */
package net.allerex.school.repair.data.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.repair.data.entity.RepairEntity;

public class RepairDetailResponse extends BaseBean {
    private RepairEntity data;

    public RepairEntity getData() {
        return data;
    }

    public void setData(RepairEntity data) {
        this.data = data;
    }
}
