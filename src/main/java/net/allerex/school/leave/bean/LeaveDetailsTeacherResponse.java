/*
 * Response wrapper whose data is a single LeaveDetailsTeacherInfo, on top of what BaseBean holds.
 */
package net.allerex.school.leave.bean;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * 线上假条的详情
 */
public class LeaveDetailsTeacherResponse extends BaseBean {

    private LeaveDetailsTeacherInfo data;

    public LeaveDetailsTeacherInfo getData() {
        return data;
    }

    public void setData(LeaveDetailsTeacherInfo data) {
        this.data = data;
    }
}
