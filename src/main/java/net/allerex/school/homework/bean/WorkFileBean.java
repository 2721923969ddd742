package net.allerex.school.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One attachment of a homework or an answer: its uploaded url and/or local path, its type (".jpg",
 * ".mp4", ".mp3", or a file extension for annexes), the clip length in seconds, and where it came
 * from (1 recorded or uploaded here, 2 local with the upload still pending or failed).
 */
public class WorkFileBean implements Parcelable {
    private String url;
    private String path;
    private String type;
    private int duration;
    private int from;
    private String name;
    private long size;

    public WorkFileBean() {
    }

    public WorkFileBean(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /** The file name, or the last part of the path or url when none was given. */
    public String getName() {
        if (name != null && !name.isEmpty()) return name;
        String p = path != null && !path.isEmpty() ? path : url;
        return p == null ? "" : new File(p).getName();
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Bytes: the local file's length, or the size the server gave. */
    public long getSize() {
        if (size == 0 && path != null && new File(path).exists()) return new File(path).length();
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    protected WorkFileBean(Parcel in) {
        url = in.readString();
        path = in.readString();
        type = in.readString();
        duration = in.readInt();
        from = in.readInt();
        name = in.readString();
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(path);
        dest.writeString(type);
        dest.writeInt(duration);
        dest.writeInt(from);
        dest.writeString(name);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WorkFileBean> CREATOR = new Creator<WorkFileBean>() {
        @Override
        public WorkFileBean createFromParcel(Parcel in) {
            return new WorkFileBean(in);
        }

        @Override
        public WorkFileBean[] newArray(int size) {
            return new WorkFileBean[size];
        }
    };
}
