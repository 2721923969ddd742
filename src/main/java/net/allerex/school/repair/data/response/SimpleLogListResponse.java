/*
 * Wraps one page of SimpleLogEntity rows. Data is a SimpleLogPageBean, which adds a records list
 * to the BasePageBean page fields.
 */
package net.allerex.school.repair.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;
import net.allerex.school.repair.data.entity.SimpleLogEntity;

public class SimpleLogListResponse extends BaseBean {
    private SimpleLogPageBean data;

    public SimpleLogPageBean getData() {
        return data;
    }

    public void setData(SimpleLogPageBean data) {
        this.data = data;
    }

    /**
     * getRecords returns null until setRecords runs, so an unfilled page has no list rather than
     * an empty one.
     */
    public static class SimpleLogPageBean extends BasePageBean {
        private List<SimpleLogEntity> records;

        public List<SimpleLogEntity> getRecords() {
            return records;
        }

        public void setRecords(List<SimpleLogEntity> records) {
            this.records = records;
        }
    }


}
