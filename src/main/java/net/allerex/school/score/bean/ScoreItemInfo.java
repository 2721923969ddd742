/*
 * Score record for one course, parcelable so it can be passed between Android components. The
 * Parcel constructor and writeToParcel must keep the same field order and types, as values are
 * stored positionally.
 */
package net.allerex.school.score.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoreItemInfo implements Parcelable {
    public String bak1;
    public String bak2;
    public String bak3;
    public String bak4;
    public String bak5;
    public String bak6;
    public String bak7;
    public String course;
    public int courseId;
    public String evaluation;
    public int examId;
    public String headmasterpic;
    public int id;
    public String remark;
    /**
     * Stored as a float, so string concatenation in the adapters shows whole scores with a
     * trailing .0, for example 90.0.
     */
    public float score;
    public int semesterId;
    /**
     * A long value where 0 is read by ScoreListAdapter as no send date.
     */
    public long sendDate;
    public int studentId;
    public String studentName;
    public String totalRemark;

    public ScoreItemInfo() {
    }

    /**
     * Order mirrors writeToParcel field for field; score uses readFloat and sendDate readLong to
     * match their writes, and a mismatch would shift every later value.
     */
    protected ScoreItemInfo(Parcel in) {
        bak1 = in.readString();
        bak2 = in.readString();
        bak3 = in.readString();
        bak4 = in.readString();
        bak5 = in.readString();
        bak6 = in.readString();
        bak7 = in.readString();
        course = in.readString();
        courseId = in.readInt();
        evaluation = in.readString();
        examId = in.readInt();
        headmasterpic = in.readString();
        id = in.readInt();
        remark = in.readString();
        score = in.readFloat();
        semesterId = in.readInt();
        sendDate = in.readLong();
        studentId = in.readInt();
        studentName = in.readString();
        totalRemark = in.readString();
    }

    public static final Creator<ScoreItemInfo> CREATOR = new Creator<ScoreItemInfo>() {
        @Override
        public ScoreItemInfo createFromParcel(Parcel in) {
            return new ScoreItemInfo(in);
        }

        @Override
        public ScoreItemInfo[] newArray(int size) {
            return new ScoreItemInfo[size];
        }
    };

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flags are ignored; writeString accepts null, and readString gives null back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(bak1);
        parcel.writeString(bak2);
        parcel.writeString(bak3);
        parcel.writeString(bak4);
        parcel.writeString(bak5);
        parcel.writeString(bak6);
        parcel.writeString(bak7);
        parcel.writeString(course);
        parcel.writeInt(courseId);
        parcel.writeString(evaluation);
        parcel.writeInt(examId);
        parcel.writeString(headmasterpic);
        parcel.writeInt(id);
        parcel.writeString(remark);
        parcel.writeFloat(score);
        parcel.writeInt(semesterId);
        parcel.writeLong(sendDate);
        parcel.writeInt(studentId);
        parcel.writeString(studentName);
        parcel.writeString(totalRemark);
    }
}
