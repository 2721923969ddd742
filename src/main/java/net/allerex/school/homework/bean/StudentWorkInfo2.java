/*
 * Carries one student submission as read-only data and moves it between components as a
 * Parcelable. Each of the three attachment lists is created empty on first access and stored, so
 * its getter never returns null and callers may add to the returned list. writeToParcel and the
 * Parcel constructor must stay in step field by field.
 */
package net.allerex.school.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One pupil's answer to a homework: text and attachments, who handed it in (stuId, stuName,
 * className) and when (subtime); updateStatus 1 when the teacher asked for it again.
 */
public class StudentWorkInfo2 implements Parcelable {
    private int id;
    private int taskId;
    private long stuId;
    private String stuName;
    private String className;
    private long subtime;
    private int updateStatus;
    private String content;
    private List<WorkFileBean> audio;
    private List<WorkFileBean> picsummary;
    private List<WorkFileBean> video;

    public StudentWorkInfo2() {
    }

    public int getId() {
        return id;
    }

    public long getStuId() {
        return stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public String getClassName() {
        return className;
    }

    public long getSubtime() {
        return subtime;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public String getContent() {
        return content;
    }

    public List<WorkFileBean> getAudio() {
        // A null list is replaced by a new empty one kept in the field, so repeated calls return
        // the same list and changes to it stay in this object.
        return audio == null ? (audio = new ArrayList<>()) : audio;
    }

    public List<WorkFileBean> getPicsummary() {
        return picsummary == null ? (picsummary = new ArrayList<>()) : picsummary;
    }

    public List<WorkFileBean> getVideo() {
        return video == null ? (video = new ArrayList<>()) : video;
    }

    /**
     * Same order as writeToParcel: the ints, longs and strings first, then the audio, picsummary
     * and video lists.
     */
    protected StudentWorkInfo2(Parcel in) {
        id = in.readInt();
        taskId = in.readInt();
        stuId = in.readLong();
        stuName = in.readString();
        className = in.readString();
        subtime = in.readLong();
        updateStatus = in.readInt();
        content = in.readString();
        // Because writeToParcel always writes a list, each restored list is non-null, though it
        // may be empty.
        audio = in.createTypedArrayList(WorkFileBean.CREATOR);
        picsummary = in.createTypedArrayList(WorkFileBean.CREATOR);
        video = in.createTypedArrayList(WorkFileBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(taskId);
        dest.writeLong(stuId);
        dest.writeString(stuName);
        dest.writeString(className);
        dest.writeLong(subtime);
        dest.writeInt(updateStatus);
        dest.writeString(content);
        // Written through the getters, so a null field goes out as an empty list rather than null.
        dest.writeTypedList(getAudio());
        dest.writeTypedList(getPicsummary());
        dest.writeTypedList(getVideo());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StudentWorkInfo2> CREATOR = new Creator<StudentWorkInfo2>() {
        @Override
        public StudentWorkInfo2 createFromParcel(Parcel in) {
            return new StudentWorkInfo2(in);
        }

        @Override
        public StudentWorkInfo2[] newArray(int size) {
            return new StudentWorkInfo2[size];
        }
    };
}
