/*
 * Lets a student answer a homework task or edit an earlier answer; the mode depends on whether a
 * StudentWorkInfo2 arrives under MY_WORK_INFO. onCreate reads the extras, fills WorkContentView
 * from any earlier answer, wires its toolbar and text watcher, and asks the server for the
 * attachment limits held in countBean. Each attachment button compares the current count with
 * countBean, asks for a runtime permission where needed, and starts a picker or recorder. The
 * reply comes back through onActivityResult into workView or audioList. The commit button asks for
 * confirmation, validates, then sends either a StudentEditBean or a StudentSubmitBean, and
 * resultCallback closes the page on success.
 */
package net.allerex.school.homework.student;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.image.SelectModel;
import net.allerex.school.compoent_basic.image.TakePhotoActivity;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.media.WorkAudioRecordActivity;
import net.allerex.school.compoent_basic.media.WorkVideoRecordActivity;
import net.allerex.school.compoent_basic.rxpermission.RxPermissions;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.AttaCountBean;
import net.allerex.school.homework.bean.StudentWorkInfo2;
import net.allerex.school.homework.bean.TeacherWorkInfo;
import net.allerex.school.homework.bean.WorkFileBean;
import net.allerex.school.homework.bean.parameter.StudentEditBean;
import net.allerex.school.homework.bean.parameter.StudentSubmitBean;
import net.allerex.school.homework.bean.response.AttaCountResponse;
import net.allerex.school.homework.data.WorkBiz;
import net.allerex.school.homework.utils.UriUtil;
import net.allerex.school.homework.utils.WorkUtil;
import net.allerex.school.homework.view.WorkContentView;
import net.allerex.school.homework.view.listener.OnContentbarListener;

/**
 *  完成作业
 *  修改作业
 */
