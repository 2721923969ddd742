package net.allerex.school.component_web.module.data.entity;

/**
 * One community course in a day column of the timetable. isMe is 1 for the user's own courses.
 */
public class ScheduleEntity {
    private String courseName;
    private String classTime;
    private String teacherName;
    private int isMe;

    public String getCourseName() {
        return courseName;
    }

    public String getClassTime() {
        return classTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getIsMe() {
        return isMe;
    }
}
