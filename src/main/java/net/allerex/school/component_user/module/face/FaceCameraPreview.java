/*
 * A frame layout that shows either a live front-camera preview in a SurfaceView or a still face
 * image in its place, toggling the two so one is visible. init opens the front camera and
 * registers a surface callback; when the surface is created, setCameraParameters sets orientation,
 * preview and picture sizes and focus, then starts the preview. takePictrue focuses and captures,
 * and the picture callback rotates, mirrors and crops the JPEG, writes it as face.jpg, reports it
 * to the listener and swaps in the still image. The mCamera field is shared by all these steps,
 * and stop releases it and sets it to null.
 */
package net.allerex.school.component_user.module.face;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.SDCardUtils;
import net.allerex.school.component_user.R;

/**
 * Desc : 人脸识别
 */
public class FaceCameraPreview extends FrameLayout {
    private final static String TAG = "CameraPreview";
    /**
     * Front camera opened by init; null before init, after a failed open and after stop.
     */
    private Camera mCamera;
    private SurfaceView preview;
    /**
     * Shows a captured or remote face image in place of the SurfaceView; the visibility of the two
     * is always switched together.
     */
    private BasicImageView mPreImgView;
    //人脸图片保存目录
    private String face_pic_dir;
    private Context context;
    /**
     * Read and rounded to a multiple of 90 only in getCameraOri; no shown code assigns it, so it
     * stays 0 and getBestSupportedSize takes its height/width branch.
     */
    private int additionalRotation;//旋转角度
    private Paint mPaint;

    public FaceCameraPreview(@NonNull Context context) {
        this(context, null);
    }

