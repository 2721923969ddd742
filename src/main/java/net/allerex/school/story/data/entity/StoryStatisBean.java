/*
 * Holds one row of the class statistics page inside StoryStatisResponse: class and student ids,
 * class, grade and school numbers, a count, and headPic and speaker strings, each behind a plain
 * getter and setter pair.
 */
package net.allerex.school.story.data.entity;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class StoryStatisBean extends BaseBean{
    /**
     * Fields that are never set keep Java defaults, 0 for the ints and null for the strings; the
     * setters do no range or null checks.
     */
    private int classId;
    private String className;
    private int classNum;
    private int count;
    private int gradeNum;
    private String headPic;
    private int schoolNum;
    private String speaker;
    private int stuId;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassNum() {
        return classNum;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getGradeNum() {
        return gradeNum;
    }

    public void setGradeNum(int gradeNum) {
        this.gradeNum = gradeNum;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getSchoolNum() {
        return schoolNum;
    }

    public void setSchoolNum(int schoolNum) {
        this.schoolNum = schoolNum;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }
}
