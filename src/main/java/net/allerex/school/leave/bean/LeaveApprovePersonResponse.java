/*
 * Response wrapper whose data is a nested list of LeavePersonInfo, holding the approver choices on
 * top of what BaseBean holds.
 */
package net.allerex.school.leave.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * 获取审批人的响应对象
 */
public class LeaveApprovePersonResponse extends BaseBean {

    private List<List<LeavePersonInfo>> data;

    public List<List<LeavePersonInfo>> getData() {
        return data;
    }

    public void setData(List<List<LeavePersonInfo>> data) {
        this.data = data;
    }
}
