/*
 * Screen for viewing, capturing and submitting the logged-in user's face photo. On creation it
 * asks the server for stored face data and, if there is some, shows that image in
 * FaceCameraPreview. After the first layout it opens the camera; the camera button returns to the
 * live preview, the take button captures, and the camera listener records the saved path and shows
 * the submit button. Submit uploads the file with school, grade, class, user and role as multipart
 * parts, and on success reloads the face info.
 */
package net.allerex.school.component_user.module.face;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.data.entity.FaceBean;
import net.allerex.school.component_user.data.response.FaceResponse;
import net.allerex.school.component_user.model.FaceModelImpl;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 人脸管理
 */
public class FaceManagerActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "FaceManagerActivity";
    private BasicToolBar mFaceToolbar;
    private LinearLayout mCamearBtn;
    private LinearLayout mSubmitBtn;
    private TextView mTipsView;
    private TextView mTakeTipsTv;
    private LinearLayout mTakeLayout;
    private ImageView mTakeBtn;
    private FaceCameraPreview faceCameraPreview;
    /**
     * Absolute path of the last saved capture, set by the camera listener and read by submit.
     */
    private String path;
    private FaceModelImpl faceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_face_manager_activity);
        mFaceToolbar = findViewById(R.id.basic_face_tb);
        mCamearBtn = findViewById(R.id.face_camera_btn);
        mSubmitBtn = findViewById(R.id.face_submit_btn);
        mTipsView = findViewById(R.id.face_tips_tv);
        mTakeTipsTv = findViewById(R.id.face_take_tips_tv);
        mTakeLayout = findViewById(R.id.face_take_layout);
        mTakeBtn = findViewById(R.id.face_take_btn);
        faceCameraPreview = findViewById(R.id.face_camera_view);
        faceCameraPreview.setOnCamearListener(new FaceCameraPreview.OnCamearListener() {
            @Override
            public void onCameraSuccess(String path, Bitmap bitmap) {
                FaceManagerActivity.this.path = path;
                faceTakeState(true);
                mSubmitBtn.setVisibility(View.VISIBLE);
                mTipsView.setText(R.string.user_face_submit_tips);
            }
        });
        // Opening the camera waits for layout so the SurfaceView has a measured size for preview
        // sizing.
        faceCameraPreview.getViewTreeObserver().addOnGlobalLayoutListener(this);

        mCamearBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mTakeBtn.setOnClickListener(this);
        faceModel = new FaceModelImpl();
        // If a stored face exists, setFaceInfo replaces the camera view with that image.
        checkFaceInfo();
    }

    /**
     * 获取人脸信息
     */
    private void checkFaceInfo() {
        // The login user's id is narrowed to int for the request.
        int userId = (int) getLoginUser().getId();
        faceModel.getFaceInfo(userId, new ResultCallback<FaceResponse>() {
            @Override
            public void onSuccess(FaceResponse bean) {
                // Only a SUCCESS code shows the stored face; other codes and errors leave the
                // screen unchanged.
                if (bean.getCode() == Code.SUCCESS) {
                    faceTakeState(true);
                    setFaceInfo(bean.data);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void setFaceInfo(FaceBean data) {
        mSubmitBtn.setVisibility(View.GONE);
        faceCameraPreview.setPrePictrue(data.getFaceImgUrl());
        mTipsView.setText(R.string.user_face_tips);
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so init runs once, not on every layout pass.
        faceCameraPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        faceCameraPreview.init();
    }

    /**
     * true shows the retake layout and hides the shutter button and tip; false does the reverse
     * and restarts the live preview.
     */
    private void faceTakeState(boolean flag) {
        if (flag) {
            mTakeLayout.setVisibility(View.VISIBLE);
            mTakeBtn.setVisibility(View.GONE);
            mTakeTipsTv.setVisibility(View.GONE);
        } else {
            mTakeLayout.setVisibility(View.GONE);
            mTakeBtn.setVisibility(View.VISIBLE);
            mTakeTipsTv.setVisibility(View.VISIBLE);
            faceCameraPreview.startPreview();
        }
    }

    private void takePictrue() {
        faceCameraPreview.takePictrue();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.face_camera_btn) {
            faceTakeState(false);
        } else if (v.getId() == R.id.face_submit_btn) {
            // Requires a recorded path, an existing file and the still image showing rather than
            // the live preview.
            if (TextUtils.isEmpty(path) || !new File(path).exists() || faceCameraPreview.isPreview()) {
                AppToast.showToast("请先拍摄照片！");
                return;
            }
            submit();
        } else if (v.getId() == R.id.face_take_btn) {
            takePictrue();
        }
    }

    /**
     * 提交人脸数据
     */
    private void submit() {
        tipsProgressDialog("人脸正在检测中...");
        LoginUserEntity loginUserEntity = getLoginUser();
        File file = new File(path);
        if (!file.exists()) return;
        // Role part is T for teachers and P otherwise.
        String role = "P";
        if (Utils.isTeacher()) {
            role = "T";
        }
        // The image goes in the part named file; the other fields follow as separate multipart
        // text parts.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // String concatenation turns each numeric id into its decimal text.
        RequestBody xid = getBody(loginUserEntity.getSid() + "");
        RequestBody grade_id = getBody(loginUserEntity.getGradeId() + "");
        RequestBody classId = getBody(loginUserEntity.getClassId() + "");
        RequestBody uid = getBody(loginUserEntity.getId() + "");
        RequestBody roles = getBody(role);
        faceModel.checkFace(body, xid, grade_id, classId, uid, roles, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                dismissDialog();
                // On a non-success code the server's message is shown and the live preview
                // restarts for a new capture.
                if (bean.getCode() == Code.SUCCESS) {
                    faceSuccess();
                } else {
                    AppToast.showToast(bean.getMessage());
                    faceTakeState(false);
                }
            }

            @Override
            public void onError(String error) {
                // A network failure keeps the captured image on screen and shows the error tip in
                // red.
                dismissDialog();
                mTipsView.setText(R.string.user_face_error);
                mTipsView.setTextColor(ContextCompat.getColor(FaceManagerActivity.this, R.color.basic_red));
            }
        });
    }

    /**
     * Every text field uses the same multipart/form-data media type.
     */
    private RequestBody getBody(String content) {
        return RequestBody.create(
                MediaType.parse("multipart/form-data"), content);
    }

    /**
     * Re-fetching the face info shows the image as the server now holds it.
     */
    private void faceSuccess() {
        mSubmitBtn.setVisibility(View.GONE);
        mTipsView.setTextColor(ContextCompat.getColor(FaceManagerActivity.this, R.color.basic_green));
        mTipsView.setText(R.string.user_face_tips);
        checkFaceInfo();
    }

    @Override
    protected void onDestroy() {
        // Releases the camera before the base class tears down the activity.
        faceCameraPreview.releaseCamera();
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
