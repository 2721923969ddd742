/*
 * Screen where the user writes a remark and can attach one photo before handing a repair order to
 * another person. The order, a device id and the chosen person come from intent extras. The OK
 * button checks the remark and then either submits straight away or first uploads the photo
 * through MyOSS; the upload's success callback sends a message to MyHandler, which calls submit.
 * path holds the local photo and picsummary the upload result; the picker results, the delete
 * dialog and submit all share them. A successful submit posts TransferSuccessEvent, returns
 * CODE_RESULT and finishes.
 */
package net.allerex.school.repair.simple;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.image.SelectModel;
import net.allerex.school.compoent_basic.image.TakePhotoActivity;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.media.video.util.LogUtil;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.rxpermission.RxPermissions;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;
import net.allerex.school.repair.R2;
import net.allerex.school.repair.data.entity.SimpleRepairEntity;
import net.allerex.school.repair.data.entity.SimpleServerManEntity;
import net.allerex.school.repair.simple.event.TransferSuccessEvent;
import net.allerex.school.repair.simple.model.ISimpleModel;
import net.allerex.school.repair.simple.model.SimpleModelImpl;

import org.greenrobot.eventbus.EventBus;

public class SimpleTransferRemarkActivity extends BaseActivity {

    private static final int CODE_GALLERY_REQUEST = 0;
    private static final int CODE_CAMER_REQUEST = 1;
    private static final String TAG = "TransferRemarkActivity";
    /**
     * Result code returned to the caller after a successful transfer; a back press leaves
     * RESULT_CANCELED instead.
     */
    public static final int CODE_RESULT=8;

    @BindView(R2.id.simple_transfer_toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.btn_ok)
    Button mBtnOk;
    @BindView(R2.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R2.id.tv_teacher)
    TextView mTvTeacher;
    @BindView(R2.id.et_content)
    EditText mEtContent;
    @BindView(R2.id.iv_camer)
    ImageView mIvCamer;
    @BindView(R2.id.iv_image)
    ImageView mIvImage;
    @BindView(R2.id.rl_image)
    RelativeLayout mRlImage;

    /**
     * The extra under KEY_OF_REPAIRID is read as a SimpleRepairEntity, and the one under
     * KEY_OF_BEAN as the chosen SimpleServerManEntity.
     */
    public static final String KEY_OF_REPAIRID = "key_of_repairid";
    public static final String KEY_OF_DEVICEID = "key_of_deviceId";
    public static final String KEY_OF_BEAN = "key_of_bean";
    /**
     * Carries the upload success back to submit.
     */
    private MyHandler myHandler = new MyHandler(this);
    private String path;    //相机或者本地选择的图片路径
    private ISimpleModel iSimpleModel;
    private Animation shake;
    private OSSAsyncTask<PutObjectResult> mTask;
    /**
     * Device id from the intent (0 when the extra is missing), sent as "deviceId".
     */
    private int devceId;
    private SimpleRepairEntity repairEntity;
    private int newRepairmanId;// 转交给的人的老师编号
    private String comment;//描述

