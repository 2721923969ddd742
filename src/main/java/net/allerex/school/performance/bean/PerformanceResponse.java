/*
 * Wraps one page of PerformanceInfo records in data, with the paging counters and prev/next flags
 * beside them.
 */
package net.allerex.school.performance.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class PerformanceResponse extends BaseBean {
    public PerformanceBean data;

    public static class PerformanceBean {
        public int current;
        public boolean next;
        public int pages;
        public boolean prev;
        public List<PerformanceInfo> records;
        public int size;
        public int total;
    }
}
