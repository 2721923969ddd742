/*
 * Lets a teacher edit an existing homework item received as a WorkInfo extra: its text, up to
 * three pictures, one audio clip and an online-submission switch. initView copies the item into
 * the views and into the imagePath list. The listeners then write each edit back into workInfo and
 * enable the commit button. toCommit hands workInfo and imagePath to the view model once every
 * picture view reports its upload done. The view model's LiveData reports the outcome to
 * onChanged, which closes the progress dialog and finishes with RESULT_OK on success. The commit
 * button's enabled state also serves as the unsaved-changes flag that the back key checks.
 */
package net.allerex.school.component_work.teacher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.image.SelectModel;
import net.allerex.school.compoent_basic.image.TakePhotoActivity;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.media.WorkAudioRecordActivity;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.rxpermission.RxPermissions;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicAudioPlayView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.ImageUploadView;
import net.allerex.school.component_work.R;
import net.allerex.school.component_work.bean.WorkInfo;
import net.allerex.school.component_work.utils.WorkUtil;
import net.allerex.school.component_work.viewmodel.WorkUpdataViewModel;

/**
 * Description:修改作业页
 */

public class WorkUpdateActivity extends BaseActivity implements View.OnClickListener, Observer<BaseBean>, View.OnLongClickListener {
    private WorkInfo workInfo;
    private EditText tvContent;
    private ImageUploadView imageView1;
    private ImageUploadView imageView2;
    private ImageUploadView imageView3;
    private ImageView ivAdd;
    private ImageView ivCamera;
    private ImageView ivPhoto;
    private ImageView ivVoice;
    private Switch switchView;
    private Button btnCommit;
    /**
     * Shared by the camera and the gallery picker, because both return their paths under the same
     * select_result extra and onActivityResult handles them in one branch.
     */
    private static final int REQ_CODE_CHOOSE_PIC = 8;
    private static final int REQ_CODE_CHOOSE_AUDIO = 9;
    /**
     * Paths of the pictures currently shown, at most three. Its order follows insertion, so after
     * a delete and re-add it can differ from the slot order of imageView1 to imageView3.
     */
    private ArrayList<String> imagePath = new ArrayList<>();
    private WorkUpdataViewModel mViewModel;
    private BasicAudioPlayView mAudioPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_update);
        mViewModel = ViewModelProviders.of(this).get(WorkUpdataViewModel.class);
        workInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        // initView fills the text field and the switch before setListener attaches their
        // listeners, so loading the saved values does not enable the commit button.
        initView();
        setListener();
    }


    /**
     * Receives the publish result from the LiveData observed in setListener. On failure the screen
     * stays open with the edits kept, so the user can commit again.
     */
    @Override
    public void onChanged(@Nullable BaseBean baseBean) {
        dismissDialog();
        if (baseBean.getCode() == Code.SUCCESS) {
            AppToast.showToast(R.string.basic_modify_success);
            setResult(RESULT_OK);
            finish();
        } else {
            AppToast.showToast(R.string.basic_modify_fail);
        }
    }


    private void initView() {
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.work_activity_update_toolBar);
        toolBar.setTitle("修改作业");
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        mAudioPlaying = (BasicAudioPlayView) findViewById(R.id.work_activity_update_audioPlaying);
        tvContent = (EditText) findViewById(R.id.work_activity_update_etContent);
        imageView1 = (ImageUploadView) findViewById(R.id.work_activity_update_iv1);
        imageView2 = (ImageUploadView) findViewById(R.id.work_activity_update_iv2);
        imageView3 = (ImageUploadView) findViewById(R.id.work_activity_update_iv3);
        ivAdd = (ImageView) findViewById(R.id.work_activity_update_ivAdd);
        ivCamera = (ImageView) findViewById(R.id.work_activity_update_ivCamera);
        ivPhoto = (ImageView) findViewById(R.id.work_activity_update_ivPhoto);
        ivVoice = (ImageView) findViewById(R.id.work_activity_update_ivVoice);
        switchView = (Switch) findViewById(R.id.work_activity_update_switch);
        btnCommit = (Button) findViewById(R.id.work_activity_update_btnCommit);

        if (!TextUtils.isEmpty(workInfo.getAudioPath())) {
            mAudioPlaying.setParameter(workInfo.getAudioPath(), workInfo.getAudioDuration());
            mAudioPlaying.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(workInfo.getContent())) {
            tvContent.setText(workInfo.getContent());
        }
        // An issubmit of 1 shows the switch on and any other value shows it off; the switch
        // listener writes only 1 or 0 back.
        if (workInfo.getIssubmit() == 1) {
            switchView.setChecked(true);
        } else {
            switchView.setChecked(false);
        }
        // Only non-empty picture fields enter imagePath. For example, an item with picsummary1 and
        // picsummary3 set gives two entries, which showImage puts into imageView1 and imageView2.
        if (workInfo.getPicsummary1() != null && !workInfo.getPicsummary1().isEmpty()) {
            imagePath.add(workInfo.getPicsummary1());
        }
        if (workInfo.getPicsummary2() != null && !workInfo.getPicsummary2().isEmpty()) {
            imagePath.add(workInfo.getPicsummary2());
        }
        if (workInfo.getPicsummary3() != null && !workInfo.getPicsummary3().isEmpty()) {
            imagePath.add(workInfo.getPicsummary3());
        }
        showImage(imagePath);

    }

    private void setListener() {
        btnCommit.setOnClickListener(this);
        imageView1.setListener(this);
        imageView2.setListener(this);
        imageView3.setListener(this);
        imageView1.setOnLongClickListener(this);
        imageView2.setOnLongClickListener(this);
        imageView3.setOnLongClickListener(this);
        mAudioPlaying.setOnLongClickListener(this);
        ivAdd.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        // Each toggle and each text edit updates workInfo at once and enables the commit button,
        // which onKeyDown treats as pending changes.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    workInfo.setIssubmit(1);
                    AppToast.showToast("在线提交开启了");
                } else {
                    workInfo.setIssubmit(0);
                    AppToast.showToast("在线提交关闭了");
                }
                btnCommit.setEnabled(true);
            }
        });

        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored trimmed, so text made only of whitespace counts as empty in toCommit.
                String content = s.toString().trim();
                workInfo.setContent(content);
                btnCommit.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // With the activity as lifecycle owner, results arrive only while it is active, and the
        // observer is removed when it is destroyed.
        mViewModel.getLiveData().observe(this, this);

    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.work_activity_update_iv1) {

            showBigPicture(0);

        } else if (i == R.id.work_activity_update_iv2) {

            showBigPicture(1);

        } else if (i == R.id.work_activity_update_iv3) {
            showBigPicture(2);

        } else if (i == R.id.work_activity_update_ivAdd) {

            // The add and gallery icons both open the picker, and each is capped by the remaining
            // room.
            choosePic();

        } else if (i == R.id.work_activity_update_ivCamera) {

            takePhoto();

        } else if (i == R.id.work_activity_update_ivPhoto) {

            choosePic();

        } else if (i == R.id.work_activity_update_ivVoice) {

            // The recorder's audio_path and audio_time come back through onActivityResult; the
            // file name is built from the current time.
            Intent intent = new Intent(mActivity, WorkAudioRecordActivity.class);
            intent.putExtra("audio_type", "work_audio");
            intent.putExtra("audio_name", DateUtil.getCurrentTime("ymdhms"));
            startActivityForResult(intent, REQ_CODE_CHOOSE_AUDIO);

        } else if (i == R.id.work_activity_update_btnCommit) {

            toCommit();

        }
    }

    /**
     * Picture slots consume the long click after offering deletion. The audio view shows its
     * dialog but returns false.
     */
    @Override
    public boolean onLongClick(View v) {
        int i = v.getId();
        if (i == R.id.work_activity_update_iv1) {
            showDialogForDeletePic(0);
            return true;

        } else if (i == R.id.work_activity_update_iv2) {

            showDialogForDeletePic(1);
            return true;

        } else if (i == R.id.work_activity_update_iv3) {

            showDialogForDeletePic(2);
            return true;

        } else if (i == R.id.work_activity_update_audioPlaying) {

            dialogForDeleteAudio();

        }
        return false;
    }


    private void toCommit() {
        // Text, pictures and audio each count as content; the item is refused only when all three
        // are empty.
        String content = workInfo.getContent() != null ? workInfo.getContent().trim() : "";
        if (StringUtils.isEmpty(workInfo.getAudioPath()) && imagePath.size() <= 0 && StringUtils.isEmpty(content)) {
            AppToast.showToast("请添加作业内容");
            return;
        }
        // All three picture views must report isUploadDone before publishing. Otherwise any
        // isUploadFail asks the user to delete or retry, and the remaining case means uploads are
        // still running.
        if (imageView1.isUploadDone() && imageView2.isUploadDone() && imageView3.isUploadDone()) {
            // Each slot's uploaded URL replaces the stored picture field, so a slot emptied by
            // deletion overwrites the old field with whatever getImageUrl returns for it.
            workInfo.setPicsummary1(imageView1.getImageUrl());
            workInfo.setPicsummary2(imageView2.getImageUrl());
            workInfo.setPicsummary3(imageView3.getImageUrl());

            // The progress dialog stays up until onChanged calls dismissDialog with the publish
            // result.
            tipsProgressDialog("正在提交...");
            mViewModel.toPublish(workInfo, imagePath);

        } else if (imageView1.isUploadFail() || imageView2.isUploadFail() || imageView3.isUploadFail()) {
            AppToast.showToast("有图片未上传成功，请删除或重新上传");
        } else {
            AppToast.showToast("正在上传图片，请稍候");
        }
    }

    /**
     * 弹框，是否删除录音
     */
    private void dialogForDeleteAudio() {
        new AlertDialog.Builder(mActivity)
                .setMessage("确定要删除录音吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Only audio with an http URL is deleted from OSS storage; any other path is
                    // just cleared from workInfo.
                    if (StringUtils.isHttpUrl(workInfo.getAudioPath())) {
                        MyOSS.getInstance().delFile(workInfo.getAudioPath());
                    }
                    workInfo.setAudioPath("");
                    workInfo.setAudioDuration(0);
                    mAudioPlaying.setVisibility(View.GONE);
                    mAudioPlaying.callRelease();//if playing then need release
                    btnCommit.setEnabled(true);
                }).create().show();
    }


    @SuppressLint("CheckResult")
    private void takePhoto() {
        new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    // The three-picture cap is checked only after the camera permission is
                    // granted, using imagePath as it is at that moment.
                    if (imagePath.size() >= 3) {
                        AppToast.showToast(getString(R.string.basic_max_picture));
                        return;
                    }

                    Intent intent = new Intent(mActivity, TakePhotoActivity.class);
                    startActivityForResult(intent, REQ_CODE_CHOOSE_PIC);

                } else {
                    AppToast.showToast(getString(R.string.basic_no_permission));
                }
            }
        });
    }

    private void choosePic() {
        if (imagePath.size() < 3) {
            PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(true); // 是否显示拍照
            // The picker limit is the remaining room; for example, two pictures already shown
            // gives a limit of 1.
            intent.setMaxTotal(3 - imagePath.size()); // 最多选择照片数量
            startActivityForResult(intent, REQ_CODE_CHOOSE_PIC);
        } else {
            AppToast.showToast(getString(R.string.basic_max_picture));
        }
    }


    private void showDialogForDeletePic(int position) {
        new AlertDialog.Builder(mActivity)
                .setMessage("确定要删除图片吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {

                    // The slot's path is read before reset clears it, so the matching entry can be
                    // removed from imagePath. The other slots keep their pictures, and showImage
                    // refills the emptied slot first.
                    String filePath = null;
                    if (position == 0) {
                        filePath = imageView1.getImagePath();

                        imageView1.deleteImage();
                        imageView1.reset();
                    } else if (position == 1) {
                        filePath = imageView2.getImagePath();

                        imageView2.deleteImage();
                        imageView2.reset();
                    } else if (position == 2) {
                        filePath = imageView3.getImagePath();

                        imageView3.deleteImage();
                        imageView3.reset();
                    }
                    imagePath.remove(imagePath.indexOf(filePath));
                    btnCommit.setEnabled(true);
                }).create().show();
    }


    /**
     * Each path goes into the first empty slot, in the order imageView1, imageView2, imageView3.
     * Paths beyond the free slots get no view.
     */
    private void showImage(List<String> paths) {
        for (String path : paths) {
            if (imageView1.isEmpty()) {
                imageView1.setImagePath(path);

            } else if (imageView2.isEmpty()) {
                imageView2.setImagePath(path);

            } else if (imageView3.isEmpty()) {
                imageView3.setImagePath(path);

            }
        }
    }

    private void showBigPicture(int currentItem) {
        // The preview opens at the tapped view's picture within imagePath.
        ImageUploadView[] views = {imageView1, imageView2, imageView3};
        // When the view's path is not in imagePath, indexOf gives -1, and the slot number is used
        // as the start position instead.
        int index = imagePath.indexOf(views[currentItem].getImagePath());
        startActivity(WorkUtil.getPhotoPreviewIntent(mActivity, index < 0 ? currentItem : index, imagePath));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_CHOOSE_PIC && resultCode == RESULT_OK && data != null) {
            // New paths from either the camera or the picker are appended to imagePath and placed
            // into the empty slots.
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            imagePath.addAll(result);
            showImage(result);
            btnCommit.setEnabled(true);
        } else if (requestCode == REQ_CODE_CHOOSE_AUDIO && resultCode == RESULT_OK && data != null) {
            // A new recording replaces any earlier audio path and duration; the duration is 0 when
            // the extra is absent.
            workInfo.setAudioPath(data.getStringExtra("audio_path"));
            workInfo.setAudioDuration(data.getIntExtra("audio_time", 0));
            mAudioPlaying.setParameter(workInfo.getAudioPath(), workInfo.getAudioDuration());
            mAudioPlaying.setVisibility(View.VISIBLE);
            btnCommit.setEnabled(true);
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the audio player before the base teardown runs.
        mAudioPlaying.callRelease();
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; publishing goes through WorkUpdataViewModel instead.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An enabled commit button means edits are pending, so back opens a confirmation instead
        // of leaving. Otherwise the key gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && btnCommit.isEnabled()) {
            confirmFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void confirmFinish() {
        // Confirming discards workInfo's changes by finishing without a result.
        new AlertDialog.Builder(mActivity)
                .setMessage("修改未提交，确定放弃修改吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> finish()).create().show();
    }
}
