/*
 * Adds a WorkTemplate payload to BaseBean.
 */
package net.allerex.school.homework.bean.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.homework.bean.WorkTemplateInfo;

/**
 * 作业范例
 */
public class WorkTemplateResponse extends BaseBean{
    public WorkTemplate data;

    /**
     * Holds WorkTemplateInfo records with total, size, pages, current and next/prev flags, all
     * plain public fields.
     */
    public static class WorkTemplate{
        public List<WorkTemplateInfo> records;
        public int total;
        public int size;
        public int pages;
        public int current;
        public boolean next;
        public boolean prev;
    }
}
