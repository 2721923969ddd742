/*
 * Response wrapper for one page of performance records; data holds the paging counters together
 * with the list of records for the requested page.
 */
package net.allerex.school.component_web.module.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_web.module.data.entity.PerformanceInfo;

/**
 * 学生成绩
 */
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
