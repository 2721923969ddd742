package net.allerex.school.morning.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * The morning checks of a day by class: whether each class was checked, and its score.
 */
public class ClassRoutineCountResponse extends BaseBean {
    public List<ClassRoutineCount> data;

    public static class ClassRoutineCount {
        public int classId;
        public String className;
        public boolean checked;
        public float score;
    }
}
