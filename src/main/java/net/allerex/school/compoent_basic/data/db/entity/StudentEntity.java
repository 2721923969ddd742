/*
 * A stored student record: contact strings, a login id, and nullable user and class ids, with the
 * store assigning the row id.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A student, stored with the class it belongs to.
 */
@Entity
public class StudentEntity {
    /**
     * The id is not assignable, so it stays 0 until the first put and then holds the id the store
     * chose; a later put with that id updates the same row.
     */
    @Id
    public long id;
    /**
     * An int, so it is always written, as 0 when never set.
     */
    private int loginId;
    private String studentId;
    private String name;
    private String mtel;
    private String email;
    /**
     * userId and classId are Integer, so either may be null; StudentEntityCursor then leaves that
     * property out of the row.
     */
    private Integer userId;
    private Integer classId;
    private String picSummary;
    private String shortNum;

    public StudentEntity() {
    }

    public long getId() {
        return id;
    }

    /**
     * Setting this to 0 makes the next put insert a new row instead of updating the existing one.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMtel() {
        return mtel;
    }

    public void setMtel(String mtel) {
        this.mtel = mtel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getClassId() {
        return classId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public String getPicSummary() {
        return picSummary;
    }

    public void setPicSummary(String picSummary) {
        this.picSummary = picSummary;
    }

    public String getShortNum() {
        return shortNum;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }
}
