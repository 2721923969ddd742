/*
 * Records a single video with the camera view, lets the user replay it, and then either stores it
 * as a local file record or uploads it and hands the result back. Control runs from onCreate
 * through the permission check to the camera; a finished recording fills filePath and swaps the
 * record panel for the check panel. Upload callbacks only post numbered messages to MyHandler,
 * which updates progress, publishes the result or cancels on failure. filePath, fileName, fileSize
 * and uploadPathStr are shared state written by these steps and read when publishing, so
 * publishing only makes sense after a recording and a successful upload. Leaving with an unsaved
 * recording asks before deleting it.
 */
package net.allerex.school.compoent_basic.media;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

import java.io.File;
import java.util.List;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.data.db.entity.FileEntity;
import net.allerex.school.compoent_basic.data.db.service.FileService;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.event.StoryFileEvent;
import net.allerex.school.compoent_basic.media.util.MediaConstants;
import net.allerex.school.compoent_basic.media.util.video.JZVideoPlayer;
import net.allerex.school.compoent_basic.media.util.video.JZVideoPlayerStandard;
import net.allerex.school.compoent_basic.media.video.BasicCameraView;
import net.allerex.school.compoent_basic.media.video.listener.JCameraListener;
import net.allerex.school.compoent_basic.media.video.util.FileUtil;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.utils.SDCardUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the click listener for the upload, save and back controls wired in init.
 */
