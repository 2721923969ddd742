/*
 * Holds one person as read from a reply: card number, identity id and name, department, class id,
 * photo summary and sign time. Only deptName has a setter, so only the department text can be
 * replaced after parsing; every other field is read-only here.
 */
package net.allerex.school.signin.data.entity;

import java.io.Serializable;

/**
 * One person in a sign-in configuration's signed or unsigned list; signTime is in ms.
 */
public class SigninUserEntity implements Serializable {
    private String cardNo;
    private int identityId;
    private String identityName;
    private String deptName;
    private int classId;
    private String picSummary;
    private String signTime;

    public String getCardNo() {
        return cardNo;
    }

    public int getIdentityId() {
        return identityId;
    }

    public String getIdentityName() {
        return identityName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getClassId() {
        return classId;
    }

    public String getPicSummary() {
        return picSummary;
    }

    public String getSignTime() {
        return signTime;
    }
}
