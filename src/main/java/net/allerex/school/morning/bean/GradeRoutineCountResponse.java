package net.allerex.school.morning.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * The morning checks of a day by grade: how many of a grade's classes were checked, and their
 * average score.
 */
public class GradeRoutineCountResponse extends BaseBean {
    public List<GradeRoutineCount> data;

    public static class GradeRoutineCount {
        public int gradeId;
        public String gradeName;
        public int classCount;
        public int checkedCount;
        public float score;
    }
}
