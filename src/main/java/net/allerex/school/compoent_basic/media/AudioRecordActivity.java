/*
 * Runs a MediaRecorder through start and stop from one toggle button, writing AAC audio in an
 * MPEG-4 .m4a file under MediaConstants.WORK_AUDIO. After a take it shows a check area where the
 * audio can be played, saved or uploaded. filePath and audioTime, set by showCheck, are the state
 * that saving and uploading read. A non-null recorder means recording is in progress. Durations
 * are kept here in whole seconds and are stored or sent as millisecond strings. Subclasses can
 * override canSave and onUploaded.
 */
package net.allerex.school.compoent_basic.media;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.billy.cc.core.component.CC;

import java.io.File;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.FileEntity;
import net.allerex.school.compoent_basic.data.db.service.FileService;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.event.StoryFileEvent;
import net.allerex.school.compoent_basic.media.util.MediaConstants;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicAudioPlayView;
import net.allerex.school.compoent_basic.view.BasicToolBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Records a story audio ("audio_name" names the file), then plays it back, saves it into the
 * local index under a name of at most 12 characters (FileEntity type "audio"), or uploads it to
 * OSS and hands it to the story publisher (see onUploaded). Opened with "story_local" (a saved
 * FileEntity) it starts at that recording.
 */
public class AudioRecordActivity extends BaseActivity implements View.OnClickListener {
    public static final String AUDIO_TYPE = "audio_type";
    public static final String AUDIO_NAME = "audio_name";
    public static final String STORY_LOCAL = "story_local";
    public static final String AUDIO_PATH = "audio_path";
    public static final String AUDIO_TIME = "audio_time";
    public static final String STORY_WRITE = "story_write";
    /**
     * Request code for the RECORD_AUDIO permission.
     */
    private static final int GET_PERMISSION_REQUEST = 100;

