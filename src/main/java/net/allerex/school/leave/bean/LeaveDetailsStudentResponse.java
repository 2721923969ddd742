/*
 * Response wrapper whose data is a single LeaveListItemInfo, on top of what BaseBean holds.
 */
package net.allerex.school.leave.bean;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * 线上假条的详情
 */
public class LeaveDetailsStudentResponse extends BaseBean {

    private LeaveListItemInfo data;

    public LeaveListItemInfo getData() {
        return data;
    }

    public void setData(LeaveListItemInfo data) {
        this.data = data;
    }
}
