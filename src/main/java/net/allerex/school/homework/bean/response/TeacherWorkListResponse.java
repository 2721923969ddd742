/*
 * Adds a TeacherWorkList payload to BaseBean, read through getData and setData or the public
 * field.
 */
package net.allerex.school.homework.bean.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.homework.bean.TeacherWorkInfo;

public class TeacherWorkListResponse extends BaseBean {
    public TeacherWorkList data;

    public TeacherWorkList getData() {
        return data;
    }

    public void setData(TeacherWorkList values) {
        data = values;
    }

    /**
     * Holds TeacherWorkInfo records with total, size, pages, current and next/prev flags as plain
     * public fields.
     */
    public static class TeacherWorkList {
        public List<TeacherWorkInfo> records;
        public int total;
        public int size;
        public int pages;
        public int current;
        public boolean next;
        public boolean prev;
    }
}
