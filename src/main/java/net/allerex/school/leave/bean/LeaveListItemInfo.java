/*
 * Carries a leave request between screens as a Parcelable. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them: id, identityId, the eight strings, the three
 * times, then leaveType and status. A field added to one side must go at the same position in the
 * other, or every later value is read into the wrong field. Instances are built by CREATOR from a
 * parcel, while the public no-argument constructor leaves every field at its default.
 */
package net.allerex.school.leave.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One leave request as the lists, details and today's absentees show it: who (name, avatar, class
 * or department, identity id), when (applied, start, end in millis), the type (1 busy, 2 sick,
 * 3 other, 4 business) with its common matter or disease, the reason, and the state (0 pending,
 * 1 approved, 2 rejected) with the approver's reply.
 */
public class LeaveListItemInfo implements Parcelable {
    private int id;
    private int identityId;
    private String name;
    private String avatar;
    private String className;
    private String deptName;
    private String reason;
    private String diseaseName;
    private String matterName;
    private String replyMessage;
    private long applyTime;
    private long startTime;
    private long endTime;
    private int leaveType;
    private int status;

    public LeaveListItemInfo() {
    }

    /**
     * Mirrors writeToParcel step by step. Strings may come back null when they were written null.
     */
    protected LeaveListItemInfo(Parcel in) {
        id = in.readInt();
        identityId = in.readInt();
        name = in.readString();
        avatar = in.readString();
        className = in.readString();
        deptName = in.readString();
        reason = in.readString();
        diseaseName = in.readString();
        matterName = in.readString();
        replyMessage = in.readString();
        applyTime = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        leaveType = in.readInt();
        status = in.readInt();
    }

    /**
     * The order here is the contract that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(identityId);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(className);
        dest.writeString(deptName);
        dest.writeString(reason);
        dest.writeString(diseaseName);
        dest.writeString(matterName);
        dest.writeString(replyMessage);
        dest.writeLong(applyTime);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(leaveType);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors among the contents.
        return 0;
    }

    /**
     * Used by the framework to rebuild items from an Intent extra, as the details screen does with
     * getParcelableExtra.
     */
    public static final Creator<LeaveListItemInfo> CREATOR = new Creator<LeaveListItemInfo>() {
        @Override
        public LeaveListItemInfo createFromParcel(Parcel in) {
            return new LeaveListItemInfo(in);
        }

        @Override
        public LeaveListItemInfo[] newArray(int size) {
            return new LeaveListItemInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getIdentityId() {
        return identityId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClassName() {
        return className;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getReason() {
        return reason;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public String getMatterName() {
        return matterName;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getLeaveType() {
        return leaveType;
    }

    public int getStatus() {
        return status;
    }
}
