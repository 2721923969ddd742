/*
 * Runs the screen for submitting a retroactive sign-in: a reason, up to three photos, and the
 * device's current location. onCreate reads the record and date from the intent and the card
 * number from preferences. It starts a one-shot location request and a clock that the handler
 * refreshes every 5 seconds. Location callbacks store the coordinates and address, then post
 * handler messages so the views change on the main thread. On submit, photos are uploaded one at a
 * time and their URLs collected in uploadList; then publishSignin is called, getSignParam builds
 * the request body, and showResult posts an event, opens the success screen and finishes.
 */
package net.allerex.school.signin.teacher;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.image.SelectModel;
import net.allerex.school.compoent_basic.image.TakePhotoActivity;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.media.video.util.LogUtil;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.rxpermission.RxPermissions;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.signin.R;
import net.allerex.school.signin.SignSuccessEvent;
import net.allerex.school.signin.data.entity.ApproveDataEntity;
import net.allerex.school.signin.data.entity.SigninRecordEntity;
import net.allerex.school.signin.presenter.SigninPreserter;
import net.allerex.school.signin.view.ISignView;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the ISignView for its own SigninPreserter: the presenter is given this activity, and
 * this class supplies getSignParam and receives showResult and tips.
 */
public class SigninRetroactiveActivity extends BaseActivity<ISignView, SigninPreserter> implements ISignView {

    private static final String TAG = "RetroactiveActivity";
    /**
     * The camera and the picker are both started with this request code, so onActivityResult
     * handles them the same way, through the "select_result" list extra.
     */
    private static final int REQUEST_CAMERA_CODE = 11;

