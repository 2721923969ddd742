/*
 * Response for the grade-count request: a list of grades, each with its own count fields and a
 * list of classes that carry matching per-class count fields.
 */
package net.allerex.school.growth.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class GradeCountResponse extends BaseBean {
    public List<GradeCountBean> data;

    public static class GradeCountBean {
        public List<ClassCountBean> classlist;
        public int gcommintCount;
        public int gid;
        public String gradeName;
        public int gstuCount;
    }

    public static class ClassCountBean {
        public int ccommintCount;
        public String classname;
        public int cstuCount;
        public int id;
    }
}
