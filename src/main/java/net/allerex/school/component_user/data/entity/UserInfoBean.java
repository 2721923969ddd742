/*
 * A mutable holder of one contact's ten string fields. The mapping code fills it through setters
 * and the screens read it through getters. Because it is Serializable and holds only Strings, the
 * whole object can go into an Intent extra or a Bundle list as it is.
 */
package net.allerex.school.component_user.data.entity;

import java.io.Serializable;

/**
 * One contact row: a teacher, student or club member mapped from the local store. Serializable
 * because it travels as the "user_bean" extra and in a Bundle list.
 */
public class UserInfoBean implements Serializable {
    /**
     * Kept as a String, like every id here, so this class does no number parsing.
     */
    private String id;
    private String name;
    private String mtel;
    private String picsummary;
    private String shortNum;
    private String classid;
    private String email;
    private String subject;
    private String pinyin;
    private String userid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPicsummary() {
        return picsummary;
    }

    public void setPicsummary(String picsummary) {
        this.picsummary = picsummary;
    }

    public String getShortNum() {
        return shortNum;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    /**
     * email has a setter but no getter in this class, so it can be written here but not read back
     * through it.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * userid, like email, has only a setter in this class.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }
}