public class WorkStudentCompleteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key for the earlier answer; when it is present, onCreate keeps the page in modify
     * mode.
     */
    public static final String INTENT_EXTRA_MY_WORK_INFO = "MY_WORK_INFO";

    /**
     * Request codes that route each launched picker or recorder's reply to its own branch in
     * onActivityResult; the camera in takePhoto reuses REQ_CODE_CHOOSE_PIC, so its reply is also
     * read as a select_result list.
     */
    private static final int REQ_CODE_CHOOSE_PIC = 8;
    private static final int REQ_CODE_CHOOSE_AUDIO = 9;
    private static final int REQ_CODE_CHOOSE_FILE = 10;
    private static final int REQ_CODE_CHOOSE_VIDEO = 11;

    private BasicToolBar mToolBar;
    private TextView tvLength;
    private WorkContentView workView;

    /**
     * Read only in submit mode, where toCommit takes the task, class and course ids from it.
     */
    private TeacherWorkInfo teacherWorkInfo;//老师布置作业的详情
    /**
     * Null in submit mode; toCommit reads its id only when isModify is true.
     */
    private StudentWorkInfo2 myWorkInfo;//我的答案详情

    /**
     * Only the content text watcher sets this, and that watcher is attached after initView has
     * loaded earlier text, so prefilling does not count as a change; the toolbar back button reads
     * it to decide whether to confirm.
     */
    private boolean isChanged = false;//是否作业有改变
    /**
     * Starts true and is cleared in onCreate when no earlier answer arrives; it selects the title,
     * the request sent in toCommit and the toast texts.
     */
    private boolean isModify = true;//是否为修改作业（否则为完成作业）

    /**
     * Audio items held by the activity itself: seeded from the earlier answer, grown in
     * onActivityResult, and serialised with WorkUtil.getUrlForAudio in toCommit.
     */
    private List<WorkFileBean> audioList = new ArrayList<WorkFileBean>();

    /**
     * Shared by both the edit and the submit request, so isModify only changes which message is
     * shown.
     */
    private ResultCallback<BaseBean> resultCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean object) {
            dismissDialog();
            // A reply with a non-zero code shows the server's reason and keeps the page open; only
            // code 0 returns RESULT_OK to the caller and closes.
            if(object.getCode() != Code.SUCCESS){
                AppToast.showToast(object.getMessage());
            }else{
                if(isModify){
                    AppToast.showToast(getString(R.string.basic_modify_success));
                }else{
                    AppToast.showToast(getString(R.string.basic_submit_success));
                }
                setResult(BaseActivity.RESULT_OK);
                finish();
            }
        }

        // A failed request dismisses the progress dialog but leaves the page open with the user's
        // input intact.
        @Override
        public void onError(String msg) {
            dismissDialog();
            if(isModify){
                AppToast.showToast(getString(R.string.basic_modify_fail));
            }else{
                AppToast.showToast(getString(R.string.basic_submit_faile));
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is built; network calls go through WorkBiz directly.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_student_complete);

        // Order matters: isModify must be settled before initView, which picks the title from it
        // and prefills the view from myWorkInfo.
        myWorkInfo = getIntent().getParcelableExtra(INTENT_EXTRA_MY_WORK_INFO);
        teacherWorkInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        if(myWorkInfo == null){
            isModify = false;
        }

        initView();
        setListener();
        // Until this request succeeds, every limit check uses the values of a default-constructed
        // AttaCountBean.
        getAttaCount();
    }

    private void initView() {
        mToolBar = findViewById(R.id.work_activity_student_complete_toolBar);
        if(isModify){
            mToolBar.setTitle(getString(R.string.homework_text_9));
        }else{
            mToolBar.setTitle(getString(R.string.homework_text_10));
        }
        mToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Only typed changes raise the confirm dialog here; adding an attachment alone
                // does not set isChanged.
                if(isChanged) {
                    confirmFinish();
                }else{
                    finish();
                }
            }

            @Override
            public void onMiddClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(),null);
        tvLength = (TextView) findViewById(R.id.work_activity_student_complete_tvLength);
        workView = (WorkContentView)findViewById(R.id.work_activity_student_complete_workView);
        workView.isEditable(true);
        //获取学生操作权限
        boolean xszytp = RightService.getInstance().hasRight(RightConstants.Common.XSZYTP.toString());
        boolean xszyyp = RightService.getInstance().hasRight(RightConstants.Common.XSZYYP.toString());
        boolean xszysp = RightService.getInstance().hasRight(RightConstants.Common.XSZYSP.toString());
        workView.right(xszytp, xszyyp, xszysp, false);
        if(null != myWorkInfo){
            // The counter is set only when earlier text exists; an answer of 250 characters shows
            // 250/1000.
            if(!TextUtils.isEmpty(myWorkInfo.getContent())) {
                tvLength.setText(myWorkInfo.getContent().length() + "/1000");
            }
            workView.setWorkContent(myWorkInfo.getContent());
            // Earlier audio is copied into audioList, not just shown, so a modify that adds
            // nothing new still resends it in toCommit.
            if(myWorkInfo.getAudio().size() > 0){
                audioList.addAll(myWorkInfo.getAudio());
                workView.showAudioFiles(audioList);
            }
            // Pictures and videos are shown through one list, pictures first; toCommit reads them
            // back separately through getImageLists and getVideoLists.
            List<WorkFileBean> imageAndVideos = new ArrayList<WorkFileBean>();
            imageAndVideos.addAll(myWorkInfo.getPicsummary());
            imageAndVideos.addAll(myWorkInfo.getVideo());
            workView.showImageOrVideoList(imageAndVideos);
        }
    }

    private void setListener() {
        findViewById(R.id.work_activity_student_complete_btnCommit).setOnClickListener(this);
        workView.setOnToolbarListener(new OnContentbarListener() {
            @Override
            public void onAudio(View view) {
                applyPermission();
            }

            @Override
            public void onFile(View view) {
                getFile();
            }

            @Override
            public void onPhoto(View view) {
                choosePic();
            }

            @Override
            public void onVideo(View view) {
                // The limit is checked before the permission prompt: with videoNum 1 and one video
                // already added, 1 < 1 fails, so only the limit toast appears and no permission is
                // requested.
                if(workView.getVideoSize() < countBean.videoNum) {
                    RxPermissions rxPermissions = new RxPermissions(mActivity);
                    // Camera and microphone are requested together, and the single Boolean
                    // delivered to the Consumer decides between opening the recorder and the
                    // no-permission toast.
                    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Consumer<Boolean>(){

                                @Override
                                public void accept(Boolean aBoolean) {
                                    if(aBoolean) {
                                        startActivityForResult(new Intent(mActivity, WorkVideoRecordActivity.class),REQ_CODE_CHOOSE_VIDEO);
                                    }else{
                                        AppToast.showToast(getString(R.string.basic_no_permission));
                                    }
                                }
                            });
                }else{
                    AppToast.showToast(getString(R.string.homework_max_vedio,countBean.videoNum));
                }
            }

            @Override
            public void onCamera(View view) {
                takePhoto();
            }

            @Override
            public void onBack() {

            }
        });
        workView.getContentEt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshed on every edit from the full text length; 1001 characters shows
                // 1001/1000 in red, but only the length check in toCommit actually blocks sending.
                tvLength.setText(s.length()+"/1000");
                if(s.length() > 1000){
                    tvLength.setTextColor(Color.RED);
                }else{
                    tvLength.setTextColor(Color.GRAY);
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.work_activity_student_complete_btnCommit) {
            // Submission happens only from this dialog's positive button, which calls toCommit.
            new android.support.v7.app.AlertDialog.Builder(mActivity)
                    .setTitle(getString(R.string.basic_dialog_title_txt))
                    .setMessage(getString(R.string.homework_text_11))
                    .setNegativeButton(getString(R.string.basic_cancel), null)
                    .setPositiveButton(getString(R.string.basic_ok),(dialog, which) -> toCommit())
                    .create().show();
        }
    }

    private void toCommit() {
        String audioPaths = WorkUtil.getUrlForAudio(audioList);
        String docPaths = WorkUtil.getUrl(workView.getFileLists());
        String imagePaths = WorkUtil.getUrl(workView.getImageLists());
        String videoPaths = WorkUtil.getUrl(workView.getVideoLists());
        // Checks run in order: nothing at all to send, then content over 1000 characters, then
        // workView still loading; each shows its own toast and returns before any dialog or
        // request is started.
        if(StringUtils.isEmpty(workView.getContent()) && audioPaths.isEmpty() && docPaths.isEmpty()
                && imagePaths.isEmpty() && videoPaths.isEmpty()){
            AppToast.showToast(getString(R.string.homework_text_12));
            return;
        }else if(workView.getContent().length() > 1000){
            AppToast.showToast(getString(R.string.homework_text_13));
            return;
        }
        // While workView reports loading, nothing is sent and the user has to press commit again
        // later.
        if(workView.isLoading()){
            AppToast.showToast(getString(R.string.homework_text_14));
            return;
        }
        // This progress dialog is closed in both onSuccess and onError of resultCallback.
        tipsProgressDialog(getString(R.string.basic_submitting));
        // Edit requests identify the answer by its own id; submit requests identify the task,
        // class and course from teacherWorkInfo and add the login name of the current user.
        if(isModify){
            //修改调用编辑接口
            StudentEditBean studentEditBean = new StudentEditBean();
            studentEditBean.id = myWorkInfo.getId();
            studentEditBean.content = workView.getContent();
            studentEditBean.audio = audioPaths;
            studentEditBean.video = videoPaths;
            studentEditBean.picsummary = imagePaths;
            new WorkBiz().studentModify(studentEditBean,resultCallback);
        }else{
            //完成调用提交接口
            StudentSubmitBean submitBean = new StudentSubmitBean();
            submitBean.taskId = teacherWorkInfo.getId();
            submitBean.classId = teacherWorkInfo.getClassId();
            submitBean.courseId = teacherWorkInfo.getCourseId();
            submitBean.stuName = getLoginUser().getLoginName();
            submitBean.content = workView.getContent();
            submitBean.audio = audioPaths;
            submitBean.video = videoPaths;
            submitBean.picsummary = imagePaths;
            new WorkBiz().studentCompleteWork(submitBean,resultCallback);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the gallery picker and TakePhotoActivity reply under this code with a select_result
        // string list; a cancelled pick fails the RESULT_OK test and is ignored.
        if(requestCode == REQ_CODE_CHOOSE_PIC && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> selectedPhotos = data
                    .getStringArrayListExtra("select_result");
            workView.addImage(selectedPhotos);
        }else if(requestCode == REQ_CODE_CHOOSE_VIDEO && data != null){
            // The recorder's video path is passed to workView with 1 as the second argument.
            String videoPath = data.getStringExtra("video_url_flag");
            workView.addVideo(videoPath,1);
        }else if(requestCode == REQ_CODE_CHOOSE_AUDIO && data != null){
            // A recorded clip becomes a WorkFileBean built with .mp3, holding the returned path,
            // the duration (0 when audio_time is absent) and from set to 1; then the whole
            // audioList is shown again.
            WorkFileBean workFileBean = new WorkFileBean(".mp3");
            workFileBean.setUrl(data.getStringExtra("audio_path"));
            workFileBean.setDuration(data.getIntExtra("audio_time",0));
            workFileBean.setFrom(1);
            audioList.add(workFileBean);
            workView.showAudioFiles(audioList);
        }else if(requestCode == REQ_CODE_CHOOSE_FILE && data != null){
            // The content Uri is resolved to a file path; a null path or a file name without a dot
            // is rejected with a toast, so report.pdf passes while README does not.
            Uri uri = data.getData();
            String filePath = UriUtil.getPathByUri(mActivity,uri);
            if(filePath == null) {
                AppToast.showToast(R.string.homework_text_15);
                return;
            }
            File file = new File(filePath);
            if (!file.getName().contains(".")) {
                AppToast.showToast(R.string.homework_text_16);
                return;
            }
            workView.addFile(file.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        // Audio playback in workView is stopped before the base class tears down.
        workView.stopAudio();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while workView is loading; otherwise the default handling
        // closes the page without the isChanged check the toolbar applies.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(workView.isLoading()) {
                confirmFinish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 确认离开页面
     */
    private void confirmFinish() {
        // Confirming calls workView.cancelSubmit() and then finishes; the negative button just
        // closes the dialog and keeps the page.
        new android.support.v7.app.AlertDialog.Builder(mActivity)
                .setMessage(getString(R.string.homework_text_17))
                .setNegativeButton(getString(R.string.basic_cancel), null)
                .setPositiveButton(getString(R.string.basic_ok),(dialog, which) -> {
                    workView.cancelSubmit();
                    finish();
                })
                .create().show();
    }

    /**
     * Starts as a default bean so limit checks work before the server replies; getAttaCount
     * replaces it on success.
     */
    private AttaCountBean countBean = new AttaCountBean();
    private void getAttaCount(){
        new WorkBiz().getAttaCount(new ResultCallback<AttaCountResponse>() {
            @Override
            public void onSuccess(AttaCountResponse object) {
                // On a non-success code or an error the default limits stay in force; on success
                // the document size limit is also passed to workView.
                if(object.getCode() == Code.SUCCESS){
                    countBean = object.data;
                    workView.setMaxSize(countBean.docSize);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void getFile() {
        // Opens the system content picker with no MIME type set; the chosen Uri is handled under
        // REQ_CODE_CHOOSE_FILE.
        if(workView.getFileSize() < countBean.docNum){
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT), REQ_CODE_CHOOSE_FILE);
        }else{
            AppToast.showToast(getString(R.string.homework_max_annex,countBean.docNum));
        }
    }

    @SuppressLint("CheckResult")
    private void takePhoto() {
        // Camera permission is requested first, and only after it is granted is the picture count
        // compared with pictureNum.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if(aBoolean) {
                            if(workView.getImageSize() < countBean.pictureNum) {
                                startActivityForResult(new Intent(mActivity,TakePhotoActivity.class),
                                        REQ_CODE_CHOOSE_PIC);
                            }else{
                                AppToast.showToast(getString(R.string.basic_max_picture2, countBean.pictureNum));
                            }
                        }else{
                            AppToast.showToast(getString(R.string.basic_no_permission));
                        }
                    }
                });
    }


    private void choosePic() {
        // The picker's cap is the remaining room: with pictureNum 9 and 4 images already added, up
        // to 5 more can be picked in one selection.
        if(workView.getImageSize() < countBean.pictureNum) {
            PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(true);
            intent.setMaxTotal(countBean.pictureNum - workView.getImageSize());
            startActivityForResult(intent, REQ_CODE_CHOOSE_PIC);
        }else{
            AppToast.showToast(getString(R.string.basic_max_picture2, countBean.pictureNum));
        }
    }

    @SuppressLint("CheckResult")
    private void applyPermission() {
        // Microphone permission is requested first; audio() then compares the audio count with
        // audioNum before the recorder opens.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if(aBoolean) {
                            audio();
                        }else{
                            AppToast.showToast(getString(R.string.basic_no_permission));
                        }
                    }
                });
    }

    private void audio() {
        if(workView.getAudioSize() < countBean.audioNum) {
            Intent intent = new Intent(mActivity, WorkAudioRecordActivity.class);
            // audio_type is fixed to work_audio, and the file name comes from the current time in
            // the ymdhms form, so each recording gets a distinct name unless two start within the
            // same second.
            intent.putExtra("audio_type", "work_audio");
            intent.putExtra("audio_name", DateUtil.getCurrentTime("ymdhms"));
            startActivityForResult(intent, REQ_CODE_CHOOSE_AUDIO);
        }else{
            AppToast.showToast(getString(R.string.homework_max_audio,countBean.audioNum));
        }
    }
}
