/*
 * A plain mutable record of one club member, which ObjectBox stores through GroupUserEntityCursor
 * and describes through GroupUserEntity_. When writing, the cursor reads every field through its
 * getter. It then sets the public id to the row id the store returns, so the same object can be
 * put again to update its row.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A club member, stored per login (curLoginId). communityId lists the clubs it belongs to.
 */
@Entity
public class GroupUserEntity {
    /**
     * Public so that GroupUserEntity_'s id getter and the cursor can read and assign it directly.
     * It stays 0 until the first put sets it.
     */
    @Id
    public long id;
    /**
     * An int, while curLoginId is a long. The cursor passes both through long slots when writing,
     * widening loginId.
     */
    private int loginId;
    private int classId;
    private String email;
    private String mtel;
    private String name;
    private String picSummary;
    private String shortNum;
    private String studentId;
    private int userId;
    private String subject;
    private String workId;
    private boolean isTeacher;
    /**
     * A long, unlike loginId, and GroupUserEntity_ declares it with Long.TYPE.
     */
    private long curLoginId;
    private String communityId;

    /**
     * This no-argument constructor lets ObjectBox create instances when it reads rows.
     */
    public GroupUserEntity() {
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

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMtel() {
        return mtel;
    }

    public void setMtel(String mtel) {
        this.mtel = mtel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    /**
     * The boolean accessors are isTeacher and setTeacher. The cursor calls isTeacher() and stores
     * true as 1 and false as 0.
     */
    public boolean isTeacher() {
        return isTeacher;
    }

    public void setTeacher(boolean isTeacher) {
        this.isTeacher = isTeacher;
    }

    public long getCurLoginId() {
        return curLoginId;
    }

    public void setCurLoginId(long curLoginId) {
        this.curLoginId = curLoginId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
}
