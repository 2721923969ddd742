/*
 * Wraps one page of repair log rows. Data is a RepairLogPageBean, whose records list of
 * RepairLogEntity sits beside the BasePageBean page fields.
 */
package net.allerex.school.repair.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;
import net.allerex.school.repair.data.entity.RepairLogEntity;

public class RepairLogResponse extends BaseBean {
    private RepairLogPageBean data;

    public RepairLogPageBean getData() {
        return data;
    }

    public void setData(RepairLogPageBean data) {
        this.data = data;
    }

    /**
     * Records is kept exactly as passed to setRecords, so later changes to that list show through
     * getRecords. It is null until set.
     */
    public static class RepairLogPageBean extends BasePageBean {
        private List<RepairLogEntity> records;

        public List<RepairLogEntity> getRecords() {
            return records;
        }

        public void setRecords(List<RepairLogEntity> records) {
            this.records = records;
        }
    }
}
