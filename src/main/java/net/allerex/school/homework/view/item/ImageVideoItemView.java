/*
 * Shows a square preview for an image or .mp4 video attachment, with an upload progress bar and an
 * error marker over it. setFile picks the source. A video's thumbnail is built on a background
 * thread and handed back through MyLoadHandler, a local image is drawn from its path, and a remote
 * image is fetched with Glide. Upload code then calls setProgress, uploadDone or uploadError, and
 * the last two write the result back into the WorkFileBean that getFile returns.
 */
package net.allerex.school.homework.view.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicProgressBar;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.WorkFileBean;

public class ImageVideoItemView extends RelativeLayout {
    private static final String TAG = "ImageVideoItemView";
    private ImageView mErrorIv;
    private ImageView mVideoImg;
    private BasicImageView mImageView;
    private BasicProgressBar mProgressBar;
    private Context context;
    private WorkFileBean file;
    private ImageVideoItemView.MyLoadHandler myLoadHandler;

    public ImageVideoItemView(Context context) {
        this(context, null);
    }

    public ImageVideoItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageVideoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.homework_img_vidoe_item, this);
        mImageView = findViewById(R.id.homework_upload_imageView);
        mErrorIv = findViewById(R.id.homework_image_upload_state);
        mVideoImg = findViewById(R.id.homework_video_imageView);
        mProgressBar = findViewById(R.id.homework_view_upload_pb);
    }

    public void setFile(WorkFileBean file) {
        this.file = file;
        // All overlays are hidden first so those from an earlier setFile call on this view do not
        // carry over.
        mProgressBar.setVisibility(GONE);
        mErrorIv.setVisibility(GONE);
        mVideoImg.setVisibility(GONE);
        // The match is exact, so only the lowercase ".mp4" type with its dot takes the video
        // branch; every other type is treated as an image.
        if (file.getType().equals(".mp4")) {
            mVideoImg.setVisibility(VISIBLE);
            mImageView.setBackgroundColor(ContextCompat.getColor(context, R.color.basic_black));
            // A new handler for each video call lets MyLoadHandler compare itself with this field
            // and drop thumbnails built for an earlier file.
            myLoadHandler = new ImageVideoItemView.MyLoadHandler(this);
            toLoadThumbnail();
            if (StringUtils.isNull(file.getUrl())) {
                setWaitUploading();
            }
        } else {
            // Clearing the handler makes any thumbnail still being built for an earlier video get
            // ignored once this image is set.
            myLoadHandler = null;
            mVideoImg.setVisibility(GONE);
            // A local path wins over a url, and the waiting bar is shown only while the bean has
            // no url yet.
            if (!StringUtils.isNull(file.getPath())) {
                mImageView.setLocalImg(file.getPath());
                if (StringUtils.isNull(file.getUrl())) {
                    setWaitUploading();
                }
            } else {
                // Remote image: request a server-side resized copy
                Glide.with(context).load(file.getUrl() + "?x-oss-process=image/resize,l_200").apply(RequestOptions.centerCropTransform().skipMemoryCache(true)).into(mImageView);
            }
        }
    }

    private void toLoadThumbnail() {
        // The file and handler are copied into finals so the thread uses the values from this call
        // even if setFile runs again meanwhile.
        final WorkFileBean loadFile = file;
        final ImageVideoItemView.MyLoadHandler loadHandler = myLoadHandler;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the uploaded url when there is one and otherwise the local path, asking for
                // a 200 by 200 MINI_KIND thumbnail; the bitmap goes through the handler rather
                // than being set from this worker thread.
                Bitmap bitmap = ImageUtil.getVideoThumbnail(StringUtils.isNull(loadFile.getUrl()) ? loadFile.getPath() : loadFile.getUrl(), 200, 200, MediaStore.Images.Thumbnails.MINI_KIND);
                Message message = new Message();
                message.obj = bitmap;
                loadHandler.sendMessage(message);
            }
        }).start();
    }

    public WorkFileBean getFile() {
        return file;
    }

    public void setProgress(int bytesWritten, int totalSize) {
        mProgressBar.setVisibility(VISIBLE);
        mProgressBar.setProgress(bytesWritten);
        mProgressBar.setMax(totalSize);
    }

    /**
     * Shows the bar with progress and max reset to 0 until setProgress supplies real numbers.
     */
    public void setWaitUploading() {
        mErrorIv.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mProgressBar.setProgress(0);
        mProgressBar.setMax(0);
    }

    /**
     * Storing the url on the bean means a later setFile with the same bean skips the waiting
     * state.
     */
    public void uploadDone(String url) {
        file.setUrl(url);
        mProgressBar.setVisibility(GONE);
    }

    public void uploadError() {
        file.setFrom(2);
        mProgressBar.setVisibility(GONE);
        mErrorIv.setVisibility(VISIBLE);
    }

    private class MyLoadHandler extends BasicHandler<ImageVideoItemView> {
        public MyLoadHandler(ImageVideoItemView clazz) {
            super(clazz);
        }

        @Override
        public void handleMessage(ImageVideoItemView clazz, Message msg) {
            super.handleMessage(clazz, msg);
            // The bitmap is skipped when the view handed to the handler is null or now shows another file.
            if (clazz != null && clazz.myLoadHandler == this)
                mImageView.setImageBitmap((Bitmap) msg.obj);
        }
    }
}
