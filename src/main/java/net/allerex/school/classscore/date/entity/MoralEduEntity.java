/*
 * Holds one scoring type's counts for the moral-education summary. Each element of typeList in
 * MoralEduResponse.MoralEduBean is one of these, and callers read it through the getters.
 */
package net.allerex.school.classscore.date.entity;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class MoralEduEntity extends BaseBean {
    /**
     * The three counts are plain ints, so a count absent from the reply reads as 0 rather than
     * null.
     */
    private int todaynum;//  今日获得总共获得

    private int yesterdaynum;//     昨日总共获得
    private int totalnum;  //    总共获得
    private int scoringtypeid;//    评分类型ID

    private String scoringtypename;//    评分名称

    public int getScoringtypeid() {
        return scoringtypeid;
    }

    public void setScoringtypeid(int scoringtypeid) {
        this.scoringtypeid = scoringtypeid;
    }

    public String getScoringtypename() {
        return scoringtypename;
    }

    public void setScoringtypename(String scoringtypename) {
        this.scoringtypename = scoringtypename;
    }

    public int getTodaynum() {
        return todaynum;
    }

    public void setTodaynum(int todaynum) {
        this.todaynum = todaynum;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public int getYesterdaynum() {
        return yesterdaynum;
    }

    public void setYesterdaynum(int yesterdaynum) {
        this.yesterdaynum = yesterdaynum;
    }
}
