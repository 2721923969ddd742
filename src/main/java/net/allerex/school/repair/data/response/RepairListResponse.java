/*
 * Wraps one page of RepairEntity rows. Data is a RepairPageBean, which adds a records list to the
 * BasePageBean page fields.
 */
package net.allerex.school.repair.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;
import net.allerex.school.repair.data.entity.RepairEntity;

public class RepairListResponse extends BaseBean {
    private RepairPageBean data;

    public RepairPageBean getData() {
        return data;
    }

    public void setData(RepairPageBean data) {
        this.data = data;
    }

    /**
     * Records holds the RepairEntity rows of this page. It stays null until setRecords is called,
     * so an unfilled page has no list at all.
     */
    public static class RepairPageBean extends BasePageBean {
        private List<RepairEntity> records;

        public List<RepairEntity> getRecords() {
            return records;
        }

        public void setRecords(List<RepairEntity> records) {
            this.records = records;
        }
    }
}
