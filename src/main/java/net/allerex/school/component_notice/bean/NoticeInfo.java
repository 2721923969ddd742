/*
 * Notice record used by the list, system-list and detail responses, made Parcelable so a notice
 * can be handed between components, and identified solely by its numeric id. writeToParcel and the
 * Parcel constructor walk the same fixed sequence of strings, ints and one long. That sequence is
 * the only thing tying the two together.
 */
package net.allerex.school.component_notice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NoticeInfo implements Parcelable {
    public String autograph;
    public String bak3;
    public String bak4;
    public String sid;
    public String title;
    public String publisher;
    public long sendtime;
    public String isReceipt;
    //是否需要阅读确认 (read from the server only; not carried in the Parcel)
    public String isOther;
    public String content;
    public String picsummary;
    public String picsummary1;
    public String picsummary2;
    public int id;
    public int uid;
    public String readStatus;
    //已读人数
    public int readCount;
    //未读人数
    public int unreadCount;
    public int receiptId;
    /**
     * Not written to the Parcel either, so a copy rebuilt from a Parcel has this list null.
     */
    public List<ChoiceInfo> choiceList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(autograph);
        parcel.writeString(bak3);
        parcel.writeString(bak4);
        parcel.writeInt(id);
        parcel.writeInt(uid);
        parcel.writeInt(readCount);
        parcel.writeInt(unreadCount);
        parcel.writeInt(receiptId);
        parcel.writeString(isReceipt);
        parcel.writeString(content);
        parcel.writeString(picsummary);
        parcel.writeString(picsummary1);
        parcel.writeString(picsummary2);
        parcel.writeString(publisher);
        parcel.writeString(readStatus);
        parcel.writeLong(sendtime);
        parcel.writeString(sid);
        parcel.writeString(title);
    }

    public NoticeInfo() {
    }

    protected NoticeInfo(Parcel parcel) {
        autograph=parcel.readString();
        bak3=parcel.readString();
        bak4=parcel.readString();
        id=parcel.readInt();
        uid=parcel.readInt();
        readCount=parcel.readInt();
        unreadCount=parcel.readInt();
        receiptId=parcel.readInt();
        isReceipt=parcel.readString();
        content=parcel.readString();
        picsummary=parcel.readString();
        picsummary1=parcel.readString();
        picsummary2=parcel.readString();
        publisher=parcel.readString();
        readStatus=parcel.readString();
        sendtime=parcel.readLong();
        sid=parcel.readString();
        title=parcel.readString();
    }

    public static final Creator<NoticeInfo> CREATOR = new Creator<NoticeInfo>() {
        @Override
        public NoticeInfo createFromParcel(Parcel in) {
            return new NoticeInfo(in);
        }

        @Override
        public NoticeInfo[] newArray(int size) {
            return new NoticeInfo[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        if (obj instanceof NoticeInfo) {
            return (((NoticeInfo) obj).id == this.id);
        }else{
            return false;
        }

    }

    @Override
    public int hashCode() {
        return this.id;
    }
}
