/*
 * Response shared by both class-status requests: one page of student manual entries plus two
 * class-level counts.
 */
package net.allerex.school.growth.bean;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class GrowthMyStudentStatusResponse extends BaseBean {
    public GrowthMyStudentStatusBean data;

    public static class GrowthMyStudentStatusBean {
        public GrowthStatusBean studentGrowhManuals;
        public int cstuCount;
        public int ccommintCount;
    }
}
