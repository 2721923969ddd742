/*
 * Wraps one page of SimpleRepairEntity rows. Its nested RepairPageBean has the same simple name as
 * the one in RepairListResponse, but it holds SimpleRepairEntity records.
 */
package net.allerex.school.repair.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;
import net.allerex.school.repair.data.entity.SimpleRepairEntity;

/**
 * 报修列表
 *
 */

public class SimpleRepairListResponse extends BaseBean {
    private RepairPageBean data;

    public RepairPageBean getData() {
        return data;
    }

    public void setData(RepairPageBean data) {
        this.data = data;
    }

    /**
     * Where both responses are imported, refer to this class as
     * SimpleRepairListResponse.RepairPageBean, because the simple names clash.
     */
    public static class RepairPageBean extends BasePageBean {
        private List<SimpleRepairEntity> records;

        public List<SimpleRepairEntity> getRecords() {
            return records;
        }

        public void setRecords(List<SimpleRepairEntity> records) {
            this.records = records;
        }
    }
}
