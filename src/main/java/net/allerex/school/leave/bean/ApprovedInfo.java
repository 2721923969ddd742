/*
 * Holds one approver's record: the approver's id and name, a signature field, the reject or agree
 * message with its time, and a result string. It is Parcelable, so it can be passed between
 * Android components. The Parcel constructor and writeToParcel handle the eight fields in one
 * fixed order, and CREATOR hands that constructor to the framework. The fields are public and also
 * have getters and setters, so both routes touch the same value.
 */
package net.allerex.school.leave.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 最近审批信息
 */
public class ApprovedInfo implements Parcelable {
    /**
     * 审批人ID
     */
    public int approverId;
    /**
     * 审批人名称
     */
    public String approverName;
    /**
     * 审批签名
     */
    public String picSummary;
    /**
     * 驳回原因
     */
    public String rejectMessage;
    /**
     * 驳回时间
     */
    public String rejectMsgTime;
    /**
     * 同意原因
     */
    public String replyMessage;
    /**
     * 同意时间
     */
    public String replyMsgTime;
    /**
     * 状态
     */
    public String result;

    /**
     * Leaves approverId at 0 and every String null, for callers that fill the fields directly or
     * through setters.
     */
    public ApprovedInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: the int id first, then seven strings.
     * If one side is reordered alone, values land in the wrong fields without any error.
     */
    protected ApprovedInfo(Parcel in) {
        approverId = in.readInt();
        approverName = in.readString();
        picSummary = in.readString();
        rejectMessage = in.readString();
        rejectMsgTime = in.readString();
        replyMessage = in.readString();
        replyMsgTime = in.readString();
        result = in.readString();
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of the given size with null slots.
     */
    public static final Creator<ApprovedInfo> CREATOR = new Creator<ApprovedInfo>() {
        @Override
        public ApprovedInfo createFromParcel(Parcel in) {
            return new ApprovedInfo(in);
        }

        @Override
        public ApprovedInfo[] newArray(int size) {
            return new ApprovedInfo[size];
        }
    };

    public int getApproverId() {
        return approverId;
    }

    public void setApproverId(int approverId) {
        this.approverId = approverId;
    }

    public String getApproverName() {
        return approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public String getPicSummary() {
        return picSummary;
    }

    public void setPicSummary(String picSummary) {
        this.picSummary = picSummary;
    }

    public String getRejectMessage() {
        return rejectMessage;
    }

    public void setRejectMessage(String rejectMessage) {
        this.rejectMessage = rejectMessage;
    }

    public String getRejectMsgTime() {
        return rejectMsgTime;
    }

    public void setRejectMsgTime(String rejectMsgTime) {
        this.rejectMsgTime = rejectMsgTime;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public String getReplyMsgTime() {
        return replyMsgTime;
    }

    public void setReplyMsgTime(String replyMsgTime) {
        this.replyMsgTime = replyMsgTime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back; writeString also
        // accepts null strings.
        dest.writeInt(approverId);
        dest.writeString(approverName);
        dest.writeString(picSummary);
        dest.writeString(rejectMessage);
        dest.writeString(rejectMsgTime);
        dest.writeString(replyMessage);
        dest.writeString(replyMsgTime);
        dest.writeString(result);
    }
}
