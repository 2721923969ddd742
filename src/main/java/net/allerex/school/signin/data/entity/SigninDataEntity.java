/*
 * Holds one sign-in configuration's result as the server returns it: id, name, period, time range,
 * card flag, signed and unsigned counts, and the matching id and user lists. It is a plain bean
 * with getters and setters and no logic. TeacherTodayResponse carries one of these, and
 * TeacherSigninTypeResponse carries a list of them.
 */
package net.allerex.school.signin.data.entity;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class SigninDataEntity extends BaseBean{

    private int configId;
    private String configName;
    private String period;
    /**
     * Kept as a String, so callers compare its text rather than test a boolean.
     */
    private String signCardFlag;
    /**
     * Counts are stored as sent, and nothing here keeps them equal to the sizes of the id or user
     * lists; an omitted count reads 0.
     */
    private int signInNum;
    private String signTimeRange;
    private int unSignInNum;
    /**
     * Lists stay null, not empty, when the server omits them, so callers must null-check before
     * iterating.
     */
    private List<Integer> signInIds;
    private List<Integer> unSignInIds;
    private List<SigninUserEntity> signInUsers;
    private List<SigninUserEntity> unSignInUsers;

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

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getSignCardFlag() {
        return signCardFlag;
    }

    public void setSignCardFlag(String signCardFlag) {
        this.signCardFlag = signCardFlag;
    }

    public int getSignInNum() {
        return signInNum;
    }

    public void setSignInNum(int signInNum) {
        this.signInNum = signInNum;
    }

    public String getSignTimeRange() {
        return signTimeRange;
    }

    public void setSignTimeRange(String signTimeRange) {
        this.signTimeRange = signTimeRange;
    }

    public int getUnSignInNum() {
        return unSignInNum;
    }

    public void setUnSignInNum(int unSignInNum) {
        this.unSignInNum = unSignInNum;
    }

    public List<Integer> getSignInIds() {
        return signInIds;
    }

    public void setSignInIds(List<Integer> signInIds) {
        this.signInIds = signInIds;
    }

    public List<Integer> getUnSignInIds() {
        return unSignInIds;
    }

    public void setUnSignInIds(List<Integer> unSignInIds) {
        this.unSignInIds = unSignInIds;
    }

    public List<SigninUserEntity> getSignInUsers() {
        return signInUsers;
    }

    public void setSignInUsers(List<SigninUserEntity> signInUsers) {
        this.signInUsers = signInUsers;
    }

    public List<SigninUserEntity> getUnSignInUsers() {
        return unSignInUsers;
    }

    public void setUnSignInUsers(List<SigninUserEntity> unSignInUsers) {
        this.unSignInUsers = unSignInUsers;
    }
}
