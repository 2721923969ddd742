/*
 * Two-level selectable tree: a GroupItem holds an id, a name, a type, a check flag and a list of
 * ChildItem entries. Both levels implement Parcelable so the whole tree can travel in a Parcel.
 * Each level writes its fields in a fixed order in writeToParcel, and its Parcel constructor reads
 * them back in that same order. The group writes its children last with writeTypedList and
 * rebuilds them through ChildItem.CREATOR.
 */
package net.allerex.school.component_notice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GroupItem implements Parcelable {
    public int id;
    public String name;
    public int type;
    //是否选中
    public boolean check;
    /**
     * Only the Parcel constructor fills this list; the other constructors leave it null until a
     * caller assigns it, and a null list comes back out of a Parcel as null.
     */
    public List<ChildItem> childItems;

    public GroupItem() {
    }

    public GroupItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public GroupItem(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public GroupItem(int id, String name, int type, boolean check) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.check = check;
    }

    /**
     * Reads type, check, name, id and then the children, matching writeToParcel step by step;
     * reordering either side without the other shifts every later value. The check flag travels as
     * a single byte, where any nonzero value means true.
     */
    protected GroupItem(Parcel in) {
        type = in.readInt();
        check = in.readByte() != 0;
        name = in.readString();
        id = in.readInt();
        childItems = in.createTypedArrayList(ChildItem.CREATOR);
    }

    public static final Creator<GroupItem> CREATOR = new Creator<GroupItem>() {
        @Override
        public GroupItem createFromParcel(Parcel in) {
            return new GroupItem(in);
        }

        @Override
        public GroupItem[] newArray(int size) {
            return new GroupItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeTypedList(childItems);
    }

    /**
     * Leaf entry with the group's fields but no children. Its Parcel order is check, name, id,
     * type, which differs from the group's order, so each class's reader must match its own
     * writer.
     */
    public static class ChildItem implements Parcelable {
        public int id;
        public String name;
        public int type;
        public boolean check;

        public ChildItem() {
        }

        public ChildItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public ChildItem(int id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        public ChildItem(int id, String name, int type, boolean check) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.check = check;
        }

        protected ChildItem(Parcel in) {
            check = in.readByte() != 0;
            name = in.readString();
            id = in.readInt();
            type = in.readInt();
        }

        public static final Creator<ChildItem> CREATOR = new Creator<ChildItem>() {
            @Override
            public ChildItem createFromParcel(Parcel in) {
                return new ChildItem(in);
            }

            @Override
            public ChildItem[] newArray(int size) {
                return new ChildItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (check ? 1 : 0));
            dest.writeString(name);
            dest.writeInt(id);
            dest.writeInt(type);
        }
    }
}
