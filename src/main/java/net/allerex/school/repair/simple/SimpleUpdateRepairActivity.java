/*
 * Lets the user edit an existing simple repair request received through the intent: it prefills
 * the description and picture, then fills two linked radio groups with repair kinds from the
 * presenter, where checking a kind rebuilds the list of service people. The radio listeners, the
 * picture pickers and the delete dialog write shared fields (deviceId, servicemanId, path,
 * picsummary), and getUpdateParam reads them when the request is built. On submit, update checks
 * the description and the chosen service person and shows a progress dialog. If a new picture was
 * picked, it uploads that picture through MyOSS first and sends the update from the handler. On
 * success the screen posts an UpdateRepairEvent, sets RESULT_CODE and finishes.
 */
package net.allerex.school.repair.simple;

import android.Manifest;
import android.app.Activity;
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

import com.bumptech.glide.Glide;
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
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;
import net.allerex.school.repair.RepairService;
import net.allerex.school.repair.data.entity.SimpleRepairEntity;
import net.allerex.school.repair.data.entity.SimpleServerManEntity;
import net.allerex.school.repair.data.response.SimpleTypeResponse;
import net.allerex.school.repair.simple.event.UpdateRepairEvent;
import net.allerex.school.repair.simple.presenter.UpdatePresenter;
import net.allerex.school.repair.simple.view.IUpdateView;

import org.greenrobot.eventbus.EventBus;

public class SimpleUpdateRepairActivity extends BaseActivity<IUpdateView, UpdatePresenter> implements IUpdateView {
    private static final String TAG = SimpleUpdateRepairActivity.class.getSimpleName();
    /**
     * Passed to setResult only in updateSuccess, so a caller that sees this code knows the edit
     * was saved.
     */
    public static final int RESULT_CODE = 33;
    private static final String PHOTO_FILE_NAME = "UpdateRepairActivity_photo.jpg";
    /**
     * Used both for the gallery picker and for TakePhotoActivity, so both results arrive in the
     * same onActivityResult branch.
     */
    private static final int CODE_GALLERY_REQUEST = 0;
    private static final int CODE_CAMER_REQUEST = 1;
    private Animation shake;
    /**
     * Receives a message once an upload succeeds; its handleMessage then sends the update through
     * the presenter.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * 0 means no service person is chosen: update refuses to submit while it is 0, and checking a
     * new repair kind resets it to 0.
     */
    private int servicemanId;
    private SimpleRepairEntity dataEntity;
    /**
     * Picture URL sent as picsummary1: it starts as the entity's existing URL, becomes empty when
     * the user deletes the picture, and is replaced by the URL returned from a successful upload.
     */
    private String picsummary;
    private String id;
    /**
     * Id of the checked repair kind as text; it stays null until a kind is checked.
     */
    private String deviceId;
    /**
     * Trimmed description captured in update just before sending; getUpdateParam reads this field,
     * not the EditText.
     */
    private String content;
    private File tempFile;
    /**
     * Local path of a newly picked picture; when it is non-empty, update uploads the file before
     * sending.
     */
    private String path;
    /**
     * Kept in the same order as the buttons added to mRg, so child i of the group matches element
     * i here; both listeners rely on this to turn a checked position into a bean.
     */
    private List<SimpleTypeResponse.SimpleTypeBean> mRepairKindList = new ArrayList<>();

