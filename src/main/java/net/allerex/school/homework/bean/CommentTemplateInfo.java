/*
 * Holds one comment template and passes it between components as a Parcelable, with equality and
 * hashing based on id alone.
 */
package net.allerex.school.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved comment template; equal by id.
 */
public class CommentTemplateInfo implements Parcelable {
    public int id;
    public String template;
    public long createDate;

    public CommentTemplateInfo() {
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes, so two copies with different text
        // count as the same entry in sets, maps and list lookups.
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CommentTemplateInfo && ((CommentTemplateInfo) obj).id == id;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one order without
     * the other garbles the restored values.
     */
    protected CommentTemplateInfo(Parcel in) {
        id = in.readInt();
        template = in.readString();
        createDate = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(template);
        dest.writeLong(createDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommentTemplateInfo> CREATOR = new Creator<CommentTemplateInfo>() {
        @Override
        public CommentTemplateInfo createFromParcel(Parcel in) {
            return new CommentTemplateInfo(in);
        }

        @Override
        public CommentTemplateInfo[] newArray(int size) {
            return new CommentTemplateInfo[size];
        }
    };
}
