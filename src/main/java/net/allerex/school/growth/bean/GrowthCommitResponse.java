/*
 * Response for the commit-status query: data holds prev, next, current, pages, size and total
 * alongside the records list. Each record is one student entry with its parent comment, student id
 * and the two labelled text fields.
 */
package net.allerex.school.growth.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class GrowthCommitResponse extends BaseBean {
    public GrowthCommitBean data;

    public static class GrowthCommitBean {
        public boolean prev;
        public boolean next;
        public int current;
        public int pages;
        public int size;
        public int total;
        public List<GrowthCommitInfo> records;
    }

    public static class GrowthCommitInfo {
        public int id;
        public String parentsComments;
        public int studentid;
        public String bak2;//年级名称
        public String stuManual;//学生姓名
    }
}
