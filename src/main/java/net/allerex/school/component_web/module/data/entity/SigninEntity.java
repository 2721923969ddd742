package net.allerex.school.component_web.module.data.entity;

import java.io.Serializable;

/**
 * One row of the community sign-in lists: a teacher's sign-in, a sign session of a course (with its
 * student counts) or one student's attendance in a session. It travels as the "key_data" extra.
 */
public class SigninEntity implements Serializable {
    private int publishCourseId;
    private String courseName;
    private String teacherName;
    private String studentName;
    private String signDate;
    private String signTime;
    /** Teacher sign-in: "0" normal, "1" abnormal (late). */
    private String signStatus;
    private String status;
    /** Student attendance: "1" normal .. "6" truant, as R.array.web_attendance_shetuan orders them. */
    private String signFlag;
    private int total;
    private int abnormal;
    /** A session of the viewer's own course (上课考勤): its whole student list, not only one's classes. */
    private boolean sk;

    public int getPublishCourseId() {
        return publishCourseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getSignFlag() {
        return signFlag;
    }

    public int getTotal() {
        return total;
    }

    public int getAbnormal() {
        return abnormal;
    }

    public boolean isSk() {
        return sk;
    }
}
