/*
 * Holds the single PerformanceInfo returned by getPerformance in data.
 */
package net.allerex.school.performance.bean;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class PerformanceDetailsResponse extends BaseBean {
    public PerformanceInfo data;

}
