/*
 * Carries the form values for adding or editing one leave request: the approver, the leave type
 * and sub type, the copy recipients, three picture fields, the reason, and the start and end
 * times. Every field is a String except the int id, so values such as times are passed as text
 * here, unlike the long times in the details bean. The class only stores what its setters receive
 * and checks nothing.
 */
package net.allerex.school.leave.bean;

/**
 * 添加（编辑）线上假条的参数
 */
public class LeaveParameterAddBean {
    /**
     * 审批人
     */
    private String approverLevel;
    /**
     * 编辑此参数
     */
    private int id;
    /**
     * 副假条的id
     */
    private String leaveSubType;
    /**
     * 假条的id
     */
    private String leaveType;
    /**
     * 抄送人
     */
    private String copyUser;

    /**
     * The copy recipients are one String here, unlike the LeavePersonInfo list in the details
     * bean.
     */
    public String getCopyUser() {
        return copyUser;
    }

    public void setCopyUser(String copyUser) {
        this.copyUser = copyUser;
    }

    /**
     * 图片 1
     */
    private String picSummary1;
    /**
     * 图片 2
     */
    private String picSummary2;
    /**
     * 图片 3
     */
    private String picSummary3;
    /**
     * 事由
     */
    private String reason;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;

    /**
     * The only primitive field, so it reads 0, not null, when setId was never called.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApproverLevel() {
        return approverLevel;
    }

    public void setApproverLevel(String approverLevel) {
        this.approverLevel = approverLevel;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLeaveSubType() {
        return leaveSubType;
    }

    public void setLeaveSubType(String leaveSubType) {
        this.leaveSubType = leaveSubType;
    }

    /**
     * leaveType and leaveSubType are Strings here, while the details bean keeps leaveType as an
     * int.
     */
    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getPicSummary1() {
        return picSummary1;
    }

    public void setPicSummary1(String picSummary1) {
        this.picSummary1 = picSummary1;
    }

    public String getPicSummary2() {
        return picSummary2;
    }

    public void setPicSummary2(String picSummary2) {
        this.picSummary2 = picSummary2;
    }

    public String getPicSummary3() {
        return picSummary3;
    }

    public void setPicSummary3(String picSummary3) {
        this.picSummary3 = picSummary3;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * The start and end times are plain text, with no parsing or ordering check between them in
     * this class.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
