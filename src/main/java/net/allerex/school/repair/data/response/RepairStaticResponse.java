/*
 * Holds a list of RepairStatisicEntity items in data. RepairActivity reads the name, status and
 * count of each such item to build one tab.
 */
package net.allerex.school.repair.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.repair.data.entity.RepairStatisicEntity;

public class RepairStaticResponse extends BaseBean{
    List<RepairStatisicEntity> data;

    public List<RepairStatisicEntity> getData() {
        return data;
    }

    public void setData(List<RepairStatisicEntity> data) {
        this.data = data;
    }
}
