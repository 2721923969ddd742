package net.allerex.school.module.contact;

import java.io.Serializable;

/**
 * One person of the directory, as listed and handed to the contact card.
 */
public class UserInfoBean implements Serializable {
    private String id;
    private String name;
    private String shortNum;
    private String picsummary;
    private String email;
    private String mtel;
    private String subject;
    private String pinyin;
    private String userid;
    private String classid;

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

    public String getShortNum() {
        return shortNum;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    public String getPicsummary() {
        return picsummary;
    }

    public void setPicsummary(String picsummary) {
        this.picsummary = picsummary;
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

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }
}