    private Chronometer timeView;
    private ImageView recordBtn;
    private View checkLayout;
    private BasicAudioPlayView playView;
    private TextView saveBtn;
    private ProgressBar uploadPb;
    private MediaRecorder recorder;
    protected String filePath;
    protected String fileName;
    /**
     * Length of the current take in whole seconds, truncated.
     */
    protected int audioTime;
    /**
     * elapsedRealtime at the start of recording; it is the chronometer's base and the origin of
     * the duration.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_record_audio_activity);
        BasicToolBar toolBar = findViewById(R.id.basic_audio_toolbar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        toolBar.setTitle(R.string.basic_audio_record_title);
        timeView = findViewById(R.id.basic_audio_time);
        recordBtn = findViewById(R.id.basic_audio_record_btn);
        checkLayout = findViewById(R.id.basic_audio_check_layout);
        playView = findViewById(R.id.basic_audio_play_view);
        saveBtn = findViewById(R.id.basic_audio_save_btn);
        uploadPb = findViewById(R.id.basic_audio_upload_progress);
        recordBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        findViewById(R.id.basic_audio_upload_btn).setOnClickListener(this);
        // Visibility is decided once, from canSave.
        saveBtn.setVisibility(canSave() ? View.VISIBLE : View.GONE);

        fileName = getIntent().getStringExtra(AUDIO_NAME);
        // With no name given, a time string from DateUtil is used instead.
        if (StringUtils.isNull(fileName)) fileName = DateUtil.getCurrentTime("ymdhms");
        FileEntity local = (FileEntity) getIntent().getSerializableExtra(STORY_LOCAL);
        if (local != null) {
            fileName = local.getFile_name();
            // file_time holds milliseconds as a string, with empty meaning 0; dividing by 1000
            // gives seconds. Example: "45500" becomes 45.
            showCheck(local.getFile_path(), (int) (Long.parseLong(StringUtils.isNull(local.getFile_time()) ? "0" : local.getFile_time()) / 1000));
        }
        // The permission is asked for only on API 23 and later. The answer is not handled here;
        // recording is still attempted, and a failure is caught in startRecord.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, GET_PERMISSION_REQUEST);
        }
    }

    /** Whether recordings can be kept in the local index (the homework recorder only uploads). */
    protected boolean canSave() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.basic_audio_record_btn) {
            // The same button starts or stops, depending on whether a recorder exists.
            if (recorder == null) startRecord();
            else stopRecord();
        } else if (v.getId() == R.id.basic_audio_save_btn) {
            saveAudio();
        } else if (v.getId() == R.id.basic_audio_upload_btn) {
            uploadAudio();
        }
    }

    private void startRecord() {
        File dir = new File(MediaConstants.WORK_AUDIO);
        dir.mkdirs();
        File file = new File(dir, fileName + ".m4a");
        // An existing file gets a millisecond suffix, for example name_<millis>.m4a, so an earlier
        // take is not overwritten.
        if (file.exists()) file = new File(dir, fileName + "_" + System.currentTimeMillis() + ".m4a");
        // Set before recording so that stopRecord can delete the file if stopping fails.
        filePath = file.getPath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // The recorder is released and cleared, so the next tap tries to start again instead
            // of stopping.
            recorder.release();
            recorder = null;
            AppToast.showToast(R.string.basic_audio_record_fail);
            return;
        }
        // The timer starts only after the recorder has started.
        startTime = SystemClock.elapsedRealtime();
        timeView.setBase(startTime);
        timeView.start();
        // Hides the previous take's controls while a new one is being recorded.
        checkLayout.setVisibility(View.GONE);
        recordBtn.setImageResource(R.drawable.basic_record_stop);
    }

    private void stopRecord() {
        boolean stopped = true;
        try {
            // stop throws a RuntimeException when no valid audio was captured, for example when
            // stop follows start at once.
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        // The recorder is released on both outcomes and cleared, so the button goes back to
        // starting.
        recorder.release();
        recorder = null;
        timeView.stop();
        recordBtn.setImageResource(R.drawable.basic_record_start);
        if (!stopped) {
            // The unusable file is deleted and filePath is cleared, so save and upload then do
            // nothing.
            new File(filePath).delete();
            filePath = null;
            AppToast.showToast(R.string.basic_audio_record_fail);
            return;
        }
        // Example: 12.8 seconds of recording gives audioTime 12.
        showCheck(filePath, (int) ((SystemClock.elapsedRealtime() - startTime) / 1000));
    }

    private void showCheck(String path, int seconds) {
        filePath = path;
        audioTime = seconds;
        playView.setParameter(path, seconds);
        checkLayout.setVisibility(View.VISIBLE);
    }

    private void saveAudio() {
        final String tips = getString(R.string.basic_audio_name_tips);
        tipsDialog(tips, new BaseDialogControl() {
            private View view;

            @Override
            public String dialogTitle() {
                return tips;
            }

            @Override
            public View setCustomView() {
                // setCustomView may be called more than once; the view is built once and reused,
                // so typed text is kept.
                if (view != null) return view;
                view = getLayoutInflater().inflate(R.layout.basic_record_audio_name_view, null);
                final EditText editText = view.findViewById(R.id.record_audio_name_et);
                Button btn = view.findViewById(R.id.record_audio_submit);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = editText.getText().toString().trim();
                        // The trimmed name may have at most 12 characters. Example: "  my story  "
                        // becomes "my story", 8 characters, and is accepted; an empty name is
                        // caught next.
                        if (name.length() > 12) {
                            AppToast.showToast(R.string.basic_name_too_long);
                        } else if (StringUtils.isNull(name)) {
                            AppToast.showToast(tips);
                        } else {
                            saveAudioFile(name);
                            dismissDialog();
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

    private void saveAudioFile(String name) {
        // With no take, or a missing file, nothing is saved and no message is shown.
        if (filePath == null || !new File(filePath).exists()) return;
        FileEntity fileEntity = new FileEntity();
        fileEntity.setFile_name(name);
        fileEntity.setFile_path(filePath);
        fileEntity.setRecord_date(DateUtil.getCurrentDate());
        // The row is tied to the logged-in user's id, stored as a string.
        fileEntity.setFile_stuid("" + getLoginUser().getId());
        // Seconds are turned back into milliseconds for storage, for example 12 becomes "12000".
        fileEntity.setFile_time(String.valueOf(audioTime * 1000L));
        fileEntity.setFile_type("audio");
        FileService.getInstance().saveFile(fileEntity);
        AppToast.showToast(R.string.basic_save_success);
    }

    private void uploadAudio() {
        // Nothing has been recorded or opened yet.
        if (filePath == null) return;
        if (!NetworkUtils.isConnected()) {
            AppToast.showToast(R.string.basic_cannot_connect);
            return;
        }
        uploadPb.setVisibility(View.VISIBLE);
        // The OSS callbacks are moved to the UI thread with runOnUiThread before they touch views.
        MyOSS.getInstance().uploadAudio(filePath, new OSSCallback() {
            @Override
            public void onSuccess(final String path) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadPb.setVisibility(View.GONE);
                        onUploaded(path);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadPb.setVisibility(View.GONE);
                        // A failure only hides the bar and shows a toast, and the screen stays
                        // open for another try.
                        AppToast.showToast(R.string.basic_upload_failed);
                    }
                });
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
            }
        });
    }

    /**
     * The recording is on OSS at url. Opened from an open publish form ("story_write") it goes
     * back there as a StoryFileEvent; otherwise the story component opens its publish screen with
     * it (to_story_publish_audio, "type_file" when a saved recording was opened). Then it closes.
     */
    protected void onUploaded(String url) {
        if (!getIntent().getBooleanExtra(STORY_WRITE, false)) {
            // The story component is reached by name through CC, with the OSS URL, the size in
            // bytes, the milliseconds and the name.
            CC.obtainBuilder("ComponentStory").setActionName("to_story_publish_audio")
                    .addParam(AUDIO_PATH, url)
                    .addParam("audio_size", (int) new File(filePath).length())
                    .addParam(AUDIO_TIME, String.valueOf(audioTime * 1000L))
                    .addParam(AUDIO_NAME, fileName)
                    .addParam("audio_from", getIntent().hasExtra(STORY_LOCAL) ? "type_file" : "type_record")
                    .addParam("audio_file_name", fileName)
                    .build().call();
            finish();
            return;
        }
        StoryFileEvent event = new StoryFileEvent();
        // the saved recording's row, which the publisher removes with the file once published
        FileEntity local = (FileEntity) getIntent().getSerializableExtra(STORY_LOCAL);
        // For a fresh take id stays at its default of 0.
        if (local != null) event.id = local.id;
        event.fileName = fileName;
        // The size in bytes, cast to int.
        event.fileSize = (int) new File(filePath).length();
        event.mediaType = "file_audio";
        event.mediaPath = url;
        event.fileTime = String.valueOf(audioTime * 1000L);
        event.fileLoaclPath = filePath;
        // The open publish form receives the event through EventBus; then this screen closes.
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees a recorder that is still running when the screen closes.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        // Frees the player held by the playback view.
        playView.callRelease();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
