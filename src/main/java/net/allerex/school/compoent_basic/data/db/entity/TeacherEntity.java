/*
 * Holds one teacher's stored fields; the store reads and writes them through the getters and the
 * public id, while dempIds lives only in memory.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import java.util.List;

/**
 * A teacher, stored per login (curLoginId). deptId joins the dempIds the server sends.
 */
@Entity
public class TeacherEntity {
    @Id
    public long id;
    /**
     * Primitive, so it is always written and reads back as 0 when never set; curLoginId is a
     * separate String field.
     */
    private int loginId;
    private String curLoginId;
    private String workId;
    private String name;
    private String mtel;
    private String email;
    /**
     * Boxed so it can be null; TeacherEntityCursor writes a null userId with property id 0, so no
     * value is stored for it rather than a 0.
     */
    private Integer userId;
    private String picSummary;
    private String shortNum;
    private String communityId;
    private String deptId;
    private String subject;
    /**
     * Department ids as the server sends them.
     */
    @Transient
    private List<Integer> dempIds;

    /**
     * No-argument constructor the store can use to create objects when reading rows.
     */
    public TeacherEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public String getCurLoginId() {
        return curLoginId;
    }

    public void setCurLoginId(String curLoginId) {
        this.curLoginId = curLoginId;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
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

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<Integer> getDempIds() {
        // Returns the held list itself, so changes the caller makes to it show in this object.
        return dempIds;
    }

    public void setDempIds(List<Integer> dempIds) {
        this.dempIds = dempIds;
    }
}
