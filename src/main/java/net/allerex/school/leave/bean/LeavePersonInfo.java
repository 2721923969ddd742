/*
 * Holds a person as an id, a name and the avatar url in head, and carries it between screens as a
 * Parcelable. writeToParcel writes id, name and head, and the Parcel constructor reads them back
 * in that same order. A new field needs the same position on both sides. The public constructor
 * builds one directly from the three values.
 */
package net.allerex.school.leave.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A teacher who may approve a leave request or receive a copy of it: id, name and avatar. */
public class LeavePersonInfo implements Parcelable {
    private int id;
    private String name;
    private String head;

    public LeavePersonInfo(int id, String name, String head) {
        this.id = id;
        this.name = name;
        this.head = head;
    }

    protected LeavePersonInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        head = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(head);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LeavePersonInfo> CREATOR = new Creator<LeavePersonInfo>() {
        @Override
        public LeavePersonInfo createFromParcel(Parcel in) {
            return new LeavePersonInfo(in);
        }

        @Override
        public LeavePersonInfo[] newArray(int size) {
            return new LeavePersonInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }
}
