/*
 * Holds one work record as a mutable bean of text, media-path and numeric fields, with a getter
 * and setter for each. Its identity is the id alone: equals and hashCode read only id, so two
 * instances with the same id but different content compare equal and collide in hash sets and
 * maps. The bean can travel through an Android Parcel. writeToParcel writes every field in a fixed
 * sequence, and the protected Parcel constructor, reached through CREATOR, reads them back in that
 * same sequence.
 */
package net.allerex.school.component_work.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkInfo implements Parcelable {
    /**
     * Declared first but written to the parcel near the end, just after videoPath, because field
     * declaration order has no bearing on the parcel layout.
     */
    private int audioDuration;
    private String bak4;
    private String bak5;
    private String audioPath;
    private String className;
    private int classid;
    private String content;
    private String courseName;
    private int courseid;
    private int id;
    /**
     * The only long field, so it is written with writeLong and read with readLong; changing its
     * type means changing both parcel methods.
     */
    private long inputtime;
    private int isFinished;
    private int issubmit;
    private String picsummary1;
    private String picsummary2;
    private String picsummary3;
    private int readstatus;
    private String teacher;
    private int type;
    private String videoPath;
    private int weekin;

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getBak4() {
        return bak4;
    }

    public void setBak4(String bak4) {
        this.bak4 = bak4;
    }

    public String getBak5() {
        return bak5;
    }

    public void setBak5(String bak5) {
        this.bak5 = bak5;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getInputtime() {
        return inputtime;
    }

    public void setInputtime(long inputtime) {
        this.inputtime = inputtime;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public int getIssubmit() {
        return issubmit;
    }

    public void setIssubmit(int issubmit) {
        this.issubmit = issubmit;
    }

    public String getPicsummary1() {
        return picsummary1;
    }

    public void setPicsummary1(String picsummary1) {
        this.picsummary1 = picsummary1;
    }

    public String getPicsummary2() {
        return picsummary2;
    }

    public void setPicsummary2(String picsummary2) {
        this.picsummary2 = picsummary2;
    }

    public String getPicsummary3() {
        return picsummary3;
    }

    public void setPicsummary3(String picsummary3) {
        this.picsummary3 = picsummary3;
    }

    public int getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(int readstatus) {
        this.readstatus = readstatus;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getWeekin() {
        return weekin;
    }

    public void setWeekin(int weekin) {
        this.weekin = weekin;
    }


    /**
     * Leaves the int and long fields at zero and the strings at null, so each string getter
     * returns null until its setter runs.
     */
    public WorkInfo() {
    }

    @Override
    public int hashCode() {
        // Uses id directly as the hash, so every instance with a given id lands in the same
        // bucket, which keeps it consistent with equals; an unset id hashes to 0.
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj == null)
            return false;
        // Subclass instances also pass this check, and only id is compared, so two beans with id 5
        // and different content are equal.
        if (obj instanceof WorkInfo) {
            if (((WorkInfo) obj).id == this.id)
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values are positional,
     * so reordering, adding or removing a read here without the same change there shifts every
     * later value into the wrong field.
     */
    protected WorkInfo(Parcel in) {
        bak4 = in.readString();
        bak5 = in.readString();
        audioPath = in.readString();
        className = in.readString();
        classid = in.readInt();
        content = in.readString();
        courseName = in.readString();
        courseid = in.readInt();
        id = in.readInt();
        inputtime = in.readLong();
        isFinished = in.readInt();
        issubmit = in.readInt();
        picsummary1 = in.readString();
        picsummary2 = in.readString();
        picsummary3 = in.readString();
        readstatus = in.readInt();
        teacher = in.readString();
        type = in.readInt();
        videoPath = in.readString();
        audioDuration = in.readInt();
        weekin = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format: strings and ints in the listed sequence, ending
        // with audioDuration then weekin. It must stay in step with the Parcel constructor.
        dest.writeString(bak4);
        dest.writeString(bak5);
        dest.writeString(audioPath);
        dest.writeString(className);
        dest.writeInt(classid);
        dest.writeString(content);
        dest.writeString(courseName);
        dest.writeInt(courseid);
        dest.writeInt(id);
        dest.writeLong(inputtime);
        dest.writeInt(isFinished);
        dest.writeInt(issubmit);
        dest.writeString(picsummary1);
        dest.writeString(picsummary2);
        dest.writeString(picsummary3);
        dest.writeInt(readstatus);
        dest.writeString(teacher);
        dest.writeInt(type);
        dest.writeString(videoPath);
        dest.writeInt(audioDuration);
        dest.writeInt(weekin);
    }

    /**
     * The Android framework uses this creator to rebuild instances from a Parcel, and it must be
     * public, static and named CREATOR.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<WorkInfo> CREATOR = new Parcelable.Creator<WorkInfo>() {
        @Override
        public WorkInfo createFromParcel(Parcel in) {
            return new WorkInfo(in);
        }

        @Override
        public WorkInfo[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new WorkInfo[size];
        }
    };
}