public class WorkVideoRecordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = WorkVideoRecordActivity.class.getSimpleName();

    BasicCameraView jCameraView;
    LinearLayout mMarginTop;
    JZVideoPlayerStandard videoPlayerStandard,mReViewPlayerStandard;
    RelativeLayout mRecordView;
    RelativeLayout mVideoCheckView,mReViewCheckView;
    ProgressBar mUploadPb,mReViewUploadPb;
    TextView mSaveBtn, uploadBtn,uploadBtn2;
    LinearLayout backLayout,backLayout2;

    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    /**
     * Set when both microphone and camera permissions are held; onResume only resumes the camera
     * while this is true.
     */
    private boolean granted = false;

    /**
     * Path of the last recording, empty until recordSuccess runs; new File("") does not exist, so
     * back then simply finishes.
     */
    String filePath = "";
    private File video_path = null;
    String fileName;
    private String uploadPathStr;
    /**
     * Total upload size from the latest progress callback; it stays 0 if no progress arrived
     * before success, and is sent as VIDEO_SIZE.
     */
    private int fileSize = 0;

    public static final String VIDEO_FROM = "video_from_flag";
    /**
     * VIDEO_SIZE through VIDEO_TIME are the result extras filled by toPublish.
     */
    public static final String VIDEO_SIZE = "video_size_flag";
    public static final String VIDEO_PATH = "video_path_flag";
    public static final String VIDEO_FILE_NAME = "video_file_name_flag";
    public static final String VIDEO_URL = "video_url_flag";
    public static final String VIDEO_TIME = "video_time_flag";
    /**
     * Incoming extra holding a saved FileEntity whose id is copied into the published event.
     */
    public static final String FILE_VIDEO_FLAG = "file_video_flag";
    public static final String VIDEO_WRITE = "video_write";


    /**
     * Upload callbacks post to this handler instead of touching views themselves.
     */
    MyHandler myHandler = new MyHandler(this);
    /**
     * Decides whether an upload button press starts an upload or cancels the running one.
     */
    private boolean isUpload = false;

    private OSSAsyncTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_record_video_activity);
        init();
        // Only API 19 and 20 show the top spacer.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            mMarginTop.setVisibility(View.VISIBLE);
        }
        // Must be set before initCamerView, which hands its path to the camera view as the save
        // directory.
        video_path = new File(MediaConstants.WORK_VEDIO);
        // The directory is created only when it is missing and external storage is available.
        if (!video_path.exists() && SDCardUtils.isSDCardEnableByEnvironment()) {
            video_path.mkdirs();
        }
        // Start in recording mode with both review panels hidden.
        mRecordView.setVisibility(View.VISIBLE);
        mVideoCheckView.setVisibility(View.GONE);
        mReViewCheckView.setVisibility(View.GONE);
        initCamerView();
    }

    private void init() {
        mRecordView = (RelativeLayout) findViewById(R.id.video_record_view);
        mVideoCheckView = (RelativeLayout) findViewById(R.id.video_check_view);
        mReViewCheckView = (RelativeLayout) findViewById(R.id.video_review_view);

        jCameraView = (BasicCameraView) findViewById(R.id.record_video_jcameraview);
        videoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.video_check_player);
        mMarginTop = (LinearLayout) findViewById(R.id.basic_video_top);
        mUploadPb = (ProgressBar) findViewById(R.id.upload_progress);
        mSaveBtn = (TextView) findViewById(R.id.video_save_btn);

        mReViewPlayerStandard = (JZVideoPlayerStandard)findViewById(R.id.video_review_player);
        mReViewUploadPb = (ProgressBar) findViewById(R.id.upload_review_progress);
        uploadBtn = (TextView) findViewById(R.id.video_upload_btn);

        uploadBtn2 = (TextView) findViewById(R.id.video_review_upload_btn);
        backLayout = (LinearLayout) findViewById(R.id.video_review_back_icon);
        backLayout2 = (LinearLayout) findViewById(R.id.video_check_back_icon);
        // Hidden from the start; saveVideo runs only through this button.
        mSaveBtn.setVisibility(View.GONE);
        uploadBtn.setOnClickListener(this);
        uploadBtn2.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        backLayout2.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
    }

    private void initCamerView() {
        // record-only mode
        jCameraView.setFeatures(BasicCameraView.BUTTON_STATE_ONLY_RECORDER);
        // Recordings are written under the directory prepared in onCreate.
        jCameraView.setSaveVideoPath(video_path.getPath());
        jCameraView.setTopBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A recording already saved to the database is kept, so leaving needs no prompt.
                if (checkVideo()) {
                    finish();
                } else {
                    // An unsaved recording still on disk is deleted only after the user confirms.
                    if (new File(filePath).exists()) {
                        tipsDialog(getString(R.string.basic_video_back_tips_video), new BaseDialogControl() {
                            @Override
                            public void okBtnAction() {
                                super.okBtnAction();
                                new File(filePath).delete();
                                finish();
                            }

                            @Override
                            public boolean isShowCancelBtn() {
                                return true;
                            }

                            @Override
                            public boolean isShowOkBtn() {
                                return true;
                            }
                        });
                    } else {
                        finish();
                    }
                }
            }
        });

        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                Log.d(TAG, "URL:" + url);
                // Stored before showCheckView so later save, upload and back handling all use this
                // path.
                filePath = url;
                showCheckView(filePath, firstFrame);
            }

        });
        getPermissions();//获取权限

    }

    private void showCheckView(String url, Bitmap firstFrame) {
        mRecordView.setVisibility(View.GONE);
        // Only the check panel becomes visible; the review panel stays hidden as set in onCreate.
        mReViewPlayerStandard.setVisibility(View.GONE);
        mVideoCheckView.setVisibility(View.VISIBLE);
        // Keeps the text after the last slash, e.g. /dir/a.mp4 gives a.mp4; a path without a slash
        // stays whole because lastIndexOf returns -1.
        fileName = url.substring(url.lastIndexOf("/") + 1);
        videoPlayerStandard.setUp(url, 0,
                fileName);
        videoPlayerStandard.thumbImageView.setImageBitmap(firstFrame);
    }

    @Override
    public void onClick(View view) {
        // Both upload buttons share one toggle: a press while idle uploads, a press while
        // uploading cancels.
        if (view.getId() == R.id.video_upload_btn|| view.getId() == R.id.video_review_upload_btn) {
            if(isUpload == false){
                uploadVideo();
            }else {
                cancelUpload();
            }
        }
        else if (view.getId() == R.id.video_save_btn) {
            saveVideo();
        }else if (view.getId() == R.id.video_review_back_icon || view.getId() == R.id.video_check_back_icon){
            finish();
        }
    }

    private void saveVideo() {
        final String tips = getString(R.string.basic_audio_name_tips);
        tipsDialog(tips, new BaseDialogControl() {
            @Override
            public String dialogTitle() {
                return tips;
            }

            @Override
            public View setCustomView() {
                View view = getLayoutInflater().inflate(R.layout.basic_record_audio_name_view, null);
                final EditText editText = (EditText) view.findViewById(R.id.record_audio_name_et);
                Button btn = (Button) view.findViewById(R.id.record_audio_submit);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String file_name = editText.getText().toString().trim();
                        // Names over 12 characters, counted after trimming, are rejected and the
                        // dialog stays open.
                        if (file_name.length()>12){
                            AppToast.showToast("名字太长，请修改");
                            return;
                        }
                        // A non-empty name saves the file and closes the dialog; an empty one
                        // repeats the prompt as a toast.
                        if (!StringUtils.isNull(file_name)) {
                            saveVideoFile(file_name);
                            dismissDialog();
                        } else {
                            AppToast.showToast(tips);
                        }
                    }
                });
                return view;
            }

            @Override
            public boolean hiddenBottomLayout() {
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Follows the same keep, confirm-delete or finish rules as the top back button in
        // initCamerView.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (checkVideo()) {
                finish();
            } else {
                if (new File(filePath).exists()) {
                    tipsDialog(getString(R.string.basic_video_back_tips_video), new BaseDialogControl() {
                        @Override
                        public void okBtnAction() {
                            super.okBtnAction();
                            new File(filePath).delete();
                            finish();
                        }

                        @Override
                        public boolean isShowCancelBtn() {
                            return true;
                        }
                    });
                } else {
                    finish();
                }
            }

            // Returning true stops the default back handling from also running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveVideoFile(String name) {
        // Nothing is saved when the recording file is missing.
        if (new File(filePath).exists()) {
            FileEntity fileEntity = new FileEntity();
            fileEntity.setFile_name(name);
            fileEntity.setFile_path(filePath);
            fileEntity.setRecord_date(DateUtil.getCurrentDate());
            // The owner id is stored as a string.
            fileEntity.setFile_stuid("" + getLoginUser().getId());
            fileEntity.setFile_time(FileUtil.getRingDuring(filePath));
            // Type "video" matches the query in checkVideo, so once saved, the recording is no
            // longer offered for deletion on back.
            fileEntity.setFile_type("video");
            FileService.getInstance().saveFile(fileEntity);
            AppToast.showToast(R.string.basic_save_video_success);
        }
    }

    private void uploadVideo() {
        // Without a connection nothing starts and isUpload stays false.
        if (NetworkUtils.isConnected()) {
            isUpload = true;
            mUploadPb.setVisibility(View.VISIBLE);
            mReViewUploadPb.setVisibility(View.VISIBLE);

            try {
                // State 1 changes only uploadBtn's label.
                setUploadState(1);
                MyOSS.getInstance().uploadVideo(filePath, new OSSCallback() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        // Code 2 carries progress in arg1 and arg2, with the long sizes cast to
                        // int.
                        Message message = new Message();
                        message.what = 2;
                        message.arg1 = (int) currentSize;
                        message.arg2 = (int) totalSize;
                        myHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(String path) {
                        // Written before message 1 is sent so uploadSuccess finds the returned
                        // path.
                        uploadPathStr = path;
                        myHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Code 3 makes the handler cancel, reset the button label and show a
                        // toast.
                        myHandler.sendEmptyMessage(3);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppToast.showToast(R.string.basic_cannot_connect);
        }
    }

    private void setUploadState(int state) {
        if (state == 1) {
            uploadBtn.setText("上传中...");
        }else if (state == 2){
            uploadBtn.setText("上传");
        }
    }

    private void uploadPro(long currentSize, long totalSize) {
        Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        // Kept for publishing as the video size. For 512000 of 2048000 bytes, both bars sit at one
        // quarter.
        fileSize = (int) totalSize;
        mUploadPb.setMax((int) totalSize);
        mUploadPb.setProgress((int) currentSize);

        mReViewUploadPb.setMax((int) totalSize);
        mReViewUploadPb.setProgress((int) currentSize);
    }

    private void uploadSuccess() {
        Log.d(TAG, "上传成功：");
        // Publishing comes first because toPublish reads the duration from filePath; the local
        // file is deleted only afterwards.
        toPublish(uploadPathStr);
        if (filePath != null && new File(filePath).exists()){
            new File(filePath).delete();
        }
    }

    /**
     * Also used on upload failure; clears isUpload so the next press starts a new upload and hides
     * both bars, but leaves the button label to the caller.
     */
    private void cancelUpload() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        // uploadVideo never sets mTask: the running upload is MyOSS's latest task.
        MyOSS.getInstance().cancel();
        isUpload = false;
        mUploadPb.setVisibility(View.GONE);
        mReViewUploadPb.setVisibility(View.GONE);
    }

    /**
     * Returns the upload through two channels, the activity result and a StoryFileEvent on the
     * default EventBus, then closes the screen.
     */
    void toPublish(String uploadPathStr) {
        Intent intent = new Intent();
        intent.putExtra(VIDEO_SIZE, fileSize);
        intent.putExtra(VIDEO_PATH, filePath);
        intent.putExtra(VIDEO_FILE_NAME, fileName);
        intent.putExtra(VIDEO_URL, uploadPathStr);
        // The duration is read from the local file, which still exists because uploadSuccess
        // deletes it only after this call.
        intent.putExtra(VIDEO_TIME, FileUtil.getRingDuring(filePath));
        setResult(RESULT_OK, intent);

        StoryFileEvent event = new StoryFileEvent();
        event.fileName = fileName;
        event.fileSize = fileSize;
        event.mediaType = "file_video";
        event.mediaPath = uploadPathStr;
        event.fileTime = FileUtil.getRingDuring(filePath);
        event.fileLoaclPath = filePath;
        // the saved video's row, which the publisher removes with the file once published
        FileEntity local = (FileEntity) getIntent().getSerializableExtra(FILE_VIDEO_FLAG);
        if (local != null) event.id = local.id;
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * True when filePath equals the path of a video saved for the logged-in user; with no saved
     * videos the loop does not run and the result is false.
     */
    private boolean checkVideo() {
        List<FileEntity> fileEntities = FileService.getInstance().getFilesByLoginId(getLoginUser().getId(), "video");
        for (FileEntity fileEntity : fileEntities) {
            if (fileEntity.getFile_path().equals(filePath)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Message codes: 1 is upload success, 2 is progress, 3 is failure.
     */
    class MyHandler extends BasicHandler<WorkVideoRecordActivity> {

        public MyHandler(WorkVideoRecordActivity context) {
            super(context);
        }

        @Override
        public void handleMessage(WorkVideoRecordActivity context, Message msg) {
            super.handleMessage(context, msg);
            // Skips handling when no activity is passed in.
            if (context != null) {
                switch (msg.what) {
                    case 1:
                        uploadSuccess();
                        break;
                    case 2:
                        uploadPro(msg.arg1, msg.arg2);
                        break;
                    case 3:
                        cancelUpload();
                        setUploadState(2);
                        AppToast.showToast("上传失败，请检查网络！");
                        break;
                }
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // KitKat and later get sticky immersive fullscreen hiding the status and navigation bars;
        // older versions only hide the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            );
        } else {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the video player consume back first when it reports handling it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without permissions the camera is not resumed; onRequestPermissionsResult resumes it
        // once they are granted.
        if (granted) {
            jCameraView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing runs even if permissions were never granted.
        jCameraView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the camera's video and the check player's playback on teardown.
        jCameraView.stopVideo();
        if (videoPlayerStandard != null) {
            videoPlayerStandard.stopPlay();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    private void getPermissions() {
        // Below API 23 permissions are granted at install, so granted is set directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            } else {
                // granted stays false while the request is pending; the answer arrives in
                // onRequestPermissionsResult.
                requestPermissions(
                        new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
                granted = false;
            }
        } else {
            granted = true;
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean result = true;

        if (requestCode == GET_PERMISSION_REQUEST) {
            // An empty result array, as when the request is interrupted, leaves the state
            // unchanged.
            if (grantResults.length >= 1) {
                // Indexes follow the request array order, 0 for RECORD_AUDIO and 1 for CAMERA;
                // both must be granted.
                result = result & (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                result = result & (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                if (result) {
                    granted = true;
                    jCameraView.onResume();
                } else {
                    AppToast.showToast("请到设置-权限管理中开启");
                    finish();
                }
            }
        }
    }
}
