/*
 * Carries a list of RepairFlautTypeEntity items in data beside the BaseBean fields; the list is
 * stored and returned as passed.
 */
package net.allerex.school.repair.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.repair.data.entity.RepairFlautTypeEntity;

public class RepairFlautTypeResponse extends BaseBean {
    private List<RepairFlautTypeEntity> data;

    public List<RepairFlautTypeEntity> getData() {
        return data;
    }

    public void setData(List<RepairFlautTypeEntity> data) {
        this.data = data;
    }
}
