/*
 * Adds a WorkSubmitList payload to BaseBean, kept private behind getData and setData. The payload
 * lists SubmitInfo entries, which implement Parcelable so they can go into a Bundle or Intent.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package net.allerex.school.homework.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class WorkSubmitListResponse extends BaseBean {
    private WorkSubmitList data;

    public WorkSubmitList getData() {
        return data;
    }

    public void setData(WorkSubmitList data) {
        this.data = data;
    }

    public static class WorkSubmitList {
        public List<SubmitInfo> records;
        public int total;
        public int size;
        public int pages;
        public int current;
        public boolean next;
        public boolean prev;
    }

    public static class SubmitInfo implements Parcelable {
        public int id;
        public String stuName;
        public String className;
        public int taskId;
        public long subtime;
        public int updateStatus;
        /**
         * Not parceled, so a copy rebuilt through CREATOR has checked false.
         */
        public boolean checked;

        /**
         * Reads in the exact order writeToParcel wrote: int, string, string, int, long, int.
         * Changing either side alone misaligns every later field.
         */
        protected SubmitInfo(Parcel in) {
            id = in.readInt();
            stuName = in.readString();
            className = in.readString();
            taskId = in.readInt();
            subtime = in.readLong();
            updateStatus = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(stuName);
            dest.writeString(className);
            dest.writeInt(taskId);
            dest.writeLong(subtime);
            dest.writeInt(updateStatus);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        /**
         * The Android framework looks up this static field by name to rebuild instances.
         */
        public static final Creator<SubmitInfo> CREATOR = new Creator<SubmitInfo>() {
            @Override
            public SubmitInfo createFromParcel(Parcel in) {
                return new SubmitInfo(in);
            }

            @Override
            public SubmitInfo[] newArray(int size) {
                return new SubmitInfo[size];
            }
        };

        /**
         * No-arg constructor left for code that builds entries without a Parcel.
         */
        public SubmitInfo() {

        }
    }
}
