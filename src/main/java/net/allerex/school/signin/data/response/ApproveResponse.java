/*
 * Maps the approval list reply. Readers walk data, then data.getRecords(), then each group's
 * getList(). None of these fields is set in this code, so each one can be null when the reply
 * leaves it out.
 */
package net.allerex.school.signin.data.response;

import java.io.Serializable;
import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.signin.data.entity.ApproveDataEntity;

/**
 * Approval list reply: one page of groups, each a day and sign configuration with its entries.
 */
public class ApproveResponse extends BaseBean {
    public Page data;

    public static class Page implements Serializable {
        private List<ApproveBean> records;

        public List<ApproveBean> getRecords() {
            return records;
        }
    }

    /**
     * One group of entries that share a date, a configuration name and its time range. Its list
     * holds the entries to show under that heading.
     */
    public static class ApproveBean implements Serializable {
        private String date;
        private String configName;
        private String signTimeRange;
        private List<ApproveDataEntity> list;

        public String getDate() {
            return date;
        }

        public String getConfigName() {
            return configName;
        }

        public String getSignTimeRange() {
            return signTimeRange;
        }

        public List<ApproveDataEntity> getList() {
            return list;
        }
    }
}
