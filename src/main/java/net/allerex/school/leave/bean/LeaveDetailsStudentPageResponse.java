/*
 * Response wrapper for one page of LeaveListItemInfo records. Its nested bean carries the paging
 * fields next, prev, current, total, pages and size alongside the records.
 */
package net.allerex.school.leave.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * 线上假条的分页
 */
public class LeaveDetailsStudentPageResponse extends BaseBean {

    private LeaveDetailsStudentPageBean data;

    public LeaveDetailsStudentPageBean getData() {
        return data;
    }

    public void setData(LeaveDetailsStudentPageBean data) {
        this.data = data;
    }

    /**
     * Plain public fields with no getters. An absent records list stays null, so callers reading
     * it should check.
     */
    public static class LeaveDetailsStudentPageBean{
        public boolean next;//是否还有数据
        public boolean prev;
        public int current;//当前页面
        public int total;//总数
        public int pages;
        public int size;
        public List<LeaveListItemInfo> records;//当前页面数据
    }
}
