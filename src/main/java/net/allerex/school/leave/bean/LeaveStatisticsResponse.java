/*
 * Response whose public data field holds a LeaveStatistics with integer hour, minute and total
 * time, read directly without getters.
 */
package net.allerex.school.leave.bean;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * 线上假条的统计
 */
public class LeaveStatisticsResponse extends BaseBean {
    /**
     * 时间
     */
    public static class LeaveStatistics{
        public int hour;
        public int minute;
        public int time;//总时间
    }
    public LeaveStatistics data;
}
