package net.allerex.school.component_user.data.entity;

import java.io.Serializable;

/**
 * A family (sub) account linked to the logged-in user, as the sub-account list returns it.
 * Serializable because it travels as the "account_bean" extra.
 */
public class AccountBean implements Serializable {
    private int id;
    private String name;
    private String mobileNo;
    private String relation;
    private int userId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getRelation() {
        return relation;
    }

    public int getUserId() {
        return userId;
    }
}
