/*
 * Lets a student fill in and publish a story: a title, an intro, a helping teacher, an optional
 * cover image, a subject, and an audio or video file. The launch intent's TYPE_FLAG picks which
 * media view is shown and sets filePath, fileSize and curFileType. A file picked later arrives as
 * a StoryFileEvent over EventBus and overwrites the same fields. publish() either calls
 * presenter.publishStory() at once, or first uploads the cover through MyOSS and then lets
 * MyHandler call it. The presenter reads the form through getPublishParam() and answers through
 * publishSuccess() or tips().
 */
package net.allerex.school.story.student;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.data.db.service.FileService;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.event.StoryFileEvent;
import net.allerex.school.compoent_basic.image.SelectModel;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.media.util.video.JZVideoPlayerStandard;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.EditTextView;
import net.allerex.school.story.R;
import net.allerex.school.story.R2;
import net.allerex.school.story.StoryListActivity;
import net.allerex.school.story.data.entity.StorySubjectBean;
import net.allerex.school.story.presenter.StoryPublishPresenter;
import net.allerex.school.story.view.IStoryPublishView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryPublishActivity extends BaseActivity<IStoryPublishView, StoryPublishPresenter>
        implements IStoryPublishView {
    @BindView(R2.id.story_publish_actionbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.story_title_name)
    EditTextView mStoryName;
    @BindView(R2.id.story_intro_edittext)
    EditText mStoryIntro;
    @BindView(R2.id.story_teacher)
    EditTextView mStoryTeacher;
    @BindView(R2.id.story_class_show_toggle)
    ImageView mClassShowToggle;
    @BindView(R2.id.story_image)
    ImageView mStoryImage;
    @BindView(R2.id.story_image_del)
    ImageView mStoryDelImage;
    @BindView(R2.id.story_choose_file_layout)
    RelativeLayout mChooseFileLayout;
    @BindView(R2.id.story_audio_check_view)
    StoryAudioCheckView mAudioCheckView;
    @BindView(R2.id.story_video_check_view)
    JZVideoPlayerStandard mVideoCheckView;
    @BindView(R2.id.story_subject)
    TextView mSubject;
    @BindView(R2.id.story_publish_btn)
    Button mPublishBtn;
    @BindView(R2.id.story_intro_letter_num)
    TextView mLetterNum;
    @BindView(R2.id.story_file)
    TextView mFileName;

    /**
     * Flipped by showClassToggle only to choose the toggle's on or off icon; getPublishParam does
     * not send it.
     */
    private boolean isClassShow = false;
    /**
     * Paths returned by the photo picker. The picker allows one photo, so only index 0 is shown
     * and uploaded; an empty list means the story has no cover.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Request codes that onActivityResult uses to tell an image result from a subject result.
     */
    private static final int REQUEST_CAMERA_CODE = 11, REQUEST_SUBJECT_CODE = 12;
    /**
     * Stays empty until the OSS upload succeeds, then holds the returned URL; it is sent as jpgUrl
     * and passed to delFile when the user discards the story.
     */
    private String uploadImgPath = "";
    /**
     * Set to the total size from the upload's progress callback.
     */
    private int imgSize = 0;
    /**
     * Media path sent as mediaUrl. An empty value means no media is attached, which lets the back
     * action close without a prompt.
     */
    private String filePath = "";
    private int fileSize = 0;
    /**
     * Set only by the StoryFileEvent handler, together with local_id and needDelFile, so that
     * delLocalFile can remove the picked file after a successful publish.
     */
    private String fileLocalPath = "";
    /**
     * "mp3" or "mp4" once media is attached, sent as mediaType; it stays empty for a written story
     * with no file.
     */
    private String curFileType = "";
    /**
     * Null until StorySelectSubjectActivity returns a subject; publish() refuses to go on while it
     * is null, and getPublishParam reads its id.
     */
    private StorySubjectBean curSubejct;
    /**
     * Intent extra key whose value is one of TYPE_AUDIO, TYPE_VIDEO, TYPE_FILE or TYPE_WRITE and
     * decides how init() sets up the page.
     */
    public static final String TYPE_FLAG = "publish_flag";
    public static final String TYPE_AUDIO = "type_audio", TYPE_VIDEO = "type_video", TYPE_FILE = "type_file", TYPE_WRITE = "type_write";
    /**
     * FILE_AUDIO and FILE_VIDEO are the values of the TYPE_FILE_TYPE extra and of
     * StoryFileEvent.mediaType.
     */
    public static final String FILE_AUDIO = "file_audio", FILE_VIDEO = "file_video", TYPE_FILE_TYPE = "type_file_type", FILE_NAME = "file_name";
    private String curType;
    private long local_id;
    private boolean needDelFile;
    private OSSAsyncTask<PutObjectResult> mTask;
    private final String tag = StoryPublishActivity.class.getSimpleName();
    /**
     * Receives the message sent after a successful image upload and starts the actual publish.
     */
    MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_publish_activity);
        EventBus.getDefault().register(this);
        // Views must be bound before setOrChangeTranslucentColor and init() touch mToolbar and the
        // other fields.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        mToolbar.setAppToolBarListener(toolBarListener);
        mStoryName.setTextTitle(R.string.story_name);
        mStoryName.setHint(R.string.story_name_hint);
        mStoryName.showLine(View.GONE);
        mStoryTeacher.setTextTitle(R.string.story_help);
        mStoryTeacher.setHint(R.string.story_help_hint);
        mStoryTeacher.showLine(View.GONE);
        // Each edit box gets its own watcher key; all three recompute whether the publish button
        // is enabled, but only key 1 (the intro) updates the letter counter.
        mStoryIntro.addTextChangedListener(new TextChangetListener(1));
        mStoryName.getEditeText().addTextChangedListener(new TextChangetListener(2));
        mStoryTeacher.getEditeText().addTextChangedListener(new TextChangetListener(3));

        Intent intent = getIntent();
        curType = intent.getStringExtra(TYPE_FLAG);
        // A written story starts with no media, so the file chooser row stays visible for picking
        // one later.
        if (curType.equals(TYPE_WRITE)) {
            mChooseFileLayout.setVisibility(View.VISIBLE);
        } else if (curType.equals(TYPE_AUDIO)) {
            mChooseFileLayout.setVisibility(View.GONE);
            initAudioCheckView(intent);
        } else if (curType.equals(TYPE_VIDEO)) {
            mChooseFileLayout.setVisibility(View.GONE);
            mVideoCheckView.setVisibility(View.VISIBLE);
            // The video path and size come from the "video_path_flag" and "video_size_flag"
            // extras, with size 0 if the extra is absent.
            curFileType = "mp4";
            filePath = intent.getStringExtra("video_path_flag");
            fileSize = intent.getIntExtra("video_size_flag", 0);
            // The title is the text after the last '/', so "/sdcard/a/clip.mp4" gives "clip.mp4";
            // a path with no '/' is used whole.
            String title = filePath.substring(filePath.lastIndexOf("/") + 1);
            mVideoCheckView.setUp(filePath, 0, title);
        } else if (curType.equals(TYPE_FILE)) {
            mChooseFileLayout.setVisibility(View.VISIBLE);
            // For a file launch, the file name fills both the story title and the file label. The
            // TYPE_FILE_TYPE extra then picks the audio or video preview, and the chooser row
            // stays visible.
            String fileName = intent.getStringExtra(FILE_NAME);
            mStoryName.setText(fileName);
            mFileName.setText(fileName);

            if (intent.getStringExtra(TYPE_FILE_TYPE).equals(FILE_AUDIO)) {
                initAudioCheckView(intent);
            } else if (intent.getStringExtra(TYPE_FILE_TYPE).equals(FILE_VIDEO)) {
                mVideoCheckView.setVisibility(View.VISIBLE);
                curFileType = "mp4";
                filePath = intent.getStringExtra("video_path_flag");
                fileSize = intent.getIntExtra("video_size_flag", 0);

                mVideoCheckView.setUp(filePath, 0, fileName);
            }
        }
    }

    /**
     * Fills the audio preview from the "audio_path", "audio_size", "audio_name" and "audio_time"
     * extras, and sets curFileType to "mp3".
     */
    private void initAudioCheckView(Intent intent) {
        mAudioCheckView.setVisibility(View.VISIBLE);
        curFileType = "mp3";
        filePath = intent.getStringExtra("audio_path");
        fileSize = intent.getIntExtra("audio_size", 0);

        mAudioCheckView.setAudioUrl(filePath);
        mAudioCheckView.setName(intent.getStringExtra("audio_name"));
        mAudioCheckView.setTime(intent.getStringExtra("audio_time"));
        mFileName.setText(intent.getStringExtra("audio_name"));
    }

    @Override
    protected StoryPublishPresenter createPresenter() {
        return new StoryPublishPresenter(this);
    }

    /**
     * The left toolbar button behaves like the back key in onKeyDown.
     */
    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            // The exit prompt appears only when a media path or intro text exists; a typed title
            // or teacher alone does not trigger it.
            if (StringUtils.isNull(filePath) && mStoryIntro.length() <= 0) {
                finish();
            } else {
                tipsDialog(getString(R.string.story_publish_back_tips), new BaseDialogControl() {
                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        // On confirm, the uploaded image URL and media path are passed to MyOSS
                        // for deletion before the page closes.
                        delFile();
                        finish();
                    }

                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }
                });
            }
        }

        @Override
        public void onRightClick(View view) {
        }

        @Override
        public void onMiddClick(View view) {

        }
    };

    @Override
    public JsonObject getPublishParam() {
        JsonObject params = new JsonObject();
        params.addProperty("content", mStoryIntro.getText().toString().trim());
        params.addProperty("helpUser", mStoryTeacher.getContent());
        params.addProperty("jpgUrl", uploadImgPath);
        params.addProperty("mediaUrl", filePath);
        params.addProperty("mediaType", curFileType);
        params.addProperty("speaker", getLoginUser().getLoginName());
        params.addProperty("themeId", curSubejct.getId());
        params.addProperty("title", mStoryName.getContent());

        return params;
    }

    @Override
    public void publishSuccess() {
        // Closes the progress dialog opened in publish(), deletes the picked local file if needed,
        // then opens StoryListActivity with type_flag 1 and finishes.
        dismissDialog();
        delLocalFile();
        Intent intent = new Intent(this, StoryListActivity.class);
        intent.putExtra("type_flag", 1);
        startActivity(intent);
        finish();
    }

    private void delLocalFile() {
        // Runs only after a file came through the StoryFileEvent handler. The FileService record
        // is removed only when the local file still existed.
        if (needDelFile) {
            File file = new File(fileLocalPath);
            if (file.exists()) {
                file.delete();
                FileService.getInstance().delFileById(local_id);
            }
        }
    }

    @Override
    public void loading() {
    }

    @Override
    public void tips(String msg) {
        AppToast.showToast(msg);
    }

    @OnClick({R2.id.story_image, R2.id.story_select_img})
    public void selectImg(View view) {
        PhotoPickerIntent intent = new PhotoPickerIntent(StoryPublishActivity.this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setMaxTotal(1);
        intent.setSelectedPaths(imagePaths);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @OnClick({R2.id.story_subject_sel})

    public void chooseSubject(View view) {
        // Passes the current subject (null at first) to the picker; the choice comes back in
        // onActivityResult under REQUEST_SUBJECT_CODE.
        Intent intent = new Intent(this, StorySelectSubjectActivity.class);
        intent.putExtra("SUBJECT", curSubejct);
        startActivityForResult(intent, REQUEST_SUBJECT_CODE);
    }

    @OnClick({R2.id.story_choose_file_layout})
    public void chooseFile(View view) {
        Intent intent = new Intent(this, StorySelectFileActivity.class);
        intent.putExtra(TYPE_FLAG, TYPE_FILE);
        intent.putExtra("file_from", "1");
        intent.putExtra("file_from_wirte", true);
        startActivity(intent);
    }

    @OnClick({R2.id.story_class_show_toggle})
    public void showClassToggle(View view) {
        if (isClassShow) {
            mClassShowToggle.setBackgroundResource(R.drawable.notice_off);
            isClassShow = false;
        } else {
            mClassShowToggle.setBackgroundResource(R.drawable.notice_on);
            isClassShow = true;
        }
    }

    @OnClick({R2.id.story_publish_btn})
    public void publish(View view) {
        if (curSubejct == null) {
            AppToast.showToast(R.string.story_publish_subject_tips);
        } else {
            if (check()) {
                tipsProgressDialog(getString(R.string.story_submit_tips));
                if (CollUtils.isNull(imagePaths)) {
                    presenter.publishStory();
                } else {
                    //将照片传入服务器
                    uploadImg();
                }
            }
        }
    }

    /**
     * Runs on the main thread because it changes views. It closes the file picker screen and
     * replaces filePath, fileSize and curFileType, so a second pick overrides the first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseFile(StoryFileEvent event) {
        Utils.finishActivity(StorySelectFileActivity.class);
        AppLog.d(tag, "===chooseFile===");
        //设置删除标识，发布成功后删除本地文件
        needDelFile = true;

        String fileName = event.fileName;
        mStoryName.setText(fileName);
        mFileName.setText(fileName);
        filePath = event.mediaPath;
        fileSize = event.fileSize;
        fileLocalPath = event.fileLoaclPath;
        local_id = event.id;
        if (event.mediaType.equals(FILE_AUDIO)) {
            mAudioCheckView.setVisibility(View.VISIBLE);
            curFileType = "mp3";
            mAudioCheckView.setAudioUrl(filePath);
            mAudioCheckView.setName(fileName);
            mAudioCheckView.setTime(event.fileTime);
        } else if (event.mediaType.equals(FILE_VIDEO)) {
            mVideoCheckView.setVisibility(View.VISIBLE);
            curFileType = "mp4";
            mVideoCheckView.setUp(filePath, 0, fileName);
        }
        // Hiding the chooser row after a pick stops another pick from this screen.
        mChooseFileLayout.setVisibility(View.GONE);
    }

    private void uploadImg() {
        // With no connection, the dialog opened by publish() is closed right away. Otherwise only
        // the first image path is uploaded.
        if (NetworkUtils.isConnected()) {
            MyOSS.getInstance().uploadImg(imagePaths.get(0), new OSSCallback() {
                @Override
                public void onSuccess(String url) {
                    uploadImgPath = url;
                    // Sends message 1 to myHandler, so publishStory runs from handleMessage and
                    // not inside the OSS callback.
                    myHandler.sendEmptyMessage(1);
                }

                @Override
                public void onFailure(String message) {
                    // On failure the dialog closes and nothing is sent to the presenter, so the
                    // user can tap publish again.
                    dismissDialog();
                    AppToast.showToast(R.string.story_upload_failed);
                }

                @Override
                public void onProgress(long current, long max) {
                    imgSize = (int) max;
                }
            });
        } else {
            dismissDialog();
            AppToast.showToast(R.string.basic_cannot_connect);
        }
    }

    /**
     * 检查主题和辅导老师是否已填写
     */
    private boolean check() {
        boolean result = true;
        if (curSubejct.getId() == 0) {
            AppToast.showToast(R.string.story_publish_subject_tips);
            return false;
        } else if (StringUtils.isNull(mStoryTeacher.getContent())) {
            AppToast.showToast(R.string.story_publish_help_tips);
            return false;
        }

        return result;
    }

    /**
     * One instance watches each edit box; flag holds the key passed in init().
     */
    class TextChangetListener implements TextWatcher {
        private int flag;

        public TextChangetListener(int key) {
            flag = key;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled only with a title of at least 1 character, an intro of at least 2 and a
            // teacher of at least 1. An intro of "a" keeps the button disabled.
            if (mStoryName.getEditeText().length() > 0 && mStoryIntro.length() > 1 && mStoryTeacher.getEditeText().length() > 0) {
                mPublishBtn.setEnabled(true);
                mPublishBtn.setBackgroundResource(R.drawable.story_subject_enable_bg);
            } else {
                mPublishBtn.setEnabled(false);
                mPublishBtn.setBackgroundResource(R.drawable.story_subject_disenable_bg);
            }

            if (flag == 1) {
                // Shows the intro length over 500, so 37 characters read "37/500".
                mLetterNum.setText(s.length() + "/500");
            }
        }
    }

    /**
     * Three states: with no image, the placeholder icon shows and the delete icon hides. If the
     * chosen file is gone, both views hide. Otherwise the decoded file becomes the image
     * background and the delete icon shows.
     */
    private void showAttachment() {
        if (CollUtils.isNull(imagePaths)) {
            mStoryDelImage.setVisibility(View.GONE);
            mStoryImage.setVisibility(View.VISIBLE);
            mStoryImage.setBackgroundResource(R.mipmap.basic_sel_img_icon);
        } else {
            File file = new File(imagePaths.get(0));

            if (!file.exists()) {
                mStoryDelImage.setVisibility(View.GONE);
                mStoryImage.setVisibility(View.GONE);
            } else {
                mStoryDelImage.setVisibility(View.VISIBLE);
                mStoryImage.setVisibility(View.VISIBLE);
                mStoryImage.setBackground(new BitmapDrawable(ImageUtil.decodeFile(file)));
            }
        }
    }

    /**
     * Handles every message the same way, whatever its what value: if the activity is still there,
     * it calls the outer presenter's publishStory().
     */
    class MyHandler extends BasicHandler<StoryPublishActivity> {
        public MyHandler(StoryPublishActivity context) {
            super(context);
        }

        @Override
        public void handleMessage(StoryPublishActivity mActivity, Message msg) {
            super.handleMessage(mActivity, msg);
            if (mActivity != null) {
                presenter.publishStory();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
            //从图库返回的图片路径
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            // The picker result replaces the whole list rather than adding to it, so the one-image
            // limit holds.
            imagePaths.clear();
            imagePaths.addAll(list);
            showAttachment();
        } else if (requestCode == REQUEST_SUBJECT_CODE && resultCode == RESULT_OK) {
            // Replaces the chosen subject and shows its title; publish() checks this field.
            curSubejct = (StorySubjectBean) data.getSerializableExtra("SUBJECT");
            mSubject.setText(curSubejct.getTitle());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true uses up the back key, so the activity stays open while the discard prompt
        // is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (StringUtils.isNull(filePath) && mStoryIntro.length() <= 0) {
                finish();
            } else {
                tipsDialog(getString(R.string.story_publish_back_tips), new BaseDialogControl() {
                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        delFile();
                        finish();
                    }

                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }
                });
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Each non-empty value, the uploaded image URL and the media path, is passed to MyOSS.delFile
     * on its own.
     */
    private void delFile() {
        if (!StringUtils.isNull(uploadImgPath)) {
            MyOSS.getInstance().delFile(uploadImgPath);
        }
        if (!StringUtils.isNull(filePath)) {
            MyOSS.getInstance().delFile(filePath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking: onResume starts both and onPause ends the same page
        // name, so the calls stay paired.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
