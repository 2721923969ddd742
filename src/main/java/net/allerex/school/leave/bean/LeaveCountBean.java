package net.allerex.school.leave.bean;

import net.allerex.school.compoent_basic.bean.BaseBean;

/** The number of leave requests in one state (person/app/leaveInfo/count). */
public class LeaveCountBean extends BaseBean {
    private int data;

    public int getData() {
        return data;
    }
}
