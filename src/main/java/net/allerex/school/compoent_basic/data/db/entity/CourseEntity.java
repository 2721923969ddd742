package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A course. loginId lists, comma separated, the logins that received it.
 */
@Entity
public class CourseEntity {
    /**
     * Assigned by the server, not by the store.
     */
    @Id(assignable = true)
    public long id;
    private String course;
    private String ctype;
    private String loginId;

    public CourseEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getCtype() {
        return ctype;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
