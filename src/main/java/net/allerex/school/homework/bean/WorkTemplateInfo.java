/*
 * Parcelable bean of public fields whose identity is its id alone, since equals and hashCode use
 * only id. The Parcel constructor reads fields in the same order writeToParcel writes them.
 */
package net.allerex.school.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkTemplateInfo implements Parcelable {
    public String content;
    public String courseName;
    public int courseid;
    public long createTime;
    public int id;


    public WorkTemplateInfo() {
    }

    @Override
    public int hashCode() {
        // The hash is the id itself, so beans that are equal by id always share a hash; an unset
        // id gives 0.
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj == null)
            return false;
        if (obj instanceof WorkTemplateInfo) {
            if (((WorkTemplateInfo) obj).id == this.id)
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * Reads content, courseName, courseid, createTime and id in that order, which must match
     * writeToParcel because Parcel values are positional.
     */
    protected WorkTemplateInfo(Parcel in) {
        content = in.readString();
        courseName = in.readString();
        courseid = in.readInt();
        createTime = in.readLong();
        id = in.readInt();
    }

    public static final Creator<WorkTemplateInfo> CREATOR = new Creator<WorkTemplateInfo>() {
        @Override
        public WorkTemplateInfo createFromParcel(Parcel in) {
            return new WorkTemplateInfo(in);
        }

        @Override
        public WorkTemplateInfo[] newArray(int size) {
            return new WorkTemplateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(courseName);
        dest.writeInt(courseid);
        // createTime is a long, so it is written with writeLong here and read with readLong in the
        // constructor.
        dest.writeLong(createTime);
        dest.writeInt(id);
    }
}
