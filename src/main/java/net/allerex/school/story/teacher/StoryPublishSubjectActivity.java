/*
 * Drives the screen where a teacher publishes a story subject: a title, an intro whose length is
 * shown against 500, an optional single image, target classes and two yes/no switches. Text
 * watchers keep the publish button enabled only while both text fields hold enough text, and two
 * activity results fill in the class ids and the picked image path. Publishing either goes
 * straight to the presenter or first uploads the image through MyOSS, stores the returned file
 * name and then triggers the presenter through myHandler. getParam turns the form state into the
 * JSON body, and publishSuccess clears the shared class selection before finishing with a result
 * code.
 */
package net.allerex.school.story.teacher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.image.SelectModel;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.EditTextView;
import net.allerex.school.story.R;
import net.allerex.school.story.R2;
import net.allerex.school.story.presenter.SubjectPublishPresenter;
import net.allerex.school.story.view.IPublishSubjectView;

public class StoryPublishSubjectActivity extends BaseActivity<IPublishSubjectView,SubjectPublishPresenter> implements IPublishSubjectView {

    /**
     * Request code for the photo picker; onActivityResult uses it to tell the picker's result
     * apart from the class chooser, which is started with request code 1.
     */
    private static final int REQUEST_CAMERA_CODE = 0x0b;
    /**
     * Paths returned by the picker; the picker is capped at one and only index 0 is shown and
     * uploaded.
     */
    private ArrayList<String>imagePaths=new ArrayList<>();

    @BindView(R2.id.story_subject_title_name)
    EditTextView mTitleEt;
    @BindView(R2.id.story_intro_edittext)
    EditText mIntroEt;
    @BindView(R2.id.story_intro_letter_num)
    TextView mLetterNum;
    @BindView(R2.id.story_subject_choose_class)
    TextView mChooseClass;
    @BindView(R2.id.story_subject_image)
    ImageView mSubjectImage;
    @BindView(R2.id.story_subject_publish_btn)
    Button mPublishBtn;
    @BindView(R2.id.story_subject_image_del)
    ImageView mDelImage;
    @BindView(R2.id.story_subject_shenhe_toggle)
    ImageView mShenheToggle;
    @BindView(R2.id.story_subject_show_toggle)
    ImageView mShowToggle;
    @BindView(R2.id.story_publish_toolbar)
    BasicToolBar mToolbar;


    /**
     * Name returned by a successful OSS upload; sent as jpgUrl, and it stays empty when publishing
     * without an image.
     */
    private String uploadImgPath="";
    private boolean isNeedCheck=false;//默认是不需要审核
    private boolean isShow=true;//默认开放
    /**
     * Comma-joined ids of the chosen classes, or empty when "全部" is picked or nothing was chosen;
     * getParam omits classId while it is empty.
     */
    private String classId = "";
    private String tag = StoryPublishSubjectActivity.class.getSimpleName();
    private static final String TAG=StoryPublishSubjectActivity.class.getSimpleName();

