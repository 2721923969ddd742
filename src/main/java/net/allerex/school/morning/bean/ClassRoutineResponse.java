package net.allerex.school.morning.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * A class's morning checks, latest first.
 */
public class ClassRoutineResponse extends BaseBean {
    public List<RoutineCard> data;

    /**
     * One class's morning check of one day: pupils in class, absent and unwell, the score and a
     * remark.
     */
    public static class RoutineCard {
        public int classId;
        public String className;
        public String date;
        public int total;
        public int absent;
        public int abnormal;
        public float score;
        public String remark;
    }
}
