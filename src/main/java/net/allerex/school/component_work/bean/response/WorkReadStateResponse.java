/*
 * BaseBean subclass whose data field holds a WorkReadState page, which pairs a list of
 * WorkReadStateInfo records with counters and prev/next flags. Every field is public with no
 * accessors.
 */
package net.allerex.school.component_work.bean.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class WorkReadStateResponse extends BaseBean {
    private WorkReadState data;

    public WorkReadState getData() {
        return data;
    }

    public void setData(WorkReadState data) {
        this.data = data;
    }

    public static class WorkReadState {
        public int current;
        public boolean next;
        public int pages;
        public boolean prev;
        public List<WorkReadStateInfo> records;
        public int size;
        public int total;
    }

    /**
     * One record: a class id, a class name and a name, each left at its default until assigned.
     */
    public static class WorkReadStateInfo {
        public int classId;
        public String className;
        public String name;
    }
}
