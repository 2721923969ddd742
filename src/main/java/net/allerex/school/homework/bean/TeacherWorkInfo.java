/*
 * Carries one homework record for the homework lists and detail views, exposing fields through
 * getters and moving the record between components as a Parcelable. Only isSubmit, readStatus and
 * isFinished have setters, so those three flags can be changed on the held object without
 * rebuilding it. Equality and hashing use id alone, and each of the four attachment lists is
 * created empty on first access, which keeps them non-null in the getters and in the parcel.
 */
package net.allerex.school.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One published homework as the lists and the detail give it: the class and course it went to,
 * its teacher, text and attachments, the read and unread counts (teacher side), and for a pupil
 * whether he has read it (readStatus), finished it (isFinished) and whether the teacher has read
 * the answer (isRead). isSubmit is 1 when answers are handed in online. Equal by id.
 */
public class TeacherWorkInfo implements Parcelable {
    /**
     * The record's identity; equals and hashCode compare nothing else.
     */
    private int id;
    private String content;
    private String courseName;
    private String teacherName;
    private String className;
    private int classId;
    private long courseId;
    private long inputtime;
    private int type;
    private int isSubmit;
    private int readStatus;
    private int isFinished;
    private int isRead;
    private int readNum;
    private int unreadNum;
    private List<WorkFileBean> audio;
    private List<WorkFileBean> document;
    private List<WorkFileBean> picsummary;
    private List<WorkFileBean> video;

    public TeacherWorkInfo() {
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getClassName() {
        return className;
    }

    public int getClassId() {
        return classId;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getInputtime() {
        return inputtime;
    }

    public int getType() {
        return type;
    }

    public int getIsSubmit() {
        return isSubmit;
    }

    /**
     * Changes the flag only on this object; nothing in this class sends the change anywhere.
     */
    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public List<WorkFileBean> getAudio() {
        // A null list is replaced by a new empty one stored in the field, so later calls return
        // that same list and additions to it stay with the record.
        return audio == null ? (audio = new ArrayList<>()) : audio;
    }

    public List<WorkFileBean> getDocument() {
        return document == null ? (document = new ArrayList<>()) : document;
    }

    public List<WorkFileBean> getPicsummary() {
        return picsummary == null ? (picsummary = new ArrayList<>()) : picsummary;
    }

    public List<WorkFileBean> getVideo() {
        return video == null ? (video = new ArrayList<>()) : video;
    }

    @Override
    public int hashCode() {
        // Matches equals: records with the same id hash alike, so a refreshed copy finds the old
        // one in a set or map by id.
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the id is compared, so two records with the same id but different counts or flags
        // are equal, e.g. in List.contains or indexOf.
        return obj instanceof TeacherWorkInfo && ((TeacherWorkInfo) obj).id == id;
    }

    /**
     * Must read in writeToParcel's exact order: id, the four strings, classId, courseId and
     * inputtime, then the seven ints from type to unreadNum, then the four lists.
     */
    protected TeacherWorkInfo(Parcel in) {
        id = in.readInt();
        content = in.readString();
        courseName = in.readString();
        teacherName = in.readString();
        className = in.readString();
        classId = in.readInt();
        courseId = in.readLong();
        inputtime = in.readLong();
        type = in.readInt();
        isSubmit = in.readInt();
        readStatus = in.readInt();
        isFinished = in.readInt();
        isRead = in.readInt();
        readNum = in.readInt();
        unreadNum = in.readInt();
        // The lists come back non-null, since writeToParcel writes each one through its getter.
        audio = in.createTypedArrayList(WorkFileBean.CREATOR);
        document = in.createTypedArrayList(WorkFileBean.CREATOR);
        picsummary = in.createTypedArrayList(WorkFileBean.CREATOR);
        video = in.createTypedArrayList(WorkFileBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeString(courseName);
        dest.writeString(teacherName);
        dest.writeString(className);
        dest.writeInt(classId);
        dest.writeLong(courseId);
        dest.writeLong(inputtime);
        dest.writeInt(type);
        dest.writeInt(isSubmit);
        dest.writeInt(readStatus);
        dest.writeInt(isFinished);
        dest.writeInt(isRead);
        dest.writeInt(readNum);
        dest.writeInt(unreadNum);
        // The getters turn any null list into an empty one before writing, so the reader always
        // finds a list at this position.
        dest.writeTypedList(getAudio());
        dest.writeTypedList(getDocument());
        dest.writeTypedList(getPicsummary());
        dest.writeTypedList(getVideo());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeacherWorkInfo> CREATOR = new Creator<TeacherWorkInfo>() {
        @Override
        public TeacherWorkInfo createFromParcel(Parcel in) {
            return new TeacherWorkInfo(in);
        }

        @Override
        public TeacherWorkInfo[] newArray(int size) {
            return new TeacherWorkInfo[size];
        }
    };
}
