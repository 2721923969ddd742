/*
 * Collects a repair request. The presenter supplies repair kinds, which become radio buttons in
 * mRg. Checking a kind fills mRgServiceMan with that kind's service men, and checking a man sets
 * servicemanId. A photo can be picked or taken, previewed, and removed after a confirm dialog. On
 * publish, update checks the text and the chosen man, then either calls presenter.publishRepair
 * directly or first uploads the photo through MyOSS; the upload's success stores the URL and posts
 * to MyHandler, which resumes publishing. The presenter reads getRepairParam, and publishSuccess
 * closes the screen after posting UpdateRepairEvent.
 */
package net.allerex.school.repair.simple;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.image.SelectModel;
import net.allerex.school.compoent_basic.image.TakePhotoActivity;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.rxpermission.RxPermissions;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;
import net.allerex.school.repair.R2;
import net.allerex.school.repair.RepairService;
import net.allerex.school.repair.data.entity.SimpleServerManEntity;
import net.allerex.school.repair.data.response.SimpleTypeResponse;
import net.allerex.school.repair.simple.event.UpdateRepairEvent;
import net.allerex.school.repair.simple.presenter.SimpleApplyPresenter;
import net.allerex.school.repair.simple.view.IApplyView;

import org.greenrobot.eventbus.EventBus;

/**
 * 维修申请界面
 */
public class SimpleRepairApplyActivity extends BaseActivity<IApplyView, SimpleApplyPresenter> implements IApplyView {
    private static final String PHOTO_FILE_NAME = "RepairApplyActivity_photo.jpg";
    private static final String TAG = "RepairApplyActivity";

    //图片选择
    private static final int CODE_GALLERY_REQUEST = 0;
    private static final int CODE_CAMER_REQUEST = 1;

    @BindView(R2.id.simple_apply_toolbar)
    BasicToolBar mActionbar;
    @BindView(R2.id.rg)
    RadioGroup mRg;
    @BindView(R2.id.rg_service_man)
    RadioGroup mRgServiceMan;
    @BindView(R2.id.t_content)
    EditText mTContent;
    @BindView(R2.id.iv_image)
    ImageView mIvImage;
    @BindView(R2.id.iv_camer)
    ImageView mIvCamer;
    @BindView(R2.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R2.id.btn_publish)
    Button mBtnPublish;
    @BindView(R2.id.rl_image)
    RelativeLayout mRelativeLayout;
    /**
     * Loaded in init and played on whichever field failed validation in update.
     */
    private Animation shake;

    /**
     * Kept in the same order as the buttons added to mRg, so a checked button's position indexes
     * this list directly.
     */
    private List<SimpleTypeResponse.SimpleTypeBean> mRepairKindList = new ArrayList<>();
    /**
     * Id of the checked repair kind, sent as deviceId; stays 0 until a kind is checked.
     */
    private int deviceId;
    /**
     * Id of the checked service man; reset to 0 whenever the kind changes, and update refuses to
     * submit while it is 0.
     */
    private int servicemanId;
    /**
     * Trimmed description, captured by update just before submitting and read by getRepairParam.
     */
    private String content;
    /**
     * Local path of the chosen picture; empty or null means no picture, so update publishes
     * without uploading.
     */
    private String path;
    private File tempFile;
    /**
     * Uploaded picture URL, set on upload success and cleared when the picture is removed or a
     * pick is cancelled.
     */
    private String picsummary;

    private MyHandler myHandler = new MyHandler(this);

    /**
     * Receives the message posted after a successful upload, so publishing runs through this
     * handler rather than inside the upload callback; the message's value is not checked.
     */
    private class MyHandler extends BasicHandler<SimpleRepairApplyActivity> {
        public MyHandler(SimpleRepairApplyActivity context) {
            super(context);
        }

        @Override
        public void handleMessage(SimpleRepairApplyActivity context, Message msg) {
            super.handleMessage(context, msg);
            if (context != null) {
                // picsummary is already set at this point, so getRepairParam includes picsummary1.
                context.presenter.publishRepair();
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_apply_activity);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because mActionbar is only assigned by binding.
        setOrChangeTranslucentColor(mActionbar.getMyToolBar(), null);

        init();
    }

