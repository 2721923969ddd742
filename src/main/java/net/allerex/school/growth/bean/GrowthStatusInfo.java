/*
 * One student's manual entry as listed in a status page.
 */
package net.allerex.school.growth.bean;

public class GrowthStatusInfo {
    public int id;
    public int studentid;
    public int classid;
    public String picSummary;
    public String stuName;
    public String className;
    public String commitStatus;
    public String parentsComments;
    public String evaluationStatus;
    public String headTeacherComments;
    public String first;
    public String bak4;

    /**
     * Not transient, so Gson fills it from an expandable key if one is present; otherwise it stays
     * false.
     */
    public boolean expandable;
}
