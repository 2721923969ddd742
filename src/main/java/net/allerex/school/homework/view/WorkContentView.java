/*
 * Provides a homework editor view: a text field, a toolbar of capture buttons, and child views for
 * attachments, images/videos and audio. Toolbar clicks go to an OnContentbarListener, and the host
 * returns its results through addImage, addVideo and addFile. Images are compressed on a worker
 * thread, and the compressed paths are passed to MyCompressHandler. The handler prepends them to
 * fileBeans, the list handed to ImageVideoView in init, and then refreshes that view. The child
 * views report busy or idle through one shared listener that sets isloading, and canGoback checks
 * that flag before letting the host leave.
 */
package net.allerex.school.homework.view;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.constant.AppConstants;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.dialog.BaseDialogManager;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.WorkFileBean;
import net.allerex.school.homework.utils.WorkUtil;
import net.allerex.school.homework.view.listener.OnCompletionListener;
import net.allerex.school.homework.view.listener.OnContentStateListener;
import net.allerex.school.homework.view.listener.OnContentbarListener;

public class WorkContentView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ImageView mCamerIv;
    private ImageView ivPhoto;
    private ImageView mAudioIv;
    private LinearLayout mContentToolbar;
    private ImageView mFileIv;
    private AnnexView mAnnexView;
    private View mFileSplit;
    private ImageVideoView mImgVideoView;
    private ImageView ivVideo;
    private EditText mContentEt;
    private TextView mWorkStateView;
    private View mSplitLine;
    private AudioView mAudioView;
    private BaseDialogManager baseDialogManager;
    /**
     * Set by isEditable and read by setWorkContent to decide whether the text field is enabled.
     */
    private boolean editable;
    /**
     * Holds the images and videos added through this view, with the newest at index 0;
     * getImageSize and getVideoSize count only entries in this list.
     */
    private List<WorkFileBean> fileBeans =new ArrayList<>();
    private BasicTipsView tipsView;
    private OnContentbarListener onToolbarListener;
    /**
     * Created lazily by addImage; imageCompress uses it without a null check, so it must exist
     * before imageCompress runs.
     */
    private MyCompressHandler myCompressHandler;
    /**
     * True between a child's onLoading and onNormal callbacks; also cleared when the user confirms
     * leaving in finishTipsDialog.
     */
    private boolean isloading;
    /**
     * Passed to WorkUtil.imagecompress for every batch; defaults to 2048 and can be changed
     * through setMaxSize before images are added.
     */
    private int maxSize =2048;

    /**
     * Registered with both mAnnexView and mImgVideoView, so one flag tracks both; whichever child
     * reports last decides its value, e.g. annex onLoading followed by image onNormal leaves it
     * false.
     */
    private OnContentStateListener onStateListener = new OnContentStateListener() {
        @Override
        public void onLoading() {
            isloading = true;
        }

        @Override
        public void onNormal() {
            isloading = false;
        }
    };

    public WorkContentView(Context context) {
        this(context, null);
    }

    public WorkContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        LayoutInflater inflate = LayoutInflater.from(mContext);
        // Inflating with this view as root attaches the layout's children here, which the
        // findViewById lookups below rely on.
        inflate.inflate(R.layout.homework_content_view, this);
        ivPhoto = (ImageView) findViewById(R.id.homework_publish_ivPhoto);
        ivVideo = (ImageView) findViewById(R.id.homework_publish_ivVideo);
        mCamerIv = (ImageView) findViewById(R.id.homework_publish_ivCamera);
        mAudioIv = (ImageView) findViewById(R.id.homework_publish_ivAudio);
        mFileIv = (ImageView) findViewById(R.id.homework_publish_ivFile);
        mAnnexView = (AnnexView) findViewById(R.id.homework_annex_view);
        mContentToolbar = (LinearLayout) findViewById(R.id.homework_content_toolbar);
        mFileSplit = findViewById(R.id.homework_publish_ivFile_split);
        mWorkStateView = (TextView) findViewById(R.id.homework_state_tv);
        mContentEt = (EditText) findViewById(R.id.homework_publish_etContent);
        mSplitLine = findViewById(R.id.homework_split_line);
        mImgVideoView = (ImageVideoView) findViewById(R.id.homework_image_video_view);
        mAudioView = (AudioView) findViewById(R.id.homework_audio_view);

        mCamerIv.setOnClickListener(this);
        mAudioIv.setOnClickListener(this);
        mFileIv.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        ivVideo.setOnClickListener(this);

        mAnnexView.setOnStateListener(onStateListener);
        // The same list instance that addVideo and MyCompressHandler append to is handed over
        // here, and they call notifyDataSetChanged after each change.
        mImgVideoView.initFileView(fileBeans);
        mImgVideoView.setOnContentStateListener(onStateListener);
        // The text field starts non-focusable; only isEditable(true) turns touch focus back on.
        mContentEt.setFocusableInTouchMode(false);
        mContentEt.setFocusable(false);
    }

    /**
     * menu控制
     *
     * @param showImg
     * @param showAudio
     * @param showVideo
     * @param showFile
     */
    public void right(boolean showImg, boolean showAudio, boolean showVideo, boolean showFile) {
        mFileIv.setVisibility(showFile ? View.VISIBLE : View.GONE);
        ivPhoto.setVisibility(showImg ? View.VISIBLE : View.GONE);

        // The camera button follows showImg, so it shows and hides together with the photo picker.
        mCamerIv.setVisibility(showImg ? View.VISIBLE : View.GONE);
        mAudioIv.setVisibility(showAudio ? View.VISIBLE : View.GONE);
        ivVideo.setVisibility(showVideo ? View.VISIBLE : View.GONE);
    }

    public void addFile(String fileStr) {
        mAnnexView.addFile(fileStr);
    }

    public void addImage(List<String> imgStr) {
        // The handler must exist before imageCompress starts its thread, because the thread posts
        // its result to it.
        if (myCompressHandler == null) {
            myCompressHandler = new MyCompressHandler(this);
        }
        // The incoming paths pass through WorkUtil.pastLeep before compression starts.
        imageCompress(WorkUtil.pastLeep(imgStr));
    }


    public void imageCompress(final List<String> imgStr) {
        // The progress dialog opens on the calling thread and is closed by MyCompressHandler,
        // including when compression returns nothing.
        tipsProgressDialog(mContext.getString(R.string.homework_teacher_publish_img));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Compression runs off the calling thread; the result goes back as the message
                // object so that fileBeans and the image view are updated in handleMessage, not
                // here.
                List<String> compressedPaths = WorkUtil.imagecompress(imgStr,maxSize);
                Message message = new Message();
                message.obj = compressedPaths;
                myCompressHandler.sendMessage(message);
            }
        }).start();
    }

    public void addVideo(String videoStr, int form) {
        WorkFileBean workFileBean = new WorkFileBean();
        workFileBean.setType(".mp4");
        workFileBean.setUrl(videoStr);
        workFileBean.setFrom(form);
        // Prepended with the literal ".mp4" type so that getVideoSize and getVideoLists match it;
        // form is stored as the bean's from value.
        fileBeans.add(0, workFileBean);
        mImgVideoView.notifyDataSetChanged();
    }

    public void setWorkState(boolean visible) {
        // Only shows the state view; passing false leaves its current visibility unchanged.
        if (visible) {
            mWorkStateView.setVisibility(VISIBLE);
        }
    }

    public void setWorkState(String stat) {
        mWorkStateView.setVisibility(VISIBLE);
        mWorkStateView.setText(stat);
    }

    public void setWorkContent(String conttens) {
        // Uses the editable flag, so isEditable must be called first for setWorkContent to apply
        // the right enabled state.
        mContentEt.setEnabled(editable ? true : false);
        mContentEt.setText(conttens);
    }

    public String getContent() {
        // Trimmed, so text made only of whitespace comes back as an empty string.
        return mContentEt.getText().toString().trim();
    }

    public EditText getContentEt() {
        return mContentEt;
    }

    public void isEditable(boolean isEditable) {
        this.editable = isEditable;
        // Toolbar, split line, every child view and the text field are switched together, so
        // read-only mode hides all capture controls.
        mContentToolbar.setVisibility(isEditable ? VISIBLE : GONE);
        mAnnexView.isEditable(isEditable);
        mImgVideoView.isEditable(isEditable);
        mAudioView.isEditable(isEditable);
        mSplitLine.setVisibility(isEditable ? VISIBLE : GONE);
        mContentEt.setEnabled(isEditable);
        mContentEt.setFocusable(isEditable);
        mContentEt.setFocusableInTouchMode(isEditable);
    }

    public void setImageEditable(boolean isEditable) {
        mImgVideoView.setImageEditable(isEditable);
    }

    public void resetContent() {
        mContentEt.setText("");
        mImgVideoView.clear();
        mAnnexView.clear();
        mAudioView.clear();
    }

    public void stopAudio() {
        mAudioView.callRelease();
    }


    public void cancelSubmit() {
        // The attachment task is cancelled before uploaded files are deleted from each child, and
        // the temp file is removed last.
        mAnnexView.cancelTask();
        mImgVideoView.delUploadFile();
        mAnnexView.delUploadFile();
        mAudioView.delUploadFile();
        delTempFile();
    }

    public void delTempFile(){
        // Deletion runs on its own thread; nothing happens if the file is absent, and the result
        // of delete is not checked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file =new File(AppConstants.WORK_TEMP_FILE);
                if(file.exists()){
                    file.delete();
                }
            }
        }).start();
    }

    /**
     * 显示文件
     *
     * @param lists
     */
    public void showFileList(List<WorkFileBean> lists) {
        mAnnexView.showFileList(lists);
    }

    public void showImageOrVideoList(final List<WorkFileBean> lists) {
        mImgVideoView.showImgOrVideo(lists);
    }

    public void showAudioFiles(List<WorkFileBean> lists) {
        mAudioView.showAudioFile(lists);
    }

    public List<WorkFileBean> getFileLists() {
        return mAnnexView.getFiles();
    }

    public List<String> getFileUrls() {
        return mAnnexView.getFilePaths();
    }

    public List<String> getImageUrls() {
        return mImgVideoView.getUploadImgUrl();
    }

    public List<WorkFileBean> getImageLists() {
        // The type strings must match those assigned in addVideo and MyCompressHandler for entries
        // to be found.
        return mImgVideoView.getFileListsByType(".jpg");
    }

    public List<WorkFileBean> getVideoLists() {
        return mImgVideoView.getFileListsByType(".mp4");
    }

    public List<String> getVideoUrls() {
        return mImgVideoView.getUploadVideoUrl();
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; if no toolbar listener is set, the click is ignored.
        if (v.getId() == R.id.homework_publish_ivCamera) {
            if (onToolbarListener != null) {
                onToolbarListener.onCamera(v);
            }
        } else if (v.getId() == R.id.homework_publish_ivPhoto) {
            if (onToolbarListener != null) {
                onToolbarListener.onPhoto(v);
            }
        } else if (v.getId() == R.id.homework_publish_ivVideo) {
            if (onToolbarListener != null) {
                onToolbarListener.onVideo(v);
            }
        } else if (v.getId() == R.id.homework_publish_ivAudio) {
            if (onToolbarListener != null) {
                onToolbarListener.onAudio(v);
            }
        } else if (v.getId() == R.id.homework_publish_ivFile) {
            if (onToolbarListener != null) {
                onToolbarListener.onFile(v);
            }
        }
    }

    public void setOnToolbarListener(OnContentbarListener onToolbarListener) {
        this.onToolbarListener = onToolbarListener;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        mAudioView.setOnCompletionListener(onCompletionListener);
    }

    public boolean canGoback() {
        // While a child is loading, leaving is refused and a confirmation dialog is shown; only
        // its positive button lets the host go back.
        if (isloading) {
            finishTipsDialog();
            return false;
        } else {
            return true;
        }
    }

    public boolean isLoading(){
        return isloading;
    }


    public int getImageSize() {
        int count = 0;
        // Counts only beans whose type equals ".jpg" exactly, the value MyCompressHandler assigns.
        for (WorkFileBean bean : fileBeans) {
            if (bean.getType().equals(".jpg")) {
                count++;
            }
        }
        return count;
    }

    public int getVideoSize() {
        int count = 0;
        for (WorkFileBean bean : fileBeans) {
            if (bean.getType().equals(".mp4")) {
                count++;
            }
        }
        return count;
    }

    public int getAudioSize() {
        return mAudioView.getAudioSize();
    }

    /**
     * Builds the whole attachment list just to read its size.
     */
    public int getFileSize() {
        return mAnnexView.getFiles().size();
    }

    private void finishTipsDialog() {
        new AlertDialog.Builder(mContext)
                .setMessage(mContext.getString(R.string.homework_text_17))
                .setNegativeButton(getContext().getResources().getString(R.string.basic_cancel), null)
                .setPositiveButton(getContext().getResources().getString(R.string.basic_ok), (dialog, which) -> {
                    // Confirming cancels the attachment task, clears the loading flag and then
                    // calls onBack, so the host can close even though uploads were in progress.
                    mAnnexView.cancelTask();
                    isloading = false;
                    if (onToolbarListener != null) {
                        onToolbarListener.onBack();
                    }
                }).create().show();
    }


    /**
     * Configures the progress dialog with no bottom buttons and no outside-touch dismissal, and
     * uses the shared tipsView as its content.
     */
    private class TipsDialogControl extends BaseDialogControl {

        @Override
        public boolean hiddenBottomLayout() {
            return true;
        }

        @Override
        public boolean canTouchOutside() {
            return false;
        }

        @Override
        public View setCustomView() {
            return tipsView;
        }
    }

    public void playAudio(){
        mAudioView.autoPlay();
    }

    public void tipsProgressDialog(String tips) {
        // The manager and tipsView are created only once and reused, but a new TipsDialogControl
        // is set on every call before the dialog is shown.
        if (baseDialogManager == null) {
            baseDialogManager = new BaseDialogManager(mContext);
        }
        if (null == tipsView) {
            tipsView = new BasicTipsView(mContext);
        }
        tipsView.showLoadding(tips);
        baseDialogManager.setDialogControl(new TipsDialogControl());
        baseDialogManager.showTipsDialog();
    }

    public void dismissDialog() {
        // The manager is set to null after dismissing, so the next tipsProgressDialog builds a new
        // one, while tipsView is kept.
        if (baseDialogManager != null) {
            baseDialogManager.dismiss();
            baseDialogManager = null;
        }
    }

    /**
     * Receives compressed image paths from imageCompress's worker thread and adds them to the
     * image list on the handler's side.
     */
    public class MyCompressHandler extends BasicHandler<WorkContentView> {

        public MyCompressHandler(WorkContentView show) {
            super(show);
        }

        @Override
        public void handleMessage(WorkContentView outobj, Message msg) {
            super.handleMessage(outobj, msg);
            if (outobj != null) {
                List<String> strings = (List<String>) msg.obj;
                // On a null or empty result, the dialog is closed and nothing is added.
                if(CollUtils.isNull(strings)){
                    dismissDialog();
                    return;
                }

                // Each path is inserted at index 0, so a batch [a, b] ends up as [b, a, …older
                // entries].
                for (String path : strings) {
                    WorkFileBean workFileBean = new WorkFileBean();
                    workFileBean.setPath(path);
                    workFileBean.setType(".jpg");
                    fileBeans.add(0, workFileBean);
                }
                // The dialog closes before the refresh; the image view is notified once for the
                // whole batch.
                dismissDialog();
                mImgVideoView.notifyDataSetChanged();
            }
        }
    }

}
