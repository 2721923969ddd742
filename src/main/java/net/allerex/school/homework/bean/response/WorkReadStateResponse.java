/*
 * Adds a WorkReadState payload, kept private behind getData and setData, to BaseBean. The two
 * nested classes form the payload: WorkReadState holds a list of WorkReadStateInfo entries with
 * counters and next/prev flags.
 */
package net.allerex.school.homework.bean.response;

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
        public List<WorkReadStateInfo> records;
        public int total;
        public int size;
        public int pages;
        public int current;
        public boolean next;
        public boolean prev;
    }

    /**
     * One entry: name, class name and id, and an int state.
     */
    public static class WorkReadStateInfo {
        public String name;
        public String className;
        public int state;
        public int classId;
    }
}
