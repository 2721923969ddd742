/*
 * Holds one club row: an id given by the server, five ints, one boolean and two strings, all
 * stored by GroupEntityCursor. Two member lists are carried alongside but are not stored. Every
 * field is reached through plain getters and setters.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import java.util.List;

/**
 * A club (community) of one login, with its members as the server sends them.
 */
@Entity
public class GroupEntity {
    /**
     * Assigned by the server, not by the store.
     */
    @Id(assignable = true)
    public long id;
    private int communityId;
    private int loginId;
    private String name;
    private int relation;
    private String updateTime;
    /**
     * The cursor stores this as the int 1 for true and 0 for false.
     */
    private boolean course;
    private int publishCourseId;
    @Transient
    private List<GroupUserEntity> students;
    @Transient
    private List<GroupUserEntity> teachers;

    public GroupEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isCourse() {
        return course;
    }

    public void setCourse(boolean course) {
        this.course = course;
    }

    public int getPublishCourseId() {
        return publishCourseId;
    }

    public void setPublishCourseId(int publishCourseId) {
        this.publishCourseId = publishCourseId;
    }

    public List<GroupUserEntity> getStudents() {
        return students;
    }

    public void setStudents(List<GroupUserEntity> students) {
        this.students = students;
    }

    public List<GroupUserEntity> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<GroupUserEntity> teachers) {
        this.teachers = teachers;
    }
}