    /**
     * Carries the upload-success signal back to the activity, where it starts publishing.
     */
    MyHandler myHandler=new MyHandler(this);
    private static final int START_PUBLISH=1;
    /**
     * Selection state kept in static fields, so it outlives this activity instance; publishSuccess
     * resets all three.
     */
    public static List<List<Map<String, Boolean>>> childCheckBox0;
    public static List<Map<String, Boolean>> groupCheckBox0;
    public static boolean isChecked0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_publish_subject_activity);
        // Views must be bound before init and the toolbar call below touch any of the annotated
        // fields.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        mTitleEt.showLine(View.GONE);
        mTitleEt.setTextTitle(R.string.story_subject_name_text);
        mTitleEt.setHint(R.string.story_subject_name_hint);
        // Starts disabled; only the text watchers enable it.
        mPublishBtn.setEnabled(false);
        // Flag 1 marks the intro, whose watcher also updates the letter counter; flag 2 marks the
        // title.
        mIntroEt.addTextChangedListener(new TextChangetListener(1));
        mTitleEt.getEditeText().addTextChangedListener(new TextChangetListener(2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data, only class selection matters: StoryChooseClassActivity.RESULT_CODE
        // resets the label to its prompt.
        if(data!=null) {
            // Request code 1 matches the request started by chooseClass.
            if (requestCode == 1 && resultCode == StoryChooseClassActivity.RESULT_CODE) {
                // Choosing all classes clears classId, so getParam leaves classId out of the
                // request.
                if (data.getBooleanExtra("ALL",false)){
                    classId = "";
                    mChooseClass.setText("全部");
                }else {
                    String classNames = data.getStringExtra("receiverName");
                    // Drops the trailing separator, e.g. "Class 1,Class 2," becomes "Class 1,Class
                    // 2".
                    classNames = classNames.substring(0, classNames.lastIndexOf(","));
                    mChooseClass.setText(classNames);
                    List<String> mClassIds = data.getStringArrayListExtra("classIds");
                    StringBuilder stringBuilderClassId = new StringBuilder();
                    // Joins the ids with a comma between each pair and none at the end, e.g. ["3",
                    // "7"] gives "3,7".
                    for (int i = 0; i < mClassIds.size(); i++) {
                        if (i == mClassIds.size() - 1) {
                            stringBuilderClassId.append(mClassIds.get(i));
                        } else {
                            stringBuilderClassId.append(mClassIds.get(i));
                            stringBuilderClassId.append(",");
                        }
                    }
                    classId = stringBuilderClassId.toString();
                    Log.d(TAG, "班级：" + classId);
                }
            }else if(requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK){
                List<String> photos =
                        data.getStringArrayListExtra("select_result");
                // The new selection replaces the old one instead of adding to it.
                imagePaths.clear();
                imagePaths.addAll(photos);
                showAttachment();
            }
        }else {
            if (resultCode == StoryChooseClassActivity.RESULT_CODE) {
                mChooseClass.setText(R.string.story_subject_choose_class);
            }
        }
    }

    @OnClick(R2.id.story_subject_choose_class)
    public void chooseClass(View view) {
        startActivityForResult(new Intent(this, StoryChooseClassActivity.class), 1);

    }


    @OnClick({R2.id.story_subject_choose_image, R2.id.story_subject_select_img})
    public void chooseImage(View view) {
        // MULTI mode with a total of one, and the current selection passed back in so the picker
        // shows it as already chosen.
        PhotoPickerIntent intent = new PhotoPickerIntent(StoryPublishSubjectActivity.this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setMaxTotal(1);
        intent.setSelectedPaths(imagePaths);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @OnClick(R2.id.story_subject_image_del)
    public void delChooseImage(View view) {
        // Emptying the list makes showAttachment restore the placeholder and makes publishClick
        // skip the upload.
        imagePaths.clear();
        showAttachment();
    }

    @OnClick(R2.id.story_subject_shenhe_toggle)
    public void shenhe(View view) {
        // Flips the review flag and its icon together; getParam sends the flag as "Y" or "N".
        if (isNeedCheck) {
            mShenheToggle.setBackgroundResource(R.drawable.notice_off);
            isNeedCheck = false;
        } else {
            mShenheToggle.setBackgroundResource(R.drawable.notice_on);
            isNeedCheck = true;
        }
    }

    @OnClick(R2.id.story_subject_show_toggle)
    public void classShow() {
        // Same pattern for the display flag, which starts as true.
        if (isShow) {
            mShowToggle.setBackgroundResource(R.drawable.notice_off);
            isShow = false;
        } else {
            mShowToggle.setBackgroundResource(R.drawable.notice_on);
            isShow = true;
        }
    }


    @OnClick(R2.id.story_subject_publish_btn)
    public void publishClick(View view) {
        // Only the trimmed intro is checked here; the button itself is enabled by the text
        // watchers.
        if (mIntroEt.getText().toString().trim().length() == 0) {
            AppToast.showToast(R.string.story_tips_input);
            return;
        }
        // The dialog stays up until publishSuccess, tips or an upload failure dismisses it.
        tipsProgressDialog(getString(R.string.story_submit_tips));
        // Without an image the presenter is called now; otherwise the upload callback starts it
        // once the file name is known.
        if(CollUtils.isNull(imagePaths)){
            presenter.publishSubject();
        }else{
            uploadImg();
        }
    }

    /**
     * Three states: no image shows the placeholder with no delete icon; a path whose file no
     * longer exists hides both views; an existing file is decoded and shown with the delete icon.
     */
    private void showAttachment() {
        if (CollUtils.isNull(imagePaths)) {
            mDelImage.setVisibility(View.GONE);
            mSubjectImage.setVisibility(View.VISIBLE);
            mSubjectImage.setBackgroundResource(R.mipmap.basic_sel_img_icon);
        } else {
            File file = new File(imagePaths.get(0));
            if (!file.exists()) {
                mDelImage.setVisibility(View.GONE);
                mSubjectImage.setVisibility(View.GONE);
            } else {
                mDelImage.setVisibility(View.VISIBLE);
                mSubjectImage.setVisibility(View.VISIBLE);
                mSubjectImage.setBackground(new BitmapDrawable(ImageUtil.decodeFile(file)));//imageview 设置图片
            }
        }
    }

    /**
     * Shared by the intro and title fields; afterTextChanged reads both fields, so editing either
     * one re-evaluates the button.
     */
    class TextChangetListener implements TextWatcher{

        private int flag;
        public TextChangetListener(int flag) {
            this.flag = flag;
        }

        @Override
        public void beforeTextChanged(CharSequence s2, int start2, int before2, int count2) {

        }
    
        @Override
        public void onTextChanged(CharSequence s2, int start2, int before2, int count2) {
    
        }
    
        @Override
        public void afterTextChanged(Editable s2) {
            // s2 is the field just edited, so that field needs at least two characters while the
            // other needs one: with intro "hi" and title "a" just typed, s2 has length 1 and the
            // button stays disabled.
            if ((s2.length() <= 1 || mTitleEt.getContent().length() <= 0 || mIntroEt.getText().length() <= 0)) {
                mPublishBtn.setEnabled(false);
                mPublishBtn.setBackgroundResource(R.drawable.story_subject_disenable_bg);
            } else {
                mPublishBtn.setEnabled(true);
                mPublishBtn.setBackgroundResource(R.drawable.story_subject_enable_bg);
            }
            if(flag==1) {
                // Counts the intro's characters as typed, including surrounding spaces that
                // publishClick and getParam later trim.
                mLetterNum.setText(s2.length() + "/500");
            }
        }
    }

    private void uploadImg(){
        // Only the first path is uploaded.
        MyOSS.getInstance().uploadImg(imagePaths.get(0), new OSSCallback() {
            @Override
            public void onSuccess(String fileName) {
                // The name is stored before the message is sent, so getParam sees it when the
                // handler triggers publishing.
                uploadImgPath=fileName;
                myHandler.sendEmptyMessage(START_PUBLISH);
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure nothing is published and the dialog is closed so the form can be
                // submitted again.
                dismissDialog();
                AppToast.showToast(R.string.story_upload_failed);
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public JsonObject getParam() {
        // Yes/no flags go as "Y" or "N"; the intro is trimmed as in publishClick, while the title
        // is sent as getContent returns it.
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isNull(classId)) {
            jsonObject.addProperty("classId", classId);
        }
        jsonObject.addProperty("content", mIntroEt.getText().toString().trim());
        jsonObject.addProperty("isDisplayNewStory", isShow ? "Y" : "N");
        jsonObject.addProperty("isNeedCheck", isNeedCheck ? "Y" : "N");
        jsonObject.addProperty("jpgUrl", uploadImgPath);
        jsonObject.addProperty("title", mTitleEt.getContent());
        return jsonObject;
    }

    @Override
    public void publishSuccess() {
        dismissDialog();
        AppToast.showToast(R.string.story_subject_publish_success);
        classId = "";
        // The class ticks belong to this subject: the next one starts with none.
        groupCheckBox0 = null;
        childCheckBox0 = null;
        isChecked0 = false;
        setResult(1011);//发布成功
        finish();
    }

    @Override
    public void tips(String tipMessage) {
        // Any message passed here also closes the progress dialog, leaving the form usable.
        dismissDialog();
        AppToast.showToast(tipMessage);
    }

    @Override
    protected SubjectPublishPresenter createPresenter() {
        return new SubjectPublishPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking: onPageStart here is paired with onPageEnd under the same page name in
        // onPause.
        MobclickAgent.onPageStart("SplashScreen");//SplashScreen 页面名称可自定义
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    /**
     * Calls publishSubject for whatever message arrives, without reading msg.what; uploadImg sends
     * START_PUBLISH to it.
     */
    class MyHandler extends BasicHandler<StoryPublishSubjectActivity>{
        public MyHandler(StoryPublishSubjectActivity context) {
            super(context);
        }

        @Override
        public void handleMessage(StoryPublishSubjectActivity myContext, Message msg) {
            super.handleMessage(myContext, msg);
            // BasicHandler hands the activity in; publishing is skipped when that reference is
            // null.
            if(myContext!=null){
                presenter.publishSubject();
            }
        }
    }

    @Override
    public void loading() {

    }
}
