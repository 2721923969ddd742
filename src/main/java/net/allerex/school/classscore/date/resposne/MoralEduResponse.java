/*
 * Maps the reply of the moral-education information call. The top level keeps the shared BaseBean
 * fields that BzrPersenter checks, and data carries one summary object. That summary holds class
 * names at three levels, several totals and a list of per-type counts, which BzrPersenter passes
 * whole to the view's showScoreType.
 */
package net.allerex.school.classscore.date.resposne;

import java.util.List;

import net.allerex.school.classscore.date.entity.MoralEduEntity;
import net.allerex.school.compoent_basic.bean.BaseBean;

public class MoralEduResponse extends BaseBean {

    /**
     * BzrPersenter reads this field directly, and only when the reply's code equals Code.SUCCESS;
     * on other codes the view gets the message instead.
     */
    public MoralEduBean data;

    public static class MoralEduBean extends BaseBean{

        private String firstclassname;//        一级班级
        private int gradenum;  // 年级评分
        private int growthnum; // 成长分
        /**
         * Held as a String rather than a boolean; nothing in this class interprets its value.
         */
        private String isexist;   // 萤火虫
        private String secondclassname;   // 二级班级名称
        private String thirdclassname;   // 三级班级名称
        private int todaytotalnum;   // 今日评分
        /**
         * Holds one MoralEduEntity per scoring type. The getter returns this same list object, so
         * changes made through it affect this summary.
         */
        private List<MoralEduEntity> typeList;

        public String getFirstclassname() {
            return firstclassname;
        }

        public void setFirstclassname(String firstclassname) {
            this.firstclassname = firstclassname;
        }

        public int getGradenum() {
            return gradenum;
        }

        public void setGradenum(int gradenum) {
            this.gradenum = gradenum;
        }

        public int getGrowthnum() {
            return growthnum;
        }

        public void setGrowthnum(int growthnum) {
            this.growthnum = growthnum;
        }

        public String getIsexist() {
            return isexist;
        }

        public void setIsexist(String isexist) {
            this.isexist = isexist;
        }

        public String getSecondclassname() {
            return secondclassname;
        }

        public void setSecondclassname(String secondclassname) {
            this.secondclassname = secondclassname;
        }

        public String getThirdclassname() {
            return thirdclassname;
        }

        public void setThirdclassname(String thirdclassname) {
            this.thirdclassname = thirdclassname;
        }

        public int getTodaytotalnum() {
            return todaytotalnum;
        }

        public void setTodaytotalnum(int todaytotalnum) {
            this.todaytotalnum = todaytotalnum;
        }

        public List<MoralEduEntity> getTypeList() {
            return typeList;
        }

        public void setTypeList(List<MoralEduEntity> typeList) {
            this.typeList = typeList;
        }
    }


}
