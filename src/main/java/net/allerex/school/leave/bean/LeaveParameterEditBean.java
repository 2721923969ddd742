/*
 * Carries the values submitted when editing a leave request that was not approved. It holds the
 * same approver, type, picture, reason and time Strings as the add parameters but has no copy
 * recipient field. It adds two ints, the leave id and the student id, both of which read 0 until
 * set. It is a plain holder with getters and setters and no checks.
 */
package net.allerex.school.leave.bean;

/**
 * 编辑没有通过假条时的提交参数
 */
public class LeaveParameterEditBean {
    /**
     * 审批人
     */
    private String approverLevel;
    /**
     * 副假条的id
     */
    private String leaveSubType;
    /**
     * 假条的id
     */
    private String leaveType;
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
     * 编辑时所使用的参数 假条Id
     */
    private int id;
    /**
     * 修改假条时需要使用 学生的 ID
     */
    private int studentId;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Reads 0 when setId was never called, since an int cannot be null.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Like id, this is a primitive that defaults to 0 if the caller does not set it.
     */
    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
}
