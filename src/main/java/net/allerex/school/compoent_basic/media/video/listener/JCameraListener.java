package net.allerex.school.compoent_basic.media.video.listener;

import android.graphics.Bitmap;

/**
 * What BasicCameraView produced: a picture, or a video file with its first frame.
 */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
