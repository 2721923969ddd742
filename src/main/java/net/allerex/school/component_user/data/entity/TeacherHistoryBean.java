package net.allerex.school.component_user.data.entity;

/**
 * A teacher's post for one semester (school, class, department, course, comment); the class
 * teacher lookup fills only name and mtel.
 */
public class TeacherHistoryBean {
    public String name;
    public String mtel;
    private String schoolName;
    private String className;
    private String deptName;
    private String courseName;
    private String comment;

    public String getSchoolName() {
        return schoolName;
    }

    public String getClassName() {
        return className;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getComment() {
        return comment;
    }
}
