package net.allerex.school.signin.data.entity;

import java.io.Serializable;

/**
 * One sign-in slot of the user on a day: its configuration, time window "HH:mm-HH:mm", and signFlag
 * (0 can sign, 1 signed, 2 can make up, 3 signed or made up just now); signTime is in ms.
 */
public class SigninRecordEntity implements Serializable {
    private int configId;
    private String configName;
    private String signTimeRange;
    private String signCardFlag;
    private int signFlag;
    private String signTime;
    private String searchDate;

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getSignTimeRange() {
        return signTimeRange;
    }

    public void setSignTimeRange(String signTimeRange) {
        this.signTimeRange = signTimeRange;
    }

    public String getSignCardFlag() {
        return signCardFlag;
    }

    public void setSignCardFlag(String signCardFlag) {
        this.signCardFlag = signCardFlag;
    }

    public int getSignFlag() {
        return signFlag;
    }

    public void setSignFlag(int signFlag) {
        this.signFlag = signFlag;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getSearchDate() {
        return searchDate;
    }
}
