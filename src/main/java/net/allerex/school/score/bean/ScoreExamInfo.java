/*
 * Exam record that can travel between Android components as a Parcel. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order with matching types, because
 * a Parcel holds values positionally without field names; CREATOR is the entry point the platform
 * uses to rebuild instances.
 */
package net.allerex.school.score.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoreExamInfo implements Parcelable{
    public String bak1;
    public String bak2;
    public String bak3;
    public String bak4;
    public String bak5;
    public String classIds;
    public String classNames;
    public String courseIds;
    public String courseNames;
    public int examLevelId;
    public int examType;
    public String examTypeName;
    public int id;
    public String inputTime;
    public String name;
    public int semesterId;
    public String semesterName;
    public String sendState;
    public String sendTime;
    public int sid;
    public String startTime;
    public String state;
    public int tempId;
    public int uid;

    public ScoreExamInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding or moving a field means
     * changing both methods together, or every later value lands in the wrong field.
     */
    protected ScoreExamInfo(Parcel in) {
        bak1 = in.readString();
        bak2 = in.readString();
        bak3 = in.readString();
        bak4 = in.readString();
        bak5 = in.readString();
        classIds = in.readString();
        classNames = in.readString();
        courseIds = in.readString();
        courseNames = in.readString();
        examLevelId = in.readInt();
        examType = in.readInt();
        examTypeName = in.readString();
        id = in.readInt();
        inputTime = in.readString();
        name = in.readString();
        semesterId = in.readInt();
        semesterName = in.readString();
        sendState = in.readString();
        sendTime = in.readString();
        sid = in.readInt();
        startTime = in.readString();
        state = in.readString();
        tempId = in.readInt();
        uid = in.readInt();
    }

    /**
     * Parcelable requires this static field; newArray supports unparcelling arrays.
     */
    public static final Creator<ScoreExamInfo> CREATOR = new Creator<ScoreExamInfo>() {
        @Override
        public ScoreExamInfo createFromParcel(Parcel in) {
            return new ScoreExamInfo(in);
        }

        @Override
        public ScoreExamInfo[] newArray(int size) {
            return new ScoreExamInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    /**
     * The flags argument i is not consulted; every field is written unconditionally, and null
     * strings are carried as null by writeString.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(bak1);
        parcel.writeString(bak2);
        parcel.writeString(bak3);
        parcel.writeString(bak4);
        parcel.writeString(bak5);
        parcel.writeString(classIds);
        parcel.writeString(classNames);
        parcel.writeString(courseIds);
        parcel.writeString(courseNames);
        parcel.writeInt(examLevelId);
        parcel.writeInt(examType);
        parcel.writeString(examTypeName);
        parcel.writeInt(id);
        parcel.writeString(inputTime);
        parcel.writeString(name);
        parcel.writeInt(semesterId);
        parcel.writeString(semesterName);
        parcel.writeString(sendState);
        parcel.writeString(sendTime);
        parcel.writeInt(sid);
        parcel.writeString(startTime);
        parcel.writeString(state);
        parcel.writeInt(tempId);
        parcel.writeInt(uid);
    }
}
