/*
 * Carries image-editor settings as a Parcelable: a list of integer feature codes, the code
 * selected on start (-1 by default) and a crop aspect ratio string such as "4:3". convertCropRatio
 * turns that string into a float.
 */
package me.alnerix.imaging;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑功能配置
 */

public class EditConfig implements Parcelable {
    //图片编辑功能
    private List<Integer> limits;
    //启动时默认的编辑功能
    private int autoSelected = -1;
    //裁剪宽高比例
    private String cropAspectRatio = "";

    public EditConfig() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: list, int, string. Changing one
     * side without the other shifts every later field. The list is always created here, so an
     * unparcelled config never has null limits.
     */
    protected EditConfig(Parcel in) {
        limits = new ArrayList<>();
        in.readList(limits, Integer.class.getClassLoader());
        autoSelected = in.readInt();
        cropAspectRatio = in.readString();
    }


    public List<Integer> getLimits() {
        // A fresh empty list is returned without being stored, so adding to it does not change
        // this config.
        if (limits == null) return new ArrayList<>();
        return limits;
    }

    public void setLimits(List<Integer> limits) {
        this.limits = limits;
    }

    public int getAutoSelected() {
        return autoSelected;
    }

    public void setAutoSelected(int autoSelected) {
        this.autoSelected = autoSelected;
    }

    public String getCropAspectRatio() {
        return cropAspectRatio;
    }

    public void setCropAspectRatio(String cropAspectRatio) {
        this.cropAspectRatio = cropAspectRatio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(limits);
        dest.writeInt(autoSelected);
        dest.writeString(cropAspectRatio);
    }

    public static final Parcelable.Creator<EditConfig> CREATOR = new Creator<EditConfig>() {
        @Override
        public EditConfig createFromParcel(Parcel source) {
            return new EditConfig(source);
        }

        @Override
        public EditConfig[] newArray(int size) {
            return new EditConfig[size];
        }
    };

    /**
     * 裁剪宽高比例
     * @return float类型的比例
     */
    public float convertCropRatio() {
        // -1 means no usable ratio. It is returned for an empty string, a part count other than
        // two, an empty part, a non-integer part or a zero part. The result is the second number
        // over the first, so "16:9" gives 9/16 = 0.5625, and "16:" splits into one part and gives
        // -1.
        float ratio = -1f;
        if (!TextUtils.isEmpty(cropAspectRatio)){
            String[] ratios = cropAspectRatio.split(":");
            if (ratios.length == 2){
                try {
                    String first = ratios[0];
                    String last = ratios[1];
                    if (TextUtils.isEmpty(first) || TextUtils.isEmpty(last)) return -1f;
                    int f = Integer.parseInt(first);
                    int l = Integer.parseInt(last);

                    if (f != 0 && l != 0) {
                        ratio = l * 1.0f / f;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return ratio;
    }
}