    @BindView(R.id.iv_camer)
    ImageView mIvCamer;
    @BindView(R.id.iv_one)
    ImageView mIvOne;
    @BindView(R.id.iv_two)
    ImageView mIvTwo;
    @BindView(R.id.iv_three)
    ImageView mIvThree;
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.ll_image)
    LinearLayout mLlImage;

    @BindView(R.id.tv_street)
    TextView mTvStreet;
    @BindView(R.id.tv_detait_position)
    TextView mTvDetaitPosition;
    @BindView(R.id.et_reason)
    EditText mEtReason;
    @BindView(R.id.btn_retroactive)
    Button mBtnRetroactive;

    @BindView(R.id.actionbar_view)
    BasicToolBar mActionbarView;
    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;

    /**
     * Local paths of the attached photos, kept to at most three by selectPicture and takePhoto;
     * uploadImg removes each path once it is sent.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    private String street;
    private String addrStr;
    private String place;
    private String reason;
    private String cardNo;
    private String imagePath;

    /**
     * Only files whose name ends with this suffix are deleted from disk when a photo is removed;
     * other files are just dropped from the list.
     */
    private static final String SUFFIX = "RetroactiveActivity_photo_.jpg";

    private SigninRecordEntity mSiginDataBean;
    public static final String KEY_OF_DATE = "key_of_date";
    public static final String KEY_OF_BEAN = "key_of_bean";
    private LocationClient locationClient;
    private BDLocationListener mBDLocationListener;
    private MyHandler mHandler;
    /**
     * Latitude and longitude stay 0.0 until the first location callback arrives, and getSignParam
     * sends whatever is stored at submit time.
     */
    private double latitude;
    private double longitude;
    private BDLocation mBDLocation;
    /**
     * Remote URLs returned by the uploads, in upload order; getSignParam sends them as pic1..picN.
     */
    private ArrayList<String> uploadList = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Date being signed for, taken from the intent; when it is null, today's date is used both in
     * the request and in the success event.
     */
    private String retime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_retroactive_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mActionbarView.getMyToolBar(),null);
        init();

        // An empty string is the default, so with no stored card number getSigCardNo stops the
        // submit and shows a toast.
        cardNo = (String) AppSharPre.get(this, "signin_card_no", "");
    }

    private void init() {
        // The record must be in the intent: getSignParam and showResult read its configId without
        // a null check.
        mSiginDataBean = (SigninRecordEntity) getIntent().getSerializableExtra(KEY_OF_BEAN);
        retime = getIntent().getStringExtra(KEY_OF_DATE);
        mHandler = new MyHandler(this);
        // Message 0 starts the clock loop, which schedules itself again on each run.
        mHandler.sendEmptyMessage(0);
        mBDLocationListener = new MyLocationListener();
        // The listener is created first because location() registers it on the new client.
        location();
    }

    public void location() {
        LocationClientOption mOption;
        mOption = new LocationClientOption();
        locationClient = new LocationClient(getApplicationContext());
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位 LocationMode.Hight_Accuracy
        mOption.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix instead of periodic updates.
        mOption.setScanSpan(0);
        mOption.setIsNeedAddress(true);
        mOption.setOpenGps(true);
        mOption.setLocationNotify(true);
        mOption.setIsNeedLocationDescribe(true);
        mOption.setIsNeedLocationPoiList(true);
        mOption.setIgnoreKillProcess(false);
        mOption.SetIgnoreCacheException(false);
        mOption.setEnableSimulateGps(false);
        locationClient.setLocOption(mOption);
        // The listener is registered before start() so the first result is delivered to it.
        locationClient.registerLocationListener(mBDLocationListener);
        locationClient.start();
    }

    /**
     * 显示签到按钮
     */
    private void showSignButton() {
        mBtnRetroactive.setVisibility(View.VISIBLE);
    }

    /**
     * The callback's thread is logged and not assumed, so this listener changes no views itself;
     * it sends message 2 (show button) and message 3 (set address) to mHandler.
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            LogUtil.i(TAG, "当前线程:" + Thread.currentThread().getName());
            mBDLocation = location;
            StringBuilder sb = new StringBuilder(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            // Coordinates are stored for every result type, including the failure types handled
            // below.
            latitude = location.getLatitude();
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            longitude = location.getLongitude();
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

                // Only GPS, network and offline results send message 2, so after an error result
                // the submit button stays as the layout left it.
                mHandler.sendEmptyMessage(2);
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                mHandler.sendEmptyMessage(2);
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
                mHandler.sendEmptyMessage(2);
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }

            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            LogUtil.i("BaiduLocationApiDem", sb.toString());

            street = location.getStreet();
            addrStr = location.getAddrStr();
            // Removes the country prefix for display, e.g. "中国X市Y路" becomes "X市Y路".
            if (addrStr != null && addrStr.contains("中国")) {
                addrStr = addrStr.replace("中国", "");
            }
            // Uses the unstripped address; string concatenation turns a null part into the text
            // "null".
            place = location.getAddrStr() + location.getLocationDescribe();
            // Sent on every callback, so the address text is refreshed even when the result is an
            // error.
            mHandler.sendEmptyMessage(3);
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * 设置地址
     */
    private void setData() {
        mTvStreet.setText(street);
        mTvDetaitPosition.setText(addrStr);
    }

    @OnClick({R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_camer, R.id.iv_photo, R.id.btn_retroactive})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_one) {
            showBigPicture(0);
        } else if (view.getId() == R.id.iv_two) {
            showBigPicture(1);
        } else if (view.getId() == R.id.iv_three) {
            showBigPicture(2);
        } else if (view.getId() == R.id.iv_camer) {
            takePhoto();
        } else if (view.getId() == R.id.iv_photo) {
            selectPicture();
        } else if (view.getId() == R.id.btn_retroactive) {
            // The reason is trimmed, so input made only of spaces counts as empty and is rejected.
            reason = mEtReason.getText().toString().trim();
            if (TextUtils.isEmpty(reason)) {
                AppToast.showToast("补签原因不能为空");
            } else {
                // Each path after this ends in dismissDialog: through showResult, through tips
                // (also used for upload failure), or through the missing-card branch of
                // getSigCardNo.
                tipsProgressDialog(getString(R.string.basic_submitting2));
                // With photos, the request waits until all uploads finish; handler message 1 then
                // calls getSigCardNo.
                if (imageList != null && imageList.size() > 0) {
                    uploadImg();
                } else {
                    getSigCardNo();
                }
            }
        }
    }

    /**
     * 请求签到
     */
    private void getSigCardNo() {
        // publishSignin is called only when a card number is stored; otherwise the progress dialog
        // is closed here.
        if (!StringUtils.isNull(cardNo)) {
            presenter.publishSignin();
        } else {
            dismissDialog();
            AppToast.showToast(R.string.signin_nocardid);
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg() {
        // Always uploads the head of the list and calls itself again on success. With three paths:
        // upload [0] and remove it, twice more, then send message 1 once the list is empty.
        MyOSS.getInstance().uploadImg(imageList.get(0), new OSSCallback() {
            @Override
            public void onSuccess(String net) {
                uploadList.add(net);
                imageList.remove(0);
                if (imageList.size() > 0) {
                    uploadImg();
                } else {
                    // Hands off through the handler so getSigCardNo runs on the handler's thread
                    // and not in the upload callback.
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(String msg) {
                // Posted to the handler so the dialog is closed and the toast shown on the
                // handler's thread.
                mHandler.post(() -> tips(msg));
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
            }
        });
    }

    @OnLongClick({R.id.iv_one, R.id.iv_two, R.id.iv_three})
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.iv_one) {
            showDeleteDialog(0);
        } else if (view.getId() == R.id.iv_two) {
            showDeleteDialog(1);
        } else if (view.getId() == R.id.iv_three) {
            showDeleteDialog(2);
        }
        // Returning true consumes the long press, so no click follows when the finger lifts.
        return true;
    }

    /**
     * position is the thumbnail index 0 to 2, matching the order of imageList.
     */
    private void showDeleteDialog(final int position) {
        tipsDialog("确定要删除图片吗?", new BaseDialogControl() {

            @Override
            public void okBtnAction() {
                super.okBtnAction();
                // A file missing from disk is skipped here, but its entry is still removed from
                // the list below.
                File file = new File(imageList.get(position));
                if (file.exists() && file.isFile()) {
                    if (file.getName().endsWith(SUFFIX)) {
                        if (file.delete()) {
                            AppLog.i(TAG, "删除拍照的图片成功");
                        } else {
                            AppLog.i(TAG, "删除拍照的图片失败");
                        }
                    } else {
                        AppLog.i(TAG, "图库的照片,不要删除");
                    }
                }

                // After removal the later photos shift down one index, and showImage lays out the
                // thumbnails again from the new list size.
                imageList.remove(position);
                showImage();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });
    }

    @Override
    public void showResult(ApproveDataEntity data) {
        dismissDialog();
        AppToast.showToast("补签成功");
        String newTime = retime;
        if (newTime == null) {
            newTime = DateUtil.getToday();
        }
        // configId + "" turns the id into a string for the event.
        SignSuccessEvent signSuccessEvent = new SignSuccessEvent(mSiginDataBean.getConfigId() + "",
                mSiginDataBean.getSignCardFlag(), data.getSignTime(), newTime);
        EventBus.getDefault().post(signSuccessEvent);

        Intent intent = new Intent(this, net.allerex.school.signin.teacher.SignSuccessActivity.class);
        intent.putExtra("key_of_status", "已补签,等待审核");
        intent.putExtra("key_of_sign_time", data.getSignTime());
        intent.putExtra("key_of_BDLocation", mBDLocation);
        startActivity(intent);

        // Finishing here means Back from the success screen does not return to the submitted form.
        finish();

    }

    /**
     * 打开大图
     */
    private void showBigPicture(int index) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
        intent.setCurrentItem(index);
        intent.setPhotoPaths(imageList);
        startActivityForResult(intent, 99);
    }

    /**
     * 显示图片
     */
    private void showImage() {
        mLlImage.setVisibility(View.VISIBLE);
        // Shows as many thumbnails as there are paths, e.g. two paths show the first two and hide
        // the third; a count of 0, or any count other than 1 to 3, hides the whole row.
        switch (imageList.size()) {
            case 1:
                mIvOne.setVisibility(View.VISIBLE);
                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
                mIvTwo.setVisibility(View.GONE);
                mIvThree.setVisibility(View.GONE);
                break;
            case 2:
                mIvOne.setVisibility(View.VISIBLE);
                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
                mIvTwo.setVisibility(View.VISIBLE);
                mIvTwo.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(1))));
                mIvThree.setVisibility(View.GONE);
                break;
            case 3:
                mIvOne.setVisibility(View.VISIBLE);
                mIvTwo.setVisibility(View.VISIBLE);
                mIvThree.setVisibility(View.VISIBLE);
                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
                mIvTwo.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(1))));
                mIvThree.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(2))));
                break;
            default:
                mLlImage.setVisibility(View.GONE);
                break;
        }
    }

    private void selectPicture() {
        // A full set of three stops the picker from opening.
        if (imageList.size() == 3) {
            AppToast.showToast(R.string.signin_publish_size_tips);
            return;
        }

        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        // Limits the picker to the free slots, e.g. one photo attached allows two more.
        intent.setMaxTotal(3 - imageList.size()); // 最多选择照片数量
        intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    private void takePhoto() {
        if (imageList.size() >= 3) {
            AppToast.showToast(R.string.signin_publish_size_tips);
            return;
        }
        // Camera permission is requested on each tap; the result arrives later in accept.
        new RxPermissions(mActivity)
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(mActivity, TakePhotoActivity.class);
                            startActivityForResult(intent, REQUEST_CAMERA_CODE);
                        } else {
                            AppToast.showToast(R.string.basic_no_permission);
                        }
                    }
                });
    }

    @Override
    protected SigninPreserter createPresenter() {
        return new SigninPreserter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    // Picked or captured paths are appended after the ones already attached.
                    imageList.addAll(list);
                    showImage();
                }
                break;
            case 10001:
                if (data == null) {
                    if (new File(imagePath).exists()) {
                        imageList.add(imagePath);
                        showImage();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and removes queued messages; without the removal, the clock
        // message would keep rescheduling itself every 5 seconds.
        locationClient.stop();
        locationClient.unRegisterLocationListener(mBDLocationListener);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public JsonObject getSignParam() {
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("cardNo", cardNo);
        jsonobject.addProperty("configId", mSiginDataBean.getConfigId());
        // The longitude is sent as localX and the latitude as localY, both as strings.
        jsonobject.addProperty("localX", String.valueOf(longitude));
        jsonobject.addProperty("localY", String.valueOf(latitude));
        if (!CollUtils.isNull(uploadList)) {
            // Keys are 1-based, e.g. two URLs become pic1 and pic2.
            for (int i = 1; i <= uploadList.size(); i++) {
                jsonobject.addProperty("pic" + i, uploadList.get(i - 1));
            }
        }
        jsonobject.addProperty("place", place);
        // Same fallback as in showResult, so the request and the success event carry the same
        // date.
        jsonobject.addProperty("reDate", retime == null ? DateUtil.getToday() : retime);
        jsonobject.addProperty("reason", reason);
        jsonobject.addProperty("street", street);
        jsonobject.addProperty("teacherName", getLoginUser().getLoginName());
        return jsonobject;
    }

    @Override
    public void tips(String msg) {
        dismissDialog();
        AppToast.showToast(msg);
    }

    @Override
    public void loading() {

    }

    /**
     * Dispatches messages to the activity: 0 updates the clock, 1 continues the submit after
     * uploads, 2 shows the button, 3 shows the address.
     */
    private static class MyHandler extends BasicHandler<SigninRetroactiveActivity> {

        public MyHandler(SigninRetroactiveActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(SigninRetroactiveActivity activity, Message msg) {
            super.handleMessage(activity, msg);
            // The activity passed in is checked for null, and when it is null the message is
            // dropped.
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.mTvCurrentTime.setText(DateUtil.getCurrentTime());
                        // Reschedules itself, so the clock text updates every 5000 ms until
                        // onDestroy removes the messages.
                        sendEmptyMessageDelayed(0, 5000);
                        break;
                    case 1:
                        activity.getSigCardNo();
                        break;
                    case 2:
                        activity.showSignButton();
                        break;
                    case 3:
                        activity.setData();
                        break;
                }
            }
        }
    }
}
