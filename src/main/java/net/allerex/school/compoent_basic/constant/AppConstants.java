package net.allerex.school.compoent_basic.constant;

import net.allerex.school.compoent_basic.utils.SDCardUtils;
import net.allerex.school.compoent_basic.utils.Utils;

/**
 * Folders for temporary files: pictures being published (TEMP_FILE) and homework attachments
 * (WORK_TEMP_FILE).
 */
public class AppConstants {
    public static final String TEMP_FILE = SDCardUtils.getDiskCacheDir(Utils.getApp()) + "temp";
    public static final String WORK_TEMP_FILE = SDCardUtils.getDiskCacheDir(Utils.getApp()) + "work_temp";
}
