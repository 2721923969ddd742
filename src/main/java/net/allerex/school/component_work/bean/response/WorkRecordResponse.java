/*
 * BaseBean subclass wrapping a WorkPageBean, which pairs a list of WorkInfo records with the
 * current, pages, size and total counters and the prev/next flags.
 */
package net.allerex.school.component_work.bean.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_work.bean.WorkInfo;

public class WorkRecordResponse extends BaseBean {
    private WorkPageBean data;

    public WorkPageBean getData() {
        return data;
    }

    public void setData(WorkPageBean data) {
        this.data = data;
    }

    /**
     * Every field is public with no accessors, and records is null until assigned.
     */
    public static class WorkPageBean {
        public int current;
        public boolean next;
        public int pages;
        public boolean prev;
        public List<WorkInfo> records;
        public int size;
        public int total;
    }
}
