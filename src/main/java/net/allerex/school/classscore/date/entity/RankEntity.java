/*
 * Describes one entry of today's ranking list as carried in RankingListResponse.data.
 * RankListPresenter hands the whole list to the view, which reads each entry through these
 * getters. The class only stores values and applies no checks or conversions.
 */
package net.allerex.school.classscore.date.entity;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class RankEntity extends BaseBean {
    private String classname;
    private int id;
    private String picsummary;
    /**
     * Kept as a String while totalValue is an int, so any numeric use of the star value needs
     * parsing by the caller.
     */
    private String starsValue;
    private String teacherName;
    private int totalValue;
    /**
     * Both id and userid are separate ints with no link between them in this code, and each reads
     * 0 when left unset.
     */
    private int userid;

    public String getClassname() {
        return this.classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicsummary() {
        return this.picsummary;
    }

    public void setPicsummary(String picsummary) {
        this.picsummary = picsummary;
    }

    public String getStarsValue() {
        return this.starsValue;
    }

    public void setStarsValue(String starsValue) {
        this.starsValue = starsValue;
    }

    public String getTeacherName() {
        return this.teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getTotalValue() {
        return this.totalValue;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    public int getUserid() {
        return this.userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
