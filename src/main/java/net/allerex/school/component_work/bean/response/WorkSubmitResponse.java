/*
 * BaseBean subclass whose data field holds a WorkSubmitBean page of WorkSubmitInfo records,
 * alongside counters and prev/next flags. WorkSubmitInfo implements Parcelable, so a single record
 * can pass through a Parcel. Its writeToParcel and its Parcel constructor must keep one shared
 * field order.
 */
package net.allerex.school.component_work.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class WorkSubmitResponse extends BaseBean {
    private WorkSubmitBean data;

    public WorkSubmitBean getData() {
        return data;
    }

    public void setData(WorkSubmitBean data) {
        this.data = data;
    }

    public static class WorkSubmitBean {
        public int current;
        public boolean next;
        public int pages;
        public boolean prev;
        public List<WorkSubmitInfo> records;
        public int size;
        public int total;
    }

    public static class WorkSubmitInfo implements Parcelable {
        public String className;
        public String stuname;
        public int classid;
        /**
         * This field is separate from classid despite the near-identical name. Both are stored and
         * parcelled on their own, so setting one leaves the other at its own value.
         */
        public int classId;
        public int id;
        public int stuid;
        public long subtime;
        public String name;


        public WorkSubmitInfo() {
        }

        /**
         * Reads className, stuname and name, then the four ints and subtime, in the same order
         * writeToParcel uses. name comes third here even though it is declared last.
         */
        protected WorkSubmitInfo(Parcel in) {
            className = in.readString();
            stuname = in.readString();
            name = in.readString();
            classid = in.readInt();
            classId = in.readInt();
            id = in.readInt();
            stuid = in.readInt();
            subtime = in.readLong();
        }

        public static final Creator<WorkSubmitInfo> CREATOR = new Creator<WorkSubmitInfo>() {
            @Override
            public WorkSubmitInfo createFromParcel(Parcel in) {
                return new WorkSubmitInfo(in);
            }

            @Override
            public WorkSubmitInfo[] newArray(int size) {
                return new WorkSubmitInfo[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(className);
            dest.writeString(stuname);
            dest.writeString(name);
            dest.writeInt(classid);
            dest.writeInt(classId);
            dest.writeInt(id);
            dest.writeInt(stuid);
            dest.writeLong(subtime);
        }
    }
}
