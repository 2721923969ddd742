/*
 * Tracks one picture in four states: EMPTY, UPLOADING, DONE and FAIL. setImagePath starts an
 * upload through MyOSS. Its callbacks are posted to the UI thread and move the state on only if no
 * newer pick or reset came in between; uploadId is the token that checks this. A form can read
 * isUploadDone and isUploadFail to see whether the slot is ready, then take getImageUrl.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;

/**
 * One picture slot of a form: setImagePath shows a local picture and uploads it to OSS at once.
 * An empty slot counts as done, so a form waits only for slots that hold a picture.
 */
public class ImageUploadView extends FrameLayout {
    private static final int EMPTY = 0, UPLOADING = 1, DONE = 2, FAIL = 3;
    private final BasicImageView imageView;
    private final ProgressBar progressBar;
    private int state = EMPTY;
    private String imagePath;
    private String imageUrl;
    /**
     * Raised by every pick and every reset; a callback whose captured id no longer matches is
     * stale and is dropped.
     */
    private int uploadId;

    public ImageUploadView(Context context) {
        this(context, null);
    }

    public ImageUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.basic_image_upload_view, this, true);
        imageView = findViewById(R.id.basic_upload_image);
        progressBar = findViewById(R.id.basic_upload_progress);
        // Puts the slot in the EMPTY state with the add-image picture; this also makes uploadId 1.
        reset();
    }

    /** Taps on the picture go to this listener (to pick a picture or show it). */
    public void setListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setImagePath(String path) {
        // Example: pick A gets id 2, and pick B, made before A finishes, gets id 3. When A's
        // success arrives, 2 != 3 and it is ignored, so B's result is not overwritten.
        final int id = ++uploadId;
        imagePath = path;
        // Cleared so the URL of an earlier picture is never returned for this one.
        imageUrl = null;
        state = UPLOADING;
        imageView.setLocalImg(path);
        progressBar.setVisibility(VISIBLE);
        MyOSS.getInstance().uploadImg(path, new OSSCallback() {
            @Override
            public void onSuccess(final String url) {
                // post runs the update on the UI thread, where the views and fields are touched.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (id != uploadId) {
                            return;
                        }
                        imageUrl = url;
                        state = DONE;
                        progressBar.setVisibility(GONE);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (id != uploadId) {
                            return;
                        }
                        state = FAIL;
                        progressBar.setVisibility(GONE);
                        // The toast appears only for the current upload; stale failures stay
                        // silent.
                        AppToast.showToast(R.string.basic_upload_failed);
                    }
                });
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
            }
        });
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isEmpty() {
        return state == EMPTY;
    }

    public boolean isUploadDone() {
        // An empty slot counts as done, so only a picture that is still uploading or has failed
        // makes this false.
        return state == EMPTY || state == DONE;
    }

    public boolean isUploadFail() {
        return state == FAIL;
    }

    /** Removes the uploaded picture from OSS. */
    public void deleteImage() {
        // Only a finished upload has a URL; the state and local path are left unchanged.
        if (imageUrl != null) {
            MyOSS.getInstance().delFile(imageUrl);
        }
    }

    /** Back to an empty slot. */
    public void reset() {
        // Bumping the token makes any upload still running arrive as stale.
        uploadId++;
        state = EMPTY;
        imagePath = null;
        imageUrl = null;
        progressBar.setVisibility(GONE);
        imageView.setImageResource(R.drawable.basic_add_image);
    }
}
