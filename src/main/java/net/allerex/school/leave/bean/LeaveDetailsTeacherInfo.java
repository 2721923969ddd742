/*
 * Holds one leave request's full details: the applicant, the times, the type, disease and matter
 * codes with their names, up to three attachment fields, the status and id. It also carries three
 * lists, for the recent approvals, the next approvers and the copied people. It is Parcelable, so
 * the whole object, nested lists included, can be passed between Android components. The Parcel
 * constructor and writeToParcel handle twenty-two values in one fixed order that differs from the
 * declaration order, and both sides must change together.
 */
package net.allerex.school.leave.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 详情内容Bean
 */
public class LeaveDetailsTeacherInfo implements Parcelable {
    /**
     * 申请人的签名
     */
    private String applyPic;
    /**
     * 申请时间
     */
    private long applyTime;
    /**
     * 申请人ID
     */
    private int applyUserId;
    /**
     * 申请人姓名
     */
    private String applyUserName;
    /**
     * 最近的审批信息
     */
    private List<ApprovedInfo> approved;
    /**
     * 下级审批人
     */
    private List<ApprovedInfo> nextApproved;
    /**
     * 审批人及审批结果
     */
    private String censor;
    /**
     * 抄送人
     */
    private String copyPerson;
    /**
     * 抄送人
     */
    private List<LeavePersonInfo> copyUsers;

    /**
     * 疾病
     */
    private int disease;
    /**
     * 假条的子类型
     */
    private int leaveType;
    /**
     * 事由
     */
    private int matter;

    /**
     * Declared among the fields; Java allows members in any order, and the field declarations that
     * follow still belong to this class. copyUsers holds the copied people as objects, while
     * copyPerson keeps them as one String, and both are parcelled.
     */
    public List<LeavePersonInfo> getCopyUsers() {
        return copyUsers;
    }

    public void setCopyUsers(List<LeavePersonInfo> copyUsers) {
        this.copyUsers = copyUsers;
    }
    /**
     * 疾病的名称
     */
    private String diseaseName;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 事由
     */
    private String matterName;
    /**
     * 附件 1
     */
    private String picSummary1;
    /**
     * 附件 2
     */
    private String picSummary2;
    /**
     * 附件 3
     */
    private String picSummary3;
    /**
     * 原因
     */
    private String reason;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 状态
     */
    private int status;

    /**
     * 假条ID
     */
    private int id;

    /**
     * Leaves numbers at 0 and every reference, lists included, null, for callers that fill the
     * object through setters.
     */
    public LeaveDetailsTeacherInfo() {
    }

    /**
     * Reads must follow writeToParcel value for value. For example, copyUsers comes third among
     * the lists, before censor, not where it is declared. A mismatch shifts every later value into
     * the wrong field, or fails when a list read meets a string.
     */
    protected LeaveDetailsTeacherInfo(Parcel in) {
        applyPic = in.readString();
        applyTime = in.readLong();
        applyUserId = in.readInt();
        applyUserName = in.readString();
        // createTypedArrayList rebuilds each element with ApprovedInfo.CREATOR; a list written as
        // null comes back null, and an empty list comes back empty.
        approved = in.createTypedArrayList(ApprovedInfo.CREATOR);
        nextApproved = in.createTypedArrayList(ApprovedInfo.CREATOR);
        // Read right after nextApproved to mirror the writeTypedList(copyUsers) call in
        // writeToParcel.
        copyUsers = in.createTypedArrayList(LeavePersonInfo.CREATOR);
        censor = in.readString();
        copyPerson = in.readString();
        disease = in.readInt();
        leaveType = in.readInt();
        matter = in.readInt();
        diseaseName = in.readString();
        endTime = in.readLong();
        matterName = in.readString();
        picSummary1 = in.readString();
        picSummary2 = in.readString();
        picSummary3 = in.readString();
        reason = in.readString();
        startTime = in.readLong();
        status = in.readInt();
        id = in.readInt();
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of the given size with null slots.
     */
    public static final Creator<LeaveDetailsTeacherInfo> CREATOR = new Creator<LeaveDetailsTeacherInfo>() {
        @Override
        public LeaveDetailsTeacherInfo createFromParcel(Parcel in) {
            return new LeaveDetailsTeacherInfo(in);
        }

        @Override
        public LeaveDetailsTeacherInfo[] newArray(int size) {
            return new LeaveDetailsTeacherInfo[size];
        }
    };

    public String getApplyPic() {
        return applyPic;
    }

    public void setApplyPic(String applyPic) {
        this.applyPic = applyPic;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public int getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(int applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public List<ApprovedInfo> getApproved() {
        return approved;
    }

    public void setApproved(List<ApprovedInfo> approved) {
        this.approved = approved;
    }

    public List<ApprovedInfo> getNextApproved() {
        return nextApproved;
    }

    public void setNextApproved(List<ApprovedInfo> nextApproved) {
        this.nextApproved = nextApproved;
    }

    public String getCensor() {
        return censor;
    }

    public void setCensor(String censor) {
        this.censor = censor;
    }

    public String getCopyPerson() {
        return copyPerson;
    }

    public void setCopyPerson(String copyPerson) {
        this.copyPerson = copyPerson;
    }

    public int getDisease() {
        return disease;
    }

    public void setDisease(int disease) {
        this.disease = disease;
    }

    public int getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(int leaveType) {
        this.leaveType = leaveType;
    }

    public int getMatter() {
        return matter;
    }

    public void setMatter(int matter) {
        this.matter = matter;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getMatterName() {
        return matterName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back: four applicant
        // values, the three typed lists, then the remaining fields, ending with status and id.
        dest.writeString(applyPic);
        dest.writeLong(applyTime);
        dest.writeInt(applyUserId);
        dest.writeString(applyUserName);
        // writeTypedList calls each element's own writeToParcel, so ApprovedInfo and
        // LeavePersonInfo must keep their own read and write orders in step too.
        dest.writeTypedList(approved);
        dest.writeTypedList(nextApproved);
        dest.writeTypedList(copyUsers);
        dest.writeString(censor);
        dest.writeString(copyPerson);
        dest.writeInt(disease);
        dest.writeInt(leaveType);
        dest.writeInt(matter);
        dest.writeString(diseaseName);
        dest.writeLong(endTime);
        dest.writeString(matterName);
        dest.writeString(picSummary1);
        dest.writeString(picSummary2);
        dest.writeString(picSummary3);
        dest.writeString(reason);
        dest.writeLong(startTime);
        dest.writeInt(status);
        dest.writeInt(id);
    }
}
