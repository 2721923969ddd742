package net.allerex.school.signin.data.entity;

import java.io.Serializable;

/**
 * One submitted teacher sign-in or make-up (flag 2); approval is true while it can still be approved.
 * pic1 holds the photo URLs separated by commas; localX is the longitude, localY the latitude.
 */
public class ApproveDataEntity implements Serializable {
    private int id;
    private String stuname;
    private String depts;
    private int flag;
    private String signTime;
    private String place;
    private String reason;
    private String pic1;
    private String localX;
    private String localY;
    private boolean approval;

    public int getId() {
        return id;
    }

    public String getStuname() {
        return stuname;
    }

    public String getDepts() {
        return depts;
    }

    public int getFlag() {
        return flag;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getPlace() {
        return place;
    }

    public String getReason() {
        return reason;
    }

    public String getPic1() {
        return pic1;
    }

    public String getLocalX() {
        return localX;
    }

    public String getLocalY() {
        return localY;
    }

    public boolean isApproval() {
        return approval;
    }
}
