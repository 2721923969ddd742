/*
 * Response body for a notice's per-person read details. It is paged with the same fields as
 * NoticePageBean, but its records are ReadInfo entries rather than notices.
 */
package net.allerex.school.component_notice.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class NoticeReadStateResponse extends BaseBean {
    public NoticeReadStateBean data;

    public static class NoticeReadStateBean {
        public int total;
        public int size;
        public int current;
        public int pages;
        public boolean prev;
        public boolean next;
        public List<ReadInfo> records;
    }

    /**
     * One person in the read details list, carrying className, deptName, id, identity and name as
     * sent by the server.
     */
    public static class ReadInfo {
        public String className;
        public String deptName;
        public int id;
        public String identity;
        public String name;
    }
}
