package net.allerex.school.growth.bean;

import android.graphics.drawable.Drawable;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * The drawable fields are filled in by GrowthStudentViewModel once the lit and unlit icons
 * download, and stay null until then.
 */
public class EvaluationStatusResponse extends BaseBean {
    public List<EvaluationStatusInfo> data;

    public static class EvaluationStatusInfo {
        public int id;
        public String name;
        public int sid;
        public String picsummary;//点亮图标
        public String picsummary1;//未点亮图标

        // Filled on the device, never read from the answer: transient keeps Gson from mapping
        // Drawable's own fields (which it cannot reach on a JDK host).
        public transient Drawable drawable = null;
        public transient Drawable drawable1 = null;
    }
}
