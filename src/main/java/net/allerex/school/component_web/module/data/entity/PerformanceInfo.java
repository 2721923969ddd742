/*
 * Carries one performance record between Android components by writing its fields into a Parcel
 * and rebuilding the record from one. writeToParcel and the Parcel constructor move the fields in
 * the same order and with the same primitive types, and CREATOR exposes that constructor to the
 * framework. The no-argument constructor creates an empty record whose public fields are then
 * filled by assignment.
 */
package net.allerex.school.component_web.module.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PerformanceInfo implements Parcelable {
    public String bak1;
    public String bak2;
    public String bak3;
    public String bak4;
    public String className;
    public String communityName;
    public int communityId;
    public String content;
    public String deleteFlag;
    public int gradeId;
    public int id;
    public long inputTime;
    public int performanceStatusId;
    public String performanceStatusName;
    public String picSummary;
    public String readStatus;
    public int section;
    public int semesterId;
    public String sendState;
    public long sendTime;
    public int sid;
    public int stuId;
    public String studentName;
    public String subject;
    public int weekIn;

    public PerformanceInfo() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. A Parcel carries no field
     * names, so adding, removing or reordering a line here without the same change there shifts
     * every later value into the wrong field or type.
     */
    protected PerformanceInfo(Parcel in) {
        bak1 = in.readString();
        bak2 = in.readString();
        bak3 = in.readString();
        bak4 = in.readString();
        className = in.readString();
        communityName = in.readString();
        communityId = in.readInt();
        content = in.readString();
        deleteFlag = in.readString();
        gradeId = in.readInt();
        id = in.readInt();
        inputTime = in.readLong();
        performanceStatusId = in.readInt();
        performanceStatusName = in.readString();
        picSummary = in.readString();
        readStatus = in.readString();
        section = in.readInt();
        semesterId = in.readInt();
        sendState = in.readString();
        sendTime = in.readLong();
        sid = in.readInt();
        stuId = in.readInt();
        studentName = in.readString();
        subject = in.readString();
        weekIn = in.readInt();
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors, which matches the fields,
     * since each one is a string or a primitive.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. Null strings survive the round trip, because writeString records null and
     * readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bak1);
        dest.writeString(bak2);
        dest.writeString(bak3);
        dest.writeString(bak4);
        dest.writeString(className);
        dest.writeString(communityName);
        dest.writeInt(communityId);
        dest.writeString(content);
        dest.writeString(deleteFlag);
        dest.writeInt(gradeId);
        dest.writeInt(id);
        dest.writeLong(inputTime);
        dest.writeInt(performanceStatusId);
        dest.writeString(performanceStatusName);
        dest.writeString(picSummary);
        dest.writeString(readStatus);
        dest.writeInt(section);
        dest.writeInt(semesterId);
        dest.writeString(sendState);
        dest.writeLong(sendTime);
        dest.writeInt(sid);
        dest.writeInt(stuId);
        dest.writeString(studentName);
        dest.writeString(subject);
        dest.writeInt(weekIn);
    }

    /**
     * Android looks this field up by name to unmarshal the class, so it must stay public, static
     * and final and keep the name CREATOR; newArray supports typed array reads.
     */
    public static final Creator<PerformanceInfo> CREATOR = new Creator<PerformanceInfo>() {
        @Override
        public PerformanceInfo createFromParcel(Parcel in) {
            return new PerformanceInfo(in);
        }

        @Override
        public PerformanceInfo[] newArray(int size) {
            return new PerformanceInfo[size];
        }
    };
}