    @BindView(R.id.simple_update_toolbar)
    BasicToolBar mActionbar;
    @BindView(R.id.rg)
    RadioGroup mRg;
    @BindView(R.id.rg_service_man)
    RadioGroup mRgServiceMan;
    @BindView(R.id.t_content)
    EditText mTContent;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.rl_image)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.iv_camer)
    ImageView mIvCamer;
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.btn_publish)
    Button mBtnPublish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_update_activity);
        // Binding must come after setContentView so the annotated views exist; init then uses them
        // at once.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mActionbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // init expects a SimpleRepairEntity under "key_of_bean" with non-null content; if either
        // is missing, the following calls throw.
        dataEntity = (SimpleRepairEntity) intent.getSerializableExtra("key_of_bean");
        picsummary = dataEntity.getPicsummary1();
        // The picture area is shown only when the entity already has a picture URL.
        if (!TextUtils.isEmpty(picsummary)) {
            Glide.with(this).load(picsummary).into(mIvImage);
            mRelativeLayout.setVisibility(View.VISIBLE);
        }
        mTContent.setText(dataEntity.getContent());
        // Puts the cursor after the prefilled text, so typing appends to it.
        mTContent.setSelection(dataEntity.getContent().length());

        shake = AnimationUtils.loadAnimation(this, R.anim.repair_shake);
        // The radio groups stay empty until showType receives the kinds.
        presenter.getTypes();
    }

    @Override
    public void showType(List<SimpleTypeResponse.SimpleTypeBean> list) {
        // When no kinds arrive, the user sees a toast and the publish button is never made
        // visible, so nothing can be submitted.
        if (CollUtils.isNull(list)) {
            AppToast.showToast("未获取到报修种类数据,无法报修.");
        } else {
            mRepairKindList.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                RadioButton b = new RadioButton(this);
                b.setButtonDrawable(R.drawable.basic_radio_btn);
                b.setPadding(0, 0, 0, 10);
                b.setTextColor(ContextCompat.getColor(this, R.color.basic_text_color_gray));
                b.setText(list.get(i).getEquipmentType());
                // Each button's tag carries its kind id, while the listener below looks beans up
                // by position.
                b.setTag(list.get(i).getId());
                mRg.addView(b);
            }

            mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // RepairService.getCheckedPosition returns -1 when nothing in the group is
                    // checked, and that case is ignored.
                    int position = RepairService.getCheckedPosition(group);
                    if (position != -1) {
                        SimpleTypeResponse.SimpleTypeBean simpleTypeBean = mRepairKindList.get(position);
                        deviceId = simpleTypeBean.getId() + "";

                        // The previous person belongs to the old kind, so the choice is reset and
                        // the person list is rebuilt; update then blocks until a new person is
                        // picked.
                        servicemanId = 0;
                        mRgServiceMan.removeAllViews();
                        List<SimpleServerManEntity> smList = simpleTypeBean.getServiceManList();
                        if (smList != null) {
                            for (SimpleServerManEntity entity : smList) {
                                RadioButton b = new RadioButton(SimpleUpdateRepairActivity.this);
                                b.setButtonDrawable(R.drawable.basic_radio_btn);
                                b.setPadding(0, 0, 0, 10);
                                b.setTextColor(ContextCompat.getColor(SimpleUpdateRepairActivity.this,
                                        R.color.basic_text_color_gray));
                                b.setText(entity.getName());
                                b.setTag(entity.getId());
                                mRgServiceMan.addView(b);
                            }
                        }
                    }
                }
            });

            mRgServiceMan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // The person list belongs to a kind, so both positions are needed. For
                    // example, kind position 1 and person position 2 resolve to
                    // mRepairKindList.get(1).getServiceManList().get(2).
                    int masterPosition = RepairService.getCheckedPosition(mRg);
                    int manPosition = RepairService.getCheckedPosition(radioGroup);
                    if (masterPosition != -1 && manPosition != -1) {
                        SimpleServerManEntity manEntity = mRepairKindList.get(masterPosition).getServiceManList().get(manPosition);
                        servicemanId = manEntity.getId();
                    }
                }
            });

            // Checking the previous kind fires the mRg listener, which fills mRgServiceMan. This
            // must happen before the previous service person is looked up below, or that group
            // would still be empty.
            int lastPosition = RepairService.findLastRepairKindPosition(mRg, dataEntity);
            if (lastPosition != -1) {
                RadioButton masterButton = (RadioButton) mRg.getChildAt(lastPosition);
                masterButton.setChecked(true);
            }

            int manPosition = RepairService.findLastServiceManPosition(mRgServiceMan, dataEntity);
            // Checking the restored person fires the mRgServiceMan listener, which sets
            // servicemanId, so an unchanged request can be submitted at once.
            if (manPosition != -1) {
                RadioButton manButton = (RadioButton) mRgServiceMan.getChildAt(manPosition);
                manButton.setChecked(true);
            }

            mBtnPublish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loading() {
    }

    @Override
    public void updateSuccess() {
        AppToast.showToast(getString(R.string.basic_modify_success));
        // The dialog is closed before finish, and setResult is called before finish so the caller
        // receives the code.
        dismissDialog();
        setResult(RESULT_CODE);
        EventBus.getDefault().post(new UpdateRepairEvent());
        finish();
    }

    @Override
    public JsonObject getUpdateParam() {
        // repairServicemanId goes out as a number and deviceId as text; num comes straight from
        // the entity passed in.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", content);
        jsonObject.addProperty("deviceId", deviceId);
        jsonObject.addProperty("num", dataEntity.getNum());
        jsonObject.addProperty("picsummary1", picsummary);
        jsonObject.addProperty("repairServicemanId", servicemanId);
        return jsonObject;
    }

    @Override
    public void tips(String msg) {
        AppToast.showToast(msg);
    }

    @OnClick(R.id.btn_publish)
    public void updateRepairBtn(View view) {
        update();
    }

    @OnClick(R.id.iv_camer)
    public void camerBtn(View view) {
        takePhoto();
    }

    @OnClick(R.id.iv_photo)
    public void photoBtn(View view) {
        selectPicture();
    }

    @OnClick(R.id.rl_image)
    public void delImgBtn(View view) {
        // Deleting only changes local state: the picture is hidden, and both path and picsummary
        // are cleared, so the next update sends an empty picsummary1 and skips the upload.
        tipsDialog(getString(R.string.repair_sure_delete_pic), new BaseDialogControl() {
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
        });
    }

    private void takePhoto() {
        // The camera opens only after permission is granted. Its result is read in the
        // CODE_GALLERY_REQUEST branch, from the "select_result" extra, like a gallery pick.
        new RxPermissions(mActivity).request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            startActivityForResult(new Intent(mActivity, TakePhotoActivity.class), CODE_GALLERY_REQUEST);
                        } else {
                            AppToast.showToast(R.string.basic_no_permission);
                        }
                    }
                });
    }

    /**
     * 从相册选择
     */
    private void selectPicture() {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        // Single-select mode matches onActivityResult, which reads only the first entry of the
        // result list.
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setShowCarema(true); // 是否显示拍照
        startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }

    private void update() {
        // Trimming means a description of only spaces counts as empty and is rejected.
        content = mTContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppToast.showToast(R.string.repair_publish_intro_empty);
            mTContent.startAnimation(shake);
            return;
        }
        if (servicemanId == 0) {
            AppToast.showToast(R.string.repair_choose_approve_man_tips);
            mRgServiceMan.startAnimation(shake);
            return;
        }

        // The progress dialog is shown before either branch and is closed in updateSuccess, or
        // when the picture fails to upload.
        tipsProgressDialog(getString(R.string.basic_submitting2));
        // With no newly picked picture, the update is sent with the current picsummary: the
        // original URL, or empty after a delete.
        if (TextUtils.isEmpty(path)) {
            presenter.update();
        } else {
            uploadImg();
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg() {
        // On success the URL is stored first, and then the handler message triggers the update, so
        // getUpdateParam sees the new URL. On failure the dialog closes but path is kept, so
        // pressing publish again retries the upload.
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
            public void onProgress(long curretSize, long totalSize) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or photo is only logged; the current picture and path stay as they
        // were.
        if (resultCode == Activity.RESULT_CANCELED) {
            AppLog.i(TAG, "用户取消选择照片");
        } else {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (resultCode == RESULT_OK) {
                        // On RESULT_OK, data is expected to be non-null and to carry
                        // "select_result".
                        List<String> list = data.getStringArrayListExtra("select_result");
                        if (list != null && list.size() > 0) {
                            // path is set before the existence check, so only the preview depends
                            // on the file being present.
                            path = list.get(0);
                            AppLog.i(TAG, "path:" + path);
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
                    // 拍照返回
                    Bitmap bitmap = ImageUtil.decodeFile(tempFile);
                    mRelativeLayout.setVisibility(View.VISIBLE);
                    mIvImage.setImageBitmap(bitmap);
                    path = tempFile.getAbsolutePath();
                    AppLog.i(TAG, "path:" + path);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected UpdatePresenter createPresenter() {
        return new UpdatePresenter(this);
    }

    /**
     * An inner class, so it can reach the outer presenter and tempFile. The message content is not
     * checked, so any message sent to it triggers an update.
     */
    private class MyHandler extends BasicHandler<SimpleUpdateRepairActivity> {
        public MyHandler(SimpleUpdateRepairActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(SimpleUpdateRepairActivity activity, Message msg) {
            super.handleMessage(activity, msg);
            if (activity != null) {
                presenter.update();

                // The temporary photo file is deleted after the update request is made, and only
                // if it was set and still exists.
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each Umeng page start here is matched by a page end with the same name in onPause.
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
