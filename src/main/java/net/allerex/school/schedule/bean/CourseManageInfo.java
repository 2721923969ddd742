/*
 * Plain data holder for one course-time entry, with strings defaulting to empty and ints to zero.
 */
package net.allerex.school.schedule.bean;

public class CourseManageInfo  {
    public String coursename="";
    public String endtime="";
    public String section="";
    public String starttime="";
    public int coursenumber=0;
    public int id=0;
    public int schoolid=0;
}
