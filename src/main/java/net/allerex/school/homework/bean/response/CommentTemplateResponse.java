/*
 * Adds a CommentTemplate payload to BaseBean.
 */
package net.allerex.school.homework.bean.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.homework.bean.CommentTemplateInfo;

/**
 * 批语范例
 */
public class CommentTemplateResponse extends BaseBean {
    public CommentTemplate data;

    /**
     * Holds CommentTemplateInfo records with total, size, pages, current and next/prev flags, set
     * as plain public fields.
     */
    public static class CommentTemplate {
        public List<CommentTemplateInfo> records;
        public int total;
        public int size;
        public int pages;
        public int current;
        public boolean next;
        public boolean prev;
    }
}
