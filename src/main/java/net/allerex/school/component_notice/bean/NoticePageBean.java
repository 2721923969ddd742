/*
 * One server page of NoticeInfo records, with the total, the page size, the current page number,
 * the page count, prev and next flags, and the records on this page.
 */
package net.allerex.school.component_notice.bean;

import java.util.List;

public class NoticePageBean {
    public int total;
    public int size;
    public int current;
    public int pages;

    public boolean prev;
    public boolean next;
    public List<NoticeInfo> records;

}