    private void init() {
        shake = AnimationUtils.loadAnimation(this, R.anim.repair_shake);
        // The presenter answers through showType, which builds the kind buttons.
        presenter.getTypes();
    }

    @Override
    public void loading() {

    }

    @Override
    public void tips(String msg) {
        AppToast.showToast(msg);
    }

    /**
     * Built from fields set by update and the radio listeners, so it reflects the state at the
     * last publish attempt. picsummary1 is left out when no picture URL exists.
     */
    @Override
    public JsonObject getRepairParam() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("applicationman", getLoginUser().getLoginName());
        jsonObject.addProperty("content", content);
        jsonObject.addProperty("deviceId", deviceId);
        if (!StringUtils.isNull(picsummary)) {
            jsonObject.addProperty("picsummary1", picsummary);
        }
        jsonObject.addProperty("repairServicemanId", servicemanId);
        return jsonObject;
    }

    @Override
    public void publishSuccess() {
        // Closes the progress dialog opened in update, then tells other screens to refresh through
        // EventBus before finishing.
        AppToast.showToast(R.string.repair_publish_success);
        dismissDialog();
        EventBus.getDefault().post(new UpdateRepairEvent());
        finish();
    }

    @Override
    public void showType(List<SimpleTypeResponse.SimpleTypeBean> types) {
        // With no kinds, this returns before any listener is attached or the publish button is
        // made visible.
        if (CollUtils.isNull(types)) {
            AppToast.showToast("未获取到报修种类数据,无法报修.");
            return;
        }
        mRepairKindList.addAll(types);
        //显示维修种类
        for (int i = 0; i < types.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setTextColor(ContextCompat.getColor(this, R.color.basic_text_color_gray));
            radioButton.setButtonDrawable(R.drawable.basic_radio_btn);
            radioButton.setPadding(0, 0, 0, 10);
            radioButton.setText(types.get(i).getEquipmentType());
            mRg.addView(radioButton);
        }

        //监听维修种类选择
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int checkedTypePosition = RepairService.getCheckedPosition(group);
                // -1 means no button in the group is checked.
                if (checkedTypePosition != -1) {
                    SimpleTypeResponse.SimpleTypeBean checkedType = mRepairKindList.get(checkedTypePosition);
                    deviceId = checkedType.getId();
                    // Clears the previous choice so a man belonging to another kind cannot be
                    // submitted.
                    servicemanId = 0;
                    //显示该种类的维修人员
                    mRgServiceMan.removeAllViews();
                    List<SimpleServerManEntity> simpleSerserMen = checkedType.getServiceManList();
                    if (simpleSerserMen != null) {
                        for (SimpleServerManEntity manEntity : simpleSerserMen) {
                            RadioButton radioButton = new RadioButton(SimpleRepairApplyActivity.this);
                            radioButton.setButtonDrawable(R.drawable.basic_radio_btn);
                            radioButton.setPadding(0, 0, 0, 10);
                            radioButton.setTextColor(ContextCompat.getColor(SimpleRepairApplyActivity.this, R.color.basic_text_color_gray));
                            radioButton.setText(manEntity.getName());
                            mRgServiceMan.addView(radioButton);
                        }
                    }
                    // A lone man is checked automatically; this fires the men listener, which sets
                    // servicemanId. For example, a kind with one man is ready to submit right
                    // after the kind is tapped.
                    if (mRgServiceMan.getChildCount() == 1) {
                        ((RadioButton) mRgServiceMan.getChildAt(0)).setChecked(true);
                    }
                }
            }
        });

        mRgServiceMan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The men list belongs to the checked kind, so both positions are needed; nothing
                // is set unless a kind and a man are both checked.
                int typePosition = RepairService.getCheckedPosition(mRg);
                int servicePosition = RepairService.getCheckedPosition(group);
                if (typePosition != -1 && servicePosition != -1) {
                    SimpleServerManEntity servicemanChecked = mRepairKindList.get(typePosition).getServiceManList().get(servicePosition);
                    servicemanId = servicemanChecked.getId();
                }
            }
        });

        // A single kind is checked automatically, which fires the kind listener above and fills
        // the men list.
        if (mRepairKindList.size() == 1) {
            ((RadioButton) mRg.getChildAt(0)).setChecked(true);
        }
        // Shown only once both listeners are in place.
        mBtnPublish.setVisibility(View.VISIBLE);
    }

    private void takePhoto() {
        // Asks for camera permission first. On grant it opens TakePhotoActivity with
        // CODE_GALLERY_REQUEST, so its result is read the same way as the picker's, through
        // select_result.
        new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    startActivityForResult(new Intent(mActivity, TakePhotoActivity.class), CODE_GALLERY_REQUEST);
                } else {
                    AppToast.showToast(R.string.basic_no_permission);
                }
            }
        });
    }

    private void selectPicture() {
        // Single-select picker limited to one image, with a camera entry inside it.
        PhotoPickerIntent photoPickerIntent = new PhotoPickerIntent(this);
        photoPickerIntent.setSelectModel(SelectModel.SINGLE);
        photoPickerIntent.setMaxTotal(1); //设置最多显示
        photoPickerIntent.setShowCarema(true); //显示照相机
        startActivityForResult(photoPickerIntent, CODE_GALLERY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用户取消选择照片
        if (resultCode == RESULT_CANCELED) {
            AppLog.i(TAG, "用户取消选择照片");
            picsummary = "";
            return;
        }
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                if (resultCode == RESULT_OK) {
                    // Only the first entry is used; path is stored even if the file is missing,
                    // but then no preview is shown.
                    ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                    if (select_result != null && select_result.size() > 0) {
                        path = select_result.get(0);
                        AppLog.i(TAG, "path:" + path);
                        //显示图片
                        File file = new File(path);
                        if (file.exists()) {
                            Bitmap bitmap = ImageUtil.decodeFile(file);
                            mRelativeLayout.setVisibility(View.VISIBLE);
                            mIvImage.setImageBitmap(bitmap);
                        }
                    }
                }
                break;
            case CODE_CAMER_REQUEST:
                Bitmap bitmap = ImageUtil.decodeFile(tempFile);
                mRelativeLayout.setVisibility(View.VISIBLE);
                mIvImage.setImageBitmap(bitmap);
                path = tempFile.getAbsolutePath();
                AppLog.i(TAG, "path:" + path);
                break;
        }

    }

    /**
     * Checks content first, then the man; the first failure shows a toast, shakes that field and
     * stops. After that a progress dialog opens, which publishSuccess or an upload failure closes.
     */
    private void update() {
        content = mTContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppToast.showToast(R.string.repair_input_content);
            mTContent.startAnimation(shake);
            return;
        } else if (this.servicemanId == 0) {
            AppToast.showToast(R.string.repair_choose_approve_man_tips);
            mRgServiceMan.startAnimation(shake);
            return;
        }
        tipsProgressDialog(getString(R.string.basic_submitting2));
        // Without a picture the request goes out at once; otherwise it waits for the upload to
        // finish.
        if (TextUtils.isEmpty(path)) {
            presenter.publishRepair();
        } else {
            uploadImg();
        }
    }

    @OnClick(R2.id.btn_publish)
    public void updateRepairBtn(View btn) {
        update();

    }

    @OnClick(R2.id.iv_camer)
    public void camerBtn(View camer) {
        takePhoto();
    }

    @OnClick(R2.id.iv_photo)
    public void photoBtn(View photo) {
        selectPicture();
    }

    /**
     * On success the URL is stored and handed to myHandler to publish. On failure the dialog
     * closes and nothing is published, while path stays set so the next publish uploads again.
     */
    private void uploadImg() {
        MyOSS.getInstance().uploadImg(path, new OSSCallback() {
            @Override
            public void onSuccess(String url) {
                picsummary = url;
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                AppToast.showToast(R.string.basic_upload_failed);
            }

            @Override
            public void onProgress(long current, long max) {

            }
        });
    }

    @Override
    protected SimpleApplyPresenter createPresenter() {
        return new SimpleApplyPresenter(this);
    }

    @OnClick({R2.id.rl_image})
    public void delImgBtn(View view) {
        BaseDialogControl control = new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                mRelativeLayout.setVisibility(View.GONE);
                path = "";
                picsummary = "";
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        };
        tipsDialog(getString(R.string.repair_sure_delete_pic), control);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is started here and ended in onPause, so the two calls pair up.
        MobclickAgent.onPageStart("SplashScreen"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
