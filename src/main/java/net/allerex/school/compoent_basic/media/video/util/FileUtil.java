package net.allerex.school.compoent_basic.media.video.util;

import android.media.MediaMetadataRetriever;

/**
 * Media file helpers of the camera view.
 */
public class FileUtil {

    /** The length of an audio or video file (path or URL) in milliseconds, "0" when unknown. */
    public static String getRingDuring(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new java.util.HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? "0" : duration;
        } catch (Exception e) {
            return "0";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
