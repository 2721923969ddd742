/*
 * Plain data holder for one timetable cell linking class, course, teacher and section, with empty
 * and zero defaults.
 */
package net.allerex.school.schedule.bean;

public class CourseTableInfo {
    public  String className="";
    public  String course="";
    public  String section="";
    public  String teacherName="";
    public int classid=0;
    public int courseid=0;
    public int weekIn=0;
}
