/*
 * Carries one student performance record, as listed in PerformanceResponse pages and returned by
 * the details call. As a Parcelable, it can be passed between Android components. The parcel
 * constructor must read the fields in exactly the order and types that writeToParcel writes them.
 */
package net.allerex.school.performance.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PerformanceInfo implements Parcelable {
    /**
     * PerformanceAdapter shows bak1 as the class label in preference to communityName.
     */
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
    /**
     * PerformanceAdapter reads this through DateUtil.timeConvert to get the day it shows and
     * compares in its date headers.
     */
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

    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public PerformanceInfo() {
    }


    /**
     * Fields come back purely by position, so a new field must go at the same place here and in
     * writeToParcel, with matching read and write types. For example, inputTime is the twelfth
     * value and must be read with readLong, or every later field shifts.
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
     * Android uses this to rebuild instances and arrays from a parcel.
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

    @Override
    public int describeContents() {
        return 0;
    }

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
}
