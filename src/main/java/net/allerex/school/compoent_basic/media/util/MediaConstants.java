/*
 * Absolute folder paths for recorded video and audio, each built once when the class loads from
 * the app's disk cache directory.
 */
package net.allerex.school.compoent_basic.media.util;

import net.allerex.school.compoent_basic.utils.SDCardUtils;
import net.allerex.school.compoent_basic.utils.Utils;

/**
 * Folders for recordings, under the app's disk cache.
 */
public class MediaConstants {
    public static final String WORK_VEDIO = SDCardUtils.getDiskCacheDir(Utils.getApp()) + "/work_video";
    public static final String WORK_AUDIO = SDCardUtils.getDiskCacheDir(Utils.getApp()) + "/work_audio";
}
