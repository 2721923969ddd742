/*
 * Lets a teacher edit an existing homework: the TeacherWorkInfo from the intent pre-fills a
 * WorkContentView with the text, the audio, the images and videos together, and the documents, and
 * it also sets the submit switch. Attachment limits come from a server call that replaces
 * countBean. Each add action compares the view's current count against those limits before
 * starting a picker or recorder, and onActivityResult hands the results back to the view. Audio is
 * kept in this activity's audioList, while images, videos and documents are read back from the
 * view. toCommit turns every attachment list into a URL string, sends a TeacherEditBean, and on
 * success returns RESULT_OK to the caller.
 */
package net.allerex.school.homework.teacher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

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
import net.allerex.school.homework.bean.TeacherWorkInfo;
import net.allerex.school.homework.bean.WorkFileBean;
import net.allerex.school.homework.bean.parameter.TeacherEditBean;
import net.allerex.school.homework.bean.response.AttaCountResponse;
import net.allerex.school.homework.data.WorkBiz;
import net.allerex.school.homework.utils.UriUtil;
import net.allerex.school.homework.utils.WorkUtil;
import net.allerex.school.homework.view.WorkContentView;
import net.allerex.school.homework.view.listener.OnContentbarListener;

public class WorkUpdateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Photos from the camera screen and from the album picker share this request code, so both
     * paths go through the same image branch of onActivityResult.
     */
    private static final int REQ_CODE_CHOOSE_PIC = 8;
    private static final int REQ_CODE_CHOOSE_AUDIO = 9;
    private static final int REQ_CODE_CHOOSE_FILE = 10;
    private static final int REQ_CODE_CHOOSE_VIDEO = 11;

    private WorkContentView workView;
    private Switch switchView;
    private Button btnCommit;
    private TeacherWorkInfo workInfo;
    /**
     * Holds both the audio loaded from workInfo and new recordings. toCommit reads audio from here
     * rather than from workView, so new audio must be added to this list before it is shown.
     */
    private List<WorkFileBean> audioList = new ArrayList<>();
    /**
     * Starts as a fresh bean and is replaced only when getAttaCount gets a success response. Any
     * limit check made before that, or after a failed call, uses this bean's own field values.
     */
    private AttaCountBean countBean = new AttaCountBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_update);
        workInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        initView();
        setListener();
        // Runs after initView because its success handler calls workView.setMaxSize.
        getAttaCount();
    }

    private void initView() {
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.work_activity_update_toolBar);
        toolBar.setTitle(getString(R.string.homework_update));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        workView = (WorkContentView) findViewById(R.id.work_activity_update_workView);
        switchView = (Switch) findViewById(R.id.work_activity_update_switch);
        btnCommit = (Button) findViewById(R.id.work_activity_update_btnCommit);

        workView.isEditable(true);
        // isSubmit is treated as a flag: 1 checks the switch and any other value leaves it
        // unchecked.
        if (workInfo.getIsSubmit() == 1)
            switchView.setChecked(true);
        else
            switchView.setChecked(false);
        audioList.addAll(workInfo.getAudio());
        workView.setWorkContent(workInfo.getContent());
        workView.showAudioFiles(audioList);
        // Pictures and videos go to the view in one list, pictures first, while getImageLists and
        // getVideoLists read them back separately for the commit.
        List<WorkFileBean> imageOrVideoList = new ArrayList<>();
        imageOrVideoList.addAll(workInfo.getPicsummary());
        imageOrVideoList.addAll(workInfo.getVideo());
        workView.showImageOrVideoList(imageOrVideoList);
        workView.showFileList(workInfo.getDocument());

        // Each permission result is passed to workView.right in the order picture, audio, video,
        // file.
        boolean hasPicRight = RightService.getInstance().hasRight(RightConstants.Common.XSZYTP.toString());
        boolean hasAudioRight = RightService.getInstance().hasRight(RightConstants.Common.XSZYYP.toString());
        boolean hasVideoRight = RightService.getInstance().hasRight(RightConstants.Common.XSZYSP.toString());
        boolean hasFileRight = RightService.getInstance().hasRight(RightConstants.Common.XSZYFJ.toString());
        workView.right(hasPicRight, hasAudioRight, hasVideoRight, hasFileRight);
    }

    private void setListener() {
        btnCommit.setOnClickListener(this);
        workView.setOnToolbarListener(new OnContentbarListener() {
            @Override
            public void onPhoto(View v) {
                choosePic();
            }

            @Override
            public void onVideo(View v) {
                // Recording is allowed only while the shown video count is below videoNum. With a
                // limit of 1 and one video already shown, a toast reports the limit instead.
                if (workView.getVideoSize() < countBean.videoNum) {
                    Intent i = new Intent(mActivity, WorkVideoRecordActivity.class);
                    startActivityForResult(i, REQ_CODE_CHOOSE_VIDEO);
                } else {
                    AppToast.showToast(getString(R.string.homework_max_vedio, countBean.videoNum));
                }
            }

            @Override
            public void onCamera(View v) {
                takePhoto();
            }

            @Override
            public void onAudio(View v) {
                audio();
            }

            @Override
            public void onFile(View v) {
                getFile();
            }

            @Override
            public void onBack() {

            }
        });
        // Only changes workInfo; the value reaches the server in toCommit, so leaving the screen
        // without committing drops the change.
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                workInfo.setIsSubmit(1);
                AppToast.showToast(getString(R.string.homework_text_25));
            } else {
                workInfo.setIsSubmit(0);
                AppToast.showToast(getString(R.string.homework_text_26));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.work_activity_update_btnCommit) {
            toCommit();
        }
    }

    private void getFile() {
        // Any MIME type is accepted; the chosen content is checked after it returns, in
        // onActivityResult.
        if (workView.getFileSize() < countBean.docNum) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, REQ_CODE_CHOOSE_FILE);
        } else
            AppToast.showToast(getString(R.string.homework_max_annex, countBean.docNum));
    }

    /**
     * 拍照获取图片
     */
    @SuppressLint("CheckResult")
    private void takePhoto() {
        // The camera permission is requested before the image limit is checked. A denial shows a
        // no-permission toast and starts nothing.
        new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    if (workView.getImageSize() < countBean.pictureNum) {
                        Intent intent = new Intent(mActivity, TakePhotoActivity.class);
                        startActivityForResult(intent, REQ_CODE_CHOOSE_PIC);
                    } else {
                        AppToast.showToast(getString(R.string.basic_max_picture2, countBean.pictureNum));
                    }
                } else {
                    AppToast.showToast(getString(R.string.basic_no_permission));
                }
            }
        });


    }

    /**
     * 相册选择图片
     */
    private void choosePic() {
        if (workView.getImageSize() < countBean.pictureNum) {
            PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(true);
            // The picker is capped at the remaining room; for example, pictureNum 9 with 3 images
            // shown allows 6 more.
            intent.setMaxTotal(countBean.pictureNum - workView.getImageSize());
            startActivityForResult(intent, REQ_CODE_CHOOSE_PIC);
        } else {
            AppToast.showToast(getString(R.string.basic_max_picture2, countBean.pictureNum));
        }
    }

    private void audio() {
        if (workView.getAudioSize() < countBean.audioNum) {
            Intent intent = new Intent(mActivity, WorkAudioRecordActivity.class);
            intent.putExtra("audio_type", "work_audio");
            // The recording is named from the current time, formatted by DateUtil with the given
            // pattern.
            intent.putExtra("audio_name", DateUtil.getCurrentTime("ymdhms"));
            startActivityForResult(intent, REQ_CODE_CHOOSE_AUDIO);
        } else {
            AppToast.showToast(getString(R.string.homework_max_audio, countBean.audioNum));
        }
    }

    private void toCommit() {
        TeacherEditBean bean = new TeacherEditBean();
        String audio = WorkUtil.getUrlForAudio(audioList);
        String document = WorkUtil.getUrl(workView.getFileLists());
        String image = WorkUtil.getUrl(workView.getImageLists());
        String video = WorkUtil.getUrl(workView.getVideoLists());
        // Rejects a commit only when the text and all four attachment strings are empty. Any
        // single non-empty one is enough to continue.
        if (StringUtils.isEmpty(workView.getContent())
                && audio.isEmpty()
                && document.isEmpty()
                && image.isEmpty()
                && video.isEmpty()) {
            AppToast.showToast(R.string.homework_text_12);
            return;
        }

        // While the view reports loading, the commit is refused and nothing is sent.
        if (workView.isLoading()) {
            AppToast.showToast(R.string.homework_text_14);
            return;
        }
        bean.content = workView.getContent();
        bean.audio = audio;
        bean.document = document;
        bean.video = video;
        bean.picsummary = image;
        bean.id = workInfo.getId();
        // isSubmit comes from workInfo, which the switch listener updates, so the switch position
        // at commit time is what gets saved.
        bean.isSubmit = workInfo.getIsSubmit();

        // The dialog is dismissed in both callbacks. Only a SUCCESS code sets RESULT_OK and closes
        // the screen; any other code, or an error, keeps the user here with a failure toast.
        tipsProgressDialog(getString(R.string.basic_submitting));
        new WorkBiz().updateWorkForTeacher(bean, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean res) {
                dismissDialog();
                if (res.getCode() == Code.SUCCESS) {
                    AppToast.showToast(R.string.basic_modify_success);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppToast.showToast(R.string.basic_modify_fail);
                }
            }

            @Override
            public void onError(String ex) {
                dismissDialog();
                AppToast.showToast(R.string.basic_modify_fail);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image branch checks resultCode; the other branches act whenever data is
        // non-null.
        if (requestCode == REQ_CODE_CHOOSE_PIC && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                workView.addImage(paths);
            }
        } else if (requestCode == REQ_CODE_CHOOSE_VIDEO) {
            if (data != null) {
                String videoPath = data.getStringExtra("video_url_flag");
                workView.addVideo(videoPath, 1);
            }
        } else if (requestCode == REQ_CODE_CHOOSE_AUDIO) {
            if (data != null) {
                // New recordings are built as .mp3 beans with the returned path and duration (0
                // when the extra is missing) and marked with from 1. The whole list is then shown
                // again.
                WorkFileBean audioBean = new WorkFileBean(".mp3");
                audioBean.setUrl(data.getStringExtra("audio_path"));
                audioBean.setDuration(data.getIntExtra("audio_time", 0));
                audioBean.setFrom(1);
                audioList.add(audioBean);
                workView.showAudioFiles(audioList);
            }
        } else if (requestCode == REQ_CODE_CHOOSE_FILE) {
            if (data != null) {
                // A null path from UriUtil shows a toast and adds nothing.
                String path = UriUtil.getPathByUri(mActivity, data.getData());
                if (path == null) {
                    AppToast.showToast(R.string.homework_text_15);
                } else {
                    File file = new File(path);
                    // Only names containing a dot are added; for example, report.pdf is accepted
                    // and README is refused with a toast.
                    if (file.getName().contains("."))
                        workView.addFile(file.getAbsolutePath());
                    else
                        AppToast.showToast(R.string.homework_text_16);
                }
            }
        }
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Audio playback in the view is stopped before the activity is torn down.
        workView.stopAudio();
        super.onDestroy();
    }

    /**
     * 如果有正在提交的，系统返回键要提示下是否丢失上传数据
     *
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while the view is loading. Returning true consumes the key, so
        // the dialog decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK && workView.isLoading()) {
            confirmFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmFinish() {
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.homework_text_17)
                .setNegativeButton(getString(R.string.basic_cancel), null)
                .setPositiveButton(getString(R.string.basic_ok), (d, w) -> {
                    // Confirming cancels the view's pending submission before finishing;
                    // cancelling the dialog keeps the screen open.
                    workView.cancelSubmit();
                    finish();
                })
                .create().show();
    }

    private void getAttaCount() {
        new WorkBiz().getAttaCount(new ResultCallback<AttaCountResponse>() {
            @Override
            public void onSuccess(AttaCountResponse res) {
                if (res.getCode() == Code.SUCCESS) {
                    // Replaces all limits at once and passes the document size limit to the view.
                    // A failed or non-success response leaves the previous bean in place.
                    countBean = res.data;
                    workView.setMaxSize(countBean.docSize);
                }
            }

            @Override
            public void onError(String ex) {
            }
        });
    }
}
