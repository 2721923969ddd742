package net.allerex.school.component_web.module.data.entity;

import java.io.Serializable;

/**
 * The teacher's community course session of the current period and whether it is signed
 * ("已签到"). SignSuccessFragment gets it as a Serializable argument.
 */
public class SigninTechDataEntity implements Serializable {
    private int publishCourseId;
    private String courseName;
    private String gradeName;
    private String time;
    private String address;
    private String status;

    public int getPublishCourseId() {
        return publishCourseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }
}
