/*
 * Sets BasicCameraView to capture only. On captureSuccess it writes the bitmap as a JPEG named by
 * the current milliseconds into a "photo" folder of the external cache, or of the internal cache
 * when external storage is unavailable. It then finishes with a one-item list. The activity's
 * onResume and onPause are forwarded to the camera view, and a failed write shows a toast and
 * leaves the screen open.
 */
package net.allerex.school.compoent_basic.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.media.video.BasicCameraView;
import net.allerex.school.compoent_basic.media.video.listener.JCameraListener;
import net.allerex.school.compoent_basic.view.AppToast;

/**
 * The camera screen: takes one picture, saves it as a JPEG in the app's cache and answers
 * RESULT_OK with its path under "select_result" (as the picker does).
 */
public class TakePhotoActivity extends BaseActivity {
    private BasicCameraView cameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_take_photo_activity);
        cameraView = findViewById(R.id.basic_take_photo_camera);
        // Only still capture is offered, so recordSuccess below is left empty.
        cameraView.setFeatures(BasicCameraView.BUTTON_STATE_ONLY_CAPTURE);
        cameraView.setTopBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                savePhoto(bitmap);
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
            }
        });
    }

    private void savePhoto(Bitmap bitmap) {
        // getExternalCacheDir returns null when external storage is unavailable, hence the
        // fallback to getCacheDir.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "photo");
        dir.mkdirs();
        // Names by millisecond time, so each capture gets its own file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            AppToast.showToast(R.string.basic_save_file_fail);
            return;
        }
        ArrayList<String> result = new ArrayList<>();
        result.add(file.getPath());
        Intent data = new Intent();
        // Uses the picker's key, which lets PhotoPickerActivity.onActivityResult read the path.
        data.putStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened and released with the activity's visibility.
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
