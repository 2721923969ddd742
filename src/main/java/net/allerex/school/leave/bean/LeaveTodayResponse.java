/*
 * Response whose public data field lists LeaveListItemInfo records.
 */
package net.allerex.school.leave.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * 今日的线上假条
 */
public class LeaveTodayResponse extends BaseBean {
    public List<LeaveListItemInfo> data;
}
