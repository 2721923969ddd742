/*
 * Response wrapper whose data is a list of SubTypeInfo, holding the leave sub types on top of what
 * BaseBean holds.
 */
package net.allerex.school.leave.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * 线上假条的子类型列表
 */
public class LeaveSubTypeResponse extends BaseBean {

    private List<SubTypeInfo> data;

    public List<SubTypeInfo> getData() {
        return data;
    }

    public void setData(List<SubTypeInfo> data) {
        this.data = data;
    }
}