    public FaceCameraPreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceCameraPreview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as root attaches the layout to this FrameLayout, so the
        // children are found from the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.user_face_camera_view, this);
        preview = (SurfaceView) view.findViewById(R.id.user_face_camera_view);
        mPreImgView = view.findViewById(R.id.user_face_camera_img);
        // TEMP is appended directly, with no separator added here; face.jpg is later written under
        // this path.
        face_pic_dir = SDCardUtils.getDiskCacheDir(context) + "TEMP";
        mPaint = new Paint();
    }

    /**
     * Must run before takePictrue or startPreview can reach a camera. FaceManagerActivity calls it
     * on first global layout, when the SurfaceView has the measured size that setCameraParameters
     * uses.
     */
    public void init() {
        openCamear();
    }

    private void openCamear() {
        // The surface callback is added only after a successful open, so a failed open leaves
        // mCamera null and no callback registered.
        try {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            preview.getHolder().addCallback(surfaceCallback);
        } catch (Exception e) {
            Log.d(TAG, "打开Camera失败失败");
        }

    }

    /**
     * Hides the live preview and shows the image at url, clearing any earlier bitmap before the
     * load starts.
     */
    public void setPrePictrue(String url) {
        mPreImgView.setVisibility(VISIBLE);
        preview.setVisibility(GONE);
        mPreImgView.setImageBitmap(null);
        mPreImgView.setUrlNotCache(url, 0);
    }

    /**
     * Focuses first and captures inside the focus callback whatever the focus result, so a failed
     * focus still takes the picture; the JPEG then reaches mPicture. Does nothing if the camera is
     * not open.
     */
    public void takePictrue() {
        if (mCamera != null) {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    mCamera.takePicture(null, null, mPicture);
                }
            });
        }
    }

    public void setPreImg() {
        mPreImgView.setVisibility(GONE);
        preview.setVisibility(VISIBLE);
    }

    /**
     * True while the SurfaceView is shown, that is before a capture or after startPreview; the
     * activity uses it to refuse submitting while the live preview is up.
     */
    public boolean isPreview() {
        return preview.getVisibility() == VISIBLE;
    }

    /**
     * Restarts the camera preview if one is open and, even when mCamera is null, switches the view
     * back to the SurfaceView.
     */
    public void startPreview() {
        if (mCamera != null) {
            try {
                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setPreImg();
    }

    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Creates the save directory when it is missing.
            File dir = new File(face_pic_dir);
            if (!dir.exists())
                dir.mkdirs();
            // Fixed file name, so each capture overwrites the previous face.jpg.
            File pictureFile = new File(face_pic_dir + "/face.jpg");
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            //旋转并镜像翻转图片，纠正前置摄像头的自拍图
            final Bitmap showBitmap = initBitmap(bitmap, pictureFile);
            if (showBitmap != null) {
                if (onCamearListener != null) {
                    // The listener gets the saved file's absolute path and the transformed bitmap
                    // before the view switches to the still image.
                    onCamearListener.onCameraSuccess(pictureFile.getAbsolutePath(), showBitmap);
                }
                mPreImgView.setVisibility(VISIBLE);
                preview.setVisibility(GONE);
                // Stopping the preview keeps the still image on screen until startPreview is
                // called again.
                mCamera.stopPreview();
                mPreImgView.setImageBitmap(showBitmap);
            }
        }
    };


    /**
     * Rotates 270 degrees, then mirrors horizontally, cropping the source from x=10 to a region of
     * width-70 by height-20. For a 1280x720 capture the region is 1210x700 starting at (10,0), and
     * after the quarter turn the result is 700x1210. Needs a width above 70 and a height above 20.
     * The result is saved to path and the decoded input is recycled.
     */
    private Bitmap initBitmap(Bitmap mRealBitmap, File path) {
        final int height = mRealBitmap.getHeight();
        final int width = mRealBitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postRotate(270);
        int offset = 10;
        matrix.postScale(-1, 1);//翻转
        Bitmap showBitmap = Bitmap.createBitmap(mRealBitmap, offset, 0, width - 7 * offset, height - 2 * offset, matrix, false);
        saveImage(showBitmap, path);
        // With a non-identity matrix createBitmap yields a new bitmap, so recycling the decoded
        // source leaves showBitmap usable.
        if (!mRealBitmap.isRecycled()) {
            mRealBitmap.recycle();
        }
        return showBitmap;
    }

    /**
     * Writes a JPEG at quality 100 on a one-thread executor and waits until the write has
     * finished. A failure is only logged.
     */
    private void saveImage(final Bitmap mRealBitmap, final File pictureFile) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(pictureFile);
                    mRealBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    Log.d(TAG, "保存图片失败");
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
        // shutdown lets the queued write run and then ends the thread; waiting with Long.MAX_VALUE
        // blocks the picture callback until the file is written, so the path handed to the
        // listener points at a finished file.
        executor.shutdown();
        try {
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the method then returns even though the write may still
            // be in progress.
            Thread.currentThread().interrupt();
        }
    }


    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Configuring here means the holder's surface exists and the SurfaceView has a
            // measured size for choosing the preview size.
            setCameraParameters();
        }


        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            try {
                // Reattaches the preview to the holder on each size or format change; if mCamera
                // is null the exception is caught and only logged.
                mCamera.stopPreview();
                mCamera.setPreviewDisplay(preview.getHolder());
                mCamera.startPreview();
            } catch (Exception e) {
                Log.d(TAG, "当Surface改变后，停止预览出错");
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    };

    /**
     * Synchronized on this view. Clears the preview callback and display, stops and releases the
     * camera, then nulls the field.
     */
    public void stop() {
        synchronized (this) {
            if (mCamera == null) {
                return;
            }
            try {
                mCamera.setPreviewCallback(null);
                mCamera.setPreviewDisplay(null);
                mCamera.stopPreview();//停止预览
                mCamera.release();//释放资源
                // With the field null, a second stop or releaseCamera returns at once, and
                // takePictrue and startPreview skip the camera.
                mCamera = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from surfaceCreated. Needs the context to be an Activity to read the display
     * rotation; any exception is caught and only printed, leaving the camera unconfigured.
     */
    public void setCameraParameters() {
        try {
            if (null != mCamera) {
                int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
                final int cameraOri = this.getCameraOri(rotation);
                mCamera.setDisplayOrientation(cameraOri);
                Camera.Parameters parameters;
                parameters = mCamera.getParameters();
                List<Camera.Size> supportSizes = parameters.getSupportedPreviewSizes();
                // The preview size is the supported one whose aspect ratio is closest to the
                // SurfaceView's measured width and height.
                Camera.Size optimalSize = supportSizes != null && supportSizes.size() > 0 ? getBestSupportedSize(supportSizes, new Point(preview.getMeasuredWidth(), preview.getMeasuredHeight())) : null;
                parameters.setPreviewSize(optimalSize.width, optimalSize.height);
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null && focusModes.size() > 0) {
                    //设置相机的聚焦模式为自动持续聚焦。
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }
                }
                //设置输出的图片格式
                parameters.setPictureFormat(ImageFormat.JPEG);
                //设置返回的图片质量
                parameters.setJpegQuality(100);
                //图片尺寸尽量与预览尺寸一致
                List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
                // Uses the preview size as the picture size when it is in the supported list or
                // that list is null; otherwise it uses the picture size closest in ratio to the
                // preview size.
                Camera.Size pictureSize = pictureSizes == null || pictureSizes.contains(optimalSize) ? optimalSize : getBestSupportedSize(pictureSizes, new Point(optimalSize.width, optimalSize.height));
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                mCamera.setParameters(parameters);
                mCamera.setPreviewDisplay(preview.getHolder());
                mCamera.startPreview();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the size whose short-to-long ratio is closest to the target's. The target ratio is
     * brought to at most 1: a 1080x1920 view gives 0.5625. With additionalRotation 0 each size's
     * height/width is compared, so 1920x1080 scores 0 and 640x480 scores 0.1875. Resolution plays
     * no part, and on a tie the earlier size stays. With a null or empty list or a null point it
     * falls back to the camera's current preview size, which needs mCamera open.
     */
    private Camera.Size getBestSupportedSize(List<Camera.Size> sizes, Point maxSupportSize) {
        if (sizes != null && sizes.size() != 0 && maxSupportSize != null) {
            Camera.Size bestSize = sizes.get(0);
            float previewViewRatio = (float) maxSupportSize.x / (float) maxSupportSize.y;
            if (previewViewRatio > 1.0F) {
                previewViewRatio = 1.0F / previewViewRatio;
            }

            // For a quarter-turn extra rotation the ratio is taken as width/height instead.
            boolean isNormalRatio = this.additionalRotation % 180 == 0;
            Iterator iterator = sizes.iterator();

            while (iterator.hasNext()) {
                Camera.Size s = (Camera.Size) iterator.next();
                if (isNormalRatio) {
                    if (Math.abs((float) s.height / (float) s.width - previewViewRatio) < Math.abs((float) bestSize.height / (float) bestSize.width - previewViewRatio)) {
                        bestSize = s;
                    }
                } else if (Math.abs((float) s.width / (float) s.height - previewViewRatio) < Math.abs((float) bestSize.width / (float) bestSize.height - previewViewRatio)) {
                    bestSize = s;
                }
            }
            return bestSize;
        } else {
            return mCamera.getParameters().getPreviewSize();
        }
    }

    /**
     * 获取SurfaceView 的角度
     */
    private int getCameraOri(int rotation) {
        // Surface rotation constants run 0 to 3, so rotation*90 already equals the degrees; the
        // switch sets the same values.
        int degrees = rotation * 90;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Integer division then multiplication rounds toward zero to a multiple of 90, for example
        // 100 becomes 90.
        this.additionalRotation /= 90;
        this.additionalRotation *= 90;
        degrees += this.additionalRotation;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        int result;
        // Front camera: add the sensor orientation and the display degrees, then take the mirrored
        // complement. With a sensor orientation of 270 and display rotation 0: (270+0)%360=270,
        // then (360-270)%360=90, so the preview is turned 90 degrees.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        return result;
    }

    /**
     * Single listener; setting a new one replaces the old, and while it is null captures are shown
     * but not reported.
     */
    private OnCamearListener onCamearListener;

    public void setOnCamearListener(OnCamearListener listener) {
        onCamearListener = listener;
    }

    /**
     * 暴露接口
     */
    public interface OnCamearListener {
        /**
         * path is the absolute path of the saved JPEG; bitmap is the rotated, mirrored and cropped
         * image that is also shown in the view.
         */
        void onCameraSuccess(String path, Bitmap bitmap);
    }

    /**
     * Activity 释放摄像头
     */
    public void releaseCamera() {
        // Same as stop; called from the activity's onDestroy.
        stop();
    }

}
