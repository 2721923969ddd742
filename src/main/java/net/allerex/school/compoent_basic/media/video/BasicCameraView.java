/*
 * A camera preview with one button whose meaning depends on the feature mode, reporting pictures
 * and videos to a JCameraListener. The camera follows the host's onResume and onPause, and the
 * preview starts once both the camera is open and the surface exists, whichever happens second.
 * Recording hands the unlocked camera to a MediaRecorder writing an mp4. On stop the camera is
 * reconnected, and the first frame is read back and reported with the file path. A non-null
 * recorder is the sign that a recording is running.
 */
package net.allerex.school.compoent_basic.media.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.media.video.listener.JCameraListener;
import net.allerex.school.compoent_basic.log.AppLog;

/**
 * A camera preview with one button (after the open-source JCameraView). Features: capture only
 * (0x101) takes a picture per tap; record only (0x102) starts recording on a tap and stops on the
 * next; both (0x103) take a picture on a tap and record while the button is held. Videos are
 * saved as mp4 in the folder given by setSaveVideoPath. Results go to the JCameraListener.
 */
public class BasicCameraView extends FrameLayout implements SurfaceHolder.Callback {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;
    private static final String TAG = "BasicCameraView";

    private final SurfaceView surfaceView;
    private final ImageView backView;
    private final ImageView button;
    private final TextView tipView;
    private int features = BUTTON_STATE_BOTH;
    private String saveVideoPath;
    private JCameraListener listener;
    private Camera camera;
    private MediaRecorder recorder;
    private String videoFile;
    /**
     * Lets onResume tell whether to start the preview now or leave it to surfaceCreated.
     */
    private boolean surfaceReady;
    /**
     * Set when recorder.stop throws, so stopRecord does not report a file that did not finish
     * properly.
     */
    private boolean stopFailed;

    public BasicCameraView(Context context) {
        this(context, null);
    }

    public BasicCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.basic_camera_view, this, true);
        surfaceView = findViewById(R.id.basic_camera_surface);
        backView = findViewById(R.id.basic_camera_back);
        button = findViewById(R.id.basic_camera_button);
        tipView = findViewById(R.id.basic_camera_tip);
        surfaceView.getHolder().addCallback(this);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In record-only mode each tap toggles recording on or off.
                if (features == BUTTON_STATE_ONLY_RECORDER) {
                    if (recorder == null) startRecord();
                    else stopRecord();
                } else {
                    // In capture-only mode, and for short taps in both mode, a tap takes a
                    // picture.
                    capture();
                }
            }
        });
        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (features != BUTTON_STATE_BOTH) return false;
                // In both mode, lifting the finger after a long press ends the recording, and
                // returning true keeps that release from reaching the button's own handling.
                if (event.getAction() == MotionEvent.ACTION_UP && recorder != null) {
                    stopRecord();
                    return true;
                }
                // Other events pass through so that click and long-click detection still work.
                return false;
            }
        });
        button.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (features != BUTTON_STATE_BOTH) return false;
                startRecord();
                return true;
            }
        });
        // Applies the default mode's tip text.
        setFeatures(features);
    }

    public void setFeatures(int features) {
        this.features = features;
        // Any value other than the two single modes gets the both-modes tip, but the touch and
        // long-press handlers only act on exactly BUTTON_STATE_BOTH, so such a value can only
        // capture.
        tipView.setText(features == BUTTON_STATE_ONLY_CAPTURE ? R.string.basic_camera_tip_capture
                : features == BUTTON_STATE_ONLY_RECORDER ? R.string.basic_camera_tip_record
                : R.string.basic_camera_tip_both);
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setTopBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setJCameraLisenter(JCameraListener listener) {
        this.listener = listener;
    }

    /** Opens the camera (the activity holds the camera permission by now). */
    public void onResume() {
        // A second onResume while the camera is open does nothing.
        if (camera != null) return;
        try {
            camera = Camera.open();
            if (surfaceReady) startPreview();
        } catch (RuntimeException e) {
            AppLog.e(TAG, "camera: " + e.getMessage());
            camera = null;
        }
    }

    public void onPause() {
        // Any recording is ended first, since the recorder uses the camera about to be released;
        // that recording is never reported.
        stopVideo();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Ends a recording still running, without reporting it. */
    public void stopVideo() {
        if (recorder != null) {
            stopFailed = false;
            try {
                // stop throws if the recording holds no valid data, for instance when it is
                // stopped almost at once.
                recorder.stop();
            } catch (RuntimeException e) {
                stopFailed = true;
            }
            // The recorder is released whether stop succeeded or not.
            recorder.release();
            recorder = null;
            button.setImageResource(R.drawable.basic_camera_button);
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            AppLog.e(TAG, "preview: " + e.getMessage());
        }
    }

    private void capture() {
        if (camera == null) return;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null && listener != null) listener.captureSuccess(bitmap);
                    // The preview halts after a picture is taken, so it is started again here.
                    c.startPreview();
                }
            });
        } catch (RuntimeException e) {
            AppLog.e(TAG, "capture: " + e.getMessage());
        }
    }

    private void startRecord() {
        if (camera == null || recorder != null) return;
        // Falls back to the app cache directory when no save path is set; mkdirs creates missing
        // folders, and its result is not checked.
        File dir = new File(saveVideoPath != null ? saveVideoPath : getContext().getCacheDir().getPath());
        dir.mkdirs();
        // The current time in ms gives each recording its own file name.
        videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getPath();
        try {
            // The camera must be unlocked before MediaRecorder can use it. The setters follow
            // MediaRecorder's required order: sources, then output format, then encoders and
            // output file, then prepare and start.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(videoFile);
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            button.setImageResource(R.drawable.basic_camera_button_recording);
        } catch (Exception e) {
            AppLog.e(TAG, "record: " + e.getMessage());
            // On failure the partly set-up recorder is released and the camera reclaimed for the
            // preview; reconnect errors are ignored.
            stopVideo();
            try {
                camera.reconnect();
            } catch (Exception ignored) {
            }
        }
    }

    private void stopRecord() {
        stopVideo();
        if (camera != null) {
            try {
                // reconnect takes the camera back from the recorder so the preview and later
                // captures can use it.
                camera.reconnect();
            } catch (Exception ignored) {
            }
        }
        if (stopFailed) return;
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile);
            // Any failure to read the file leaves firstFrame null, and the recording is still
            // reported.
            firstFrame = retriever.getFrameAtTime();
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (listener != null) listener.recordSuccess(videoFile, firstFrame);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the camera opened first, the preview starts now that the surface exists.
        surfaceReady = true;
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a later onResume waits for surfaceCreated before starting the preview.
        surfaceReady = false;
    }
}
