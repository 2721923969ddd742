package net.allerex.school.repair.data.entity;

import java.io.Serializable;

/**
 * A repair application of the simple flow. status: "1" pending, "2" repaired, "3" rejected.
 * state tells the viewer's part: "1" one's own application, "2" handed to one as its serviceman,
 * "3" transferred to one by another serviceman, null for neither.
 */
public class SimpleRepairEntity implements Serializable {
    private int num;
    private String status;
    private String state;
    private int repairServicemanId;
    private String repairName;
    private int deviceId;
    private String deviceName;
    private String applicatTime;
    private String content;
    private String picsummary1;
    private String headPic;
    private String applicationman;

    public int getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }

    public String getState() {
        return state;
    }

    public int getRepairServicemanId() {
        return repairServicemanId;
    }

    public String getRepairName() {
        return repairName;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getApplicatTime() {
        return applicatTime;
    }

    public String getContent() {
        return content;
    }

    public String getPicsummary1() {
        return picsummary1;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getApplicationman() {
        return applicationman;
    }
}
