/*
 * BaseBean subclass with a public WorkTemplate data field, which pairs a list of WorkTemplateInfo
 * records with counters and prev/next flags.
 */
package net.allerex.school.component_work.bean.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_work.bean.WorkTemplateInfo;

public class WorkTemplateResponse extends BaseBean {
    public WorkTemplate data;

    public static class WorkTemplate {
        public int current;
        public boolean next;
        public int pages;
        public boolean prev;
        public List<WorkTemplateInfo> records;
        public int size;
        public int total;
    }
}