    /**
     * Value returned by the upload of path. When it is null or empty, no picture field is sent.
     */
    private String picsummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_transfer_remark_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        iSimpleModel = new SimpleModelImpl();
        init();
    }


    /**
     * The person extra must be present, because its id and name are read at once. The shake
     * animation is loaded here for the empty-remark case.
     */
    private void init() {
        Intent intent = this.getIntent();
        repairEntity = (SimpleRepairEntity) intent.getSerializableExtra(KEY_OF_REPAIRID);
        devceId = intent.getIntExtra(KEY_OF_DEVICEID, 0);
        SimpleServerManEntity manEntity = (SimpleServerManEntity) intent.getSerializableExtra(KEY_OF_BEAN);
        newRepairmanId = manEntity.getId();
        mTvTeacher.setText(manEntity.getName());
        shake = AnimationUtils.loadAnimation(this, R.anim.repair_shake);
    }

    @OnClick(R2.id.btn_ok)
    public void updateRepairBtn(View view) {
        toPublish();
    }

    @OnClick(R2.id.iv_camer)
    public void camerBtn(View view) {
        takePhoto();
    }

    @OnClick(R2.id.iv_photo)
    public void photoBtn(View view) {
        selectPicture();
    }

    /**
     * The dialog has a cancel button. Only OK hides the preview and clears path and picsummary, so
     * the next submit sends no picture.
     */
    @OnClick(R2.id.rl_image)
    public void delImgBtn(View view) {
        tipsDialog(getString(R.string.repair_sure_delete_pic), new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                mRlImage.setVisibility(View.GONE);
                path = "";
                picsummary = "";
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });

    }


    /**
     * Asks for the CAMERA permission first. TakePhotoActivity is started with
     * CODE_GALLERY_REQUEST, so its result goes through the gallery branch of onActivityResult.
     */
    private void takePhoto() {
        new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isOk) throws Exception {
                if (isOk) {
                    startActivityForResult(new Intent(mActivity, TakePhotoActivity.class),
                            CODE_GALLERY_REQUEST);
                } else {
                    AppToast.showToast(R.string.basic_no_permission);
                }
            }
        });
    }

    /**
     * Single-selection picker that also offers the camera and allows at most one picture.
     */
    private void selectPicture() {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setShowCarema(true);
        intent.setMaxTotal(1);
        startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }


    private void toPublish() {
        // The remark is trimmed, so text made only of spaces counts as empty. That case shows a
        // toast and the shake and never opens the progress dialog.
        comment = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            AppToast.showToast(R.string.repair_not_entity_msg);
            mEtContent.startAnimation(shake);
            return;
        }
        // The dialog opened here is closed by each failure path, or goes away when the activity
        // finishes on success.
        tipsProgressDialog(getString(R.string.basic_submitting2));
        if (TextUtils.isEmpty(path)) {
            submit();
        } else {
            uploadImg();
        }
    }

    /**
     * On success the result is saved to picsummary and message 1 is sent, so MyHandler runs
     * submit. On failure the dialog closes and nothing is submitted.
     */
    private void uploadImg() {
        // 上传到阿里云
        MyOSS.getInstance().uploadImg(path, new OSSCallback() {
            @Override
            public void onSuccess(String data) {
                picsummary = data;
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                AppToast.showToast(R.string.basic_upload_failed);
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }
        });
    }


    /**
     * The body carries the trimmed remark, the order's num, deviceId, the new person's id as
     * repairServicemanId and status "1". picsummary1 is added only when an upload returned a
     * value. Only Code.SUCCESS counts as success; any other code shows the server message and
     * keeps the screen open so the user can retry.
     */
    public void submit() {
        JsonObject params = new JsonObject();
        params.addProperty("comment", comment);
        params.addProperty("num", repairEntity.getNum());
        params.addProperty("deviceId", devceId);
        params.addProperty("repairServicemanId", newRepairmanId);
        params.addProperty("status", "1");
        if (!TextUtils.isEmpty(picsummary)) params.addProperty("picsummary1", picsummary);
        iSimpleModel.operation(params, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                if (data.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.repair_transfer_success));
                    EventBus.getDefault().post(new TransferSuccessEvent());
                    // Deletes the local picture once the transfer has succeeded.
                    if(!StringUtils.isNull(path) && new File(path).exists()){
                        new File(path).delete();
                    }
                    setResult(CODE_RESULT);
                    finish();
                } else {
                    dismissDialog();
                    AppToast.showToast(data.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                dismissDialog();
                AppToast.showToast(errorMsg);
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel from either picker clears picsummary but keeps the current path.
        if (resultCode == RESULT_CANCELED) {
            LogUtil.i(TAG, "用户取消选择照片");
            picsummary = "";
            return;
        }
        // The gallery branch takes the first entry of "select_result" as path and shows a decoded
        // preview only if that file exists. The camera branch rebuilds the preview from the
        // current path.
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                // RESULT_CANCELED has already returned above, so this skips any other custom
                // result code.
                if (resultCode == RESULT_OK) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                    if (pathList != null && pathList.size() > 0) {
                        path = pathList.get(0);
                        LogUtil.i(TAG, "path:" + path);
                        File file = new File(path);
                        if (file.exists()) {
                            Bitmap bm = ImageUtil.decodeFile(file);
                            mRlImage.setVisibility(View.VISIBLE);
                            mIvImage.setImageBitmap(bm);
                        }
                    }
                }
                break;
            case CODE_CAMER_REQUEST:
                File file=new File(path);
                if (file.exists()) {
                    Bitmap bm = ImageUtil.decodeFile(file);
                    mRlImage.setVisibility(View.VISIBLE);
                    mIvImage.setImageBitmap(bm);
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each page start and resume here is matched in onPause by an end and pause under the same
        // page name.
        MobclickAgent.onPageStart("SimpleTransferRemarkActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SimpleTransferRemarkActivity"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    /**
     * Every message, whatever its what value, leads to submit. It is skipped only when the handler
     * is given no activity.
     */
    private class MyHandler extends BasicHandler<SimpleTransferRemarkActivity> {
        public MyHandler(SimpleTransferRemarkActivity activity) {
            super(activity);

        }

        @Override
        public void handleMessage(SimpleTransferRemarkActivity activity, Message msg) {
            super.handleMessage(activity, msg);
            if(activity!=null) {
                submit();
            }
        }
    }

}
