package net.allerex.school.morning.bean;

/**
 * Which morning checks to read: one class's, from startDate to endDate (yyyy-MM-dd, both optional).
 */
public class MorningParameter {
    public int classId;
    public String startDate;
    public String endDate;
}
