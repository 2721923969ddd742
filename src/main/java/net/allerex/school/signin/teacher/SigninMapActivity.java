/*
 * Shows a teacher sign-in screen with a Baidu map centred on the device's position, the rule name
 * and time window from the SigninRecordEntity in the intent, a clock refreshed every five seconds,
 * and an optional note with pictures. Location results fill latitude, longitude, place and street.
 * GPS, network and offline fixes also reveal the sign-in button. Pressing the button opens a
 * progress dialog, uploads any note pictures to OSS one at a time, then asks the presenter to
 * publish the sign-in. getSignParam builds the request from that shared state. Revealing the
 * button, the clock and the step after uploads run through MyHandler messages 2, 0 and 1.
 */
package net.allerex.school.signin.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.media.video.util.LogUtil;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.signin.AddNoteDialogFragment;
import net.allerex.school.signin.R;
import net.allerex.school.signin.R2;
import net.allerex.school.signin.SignSuccessEvent;
import net.allerex.school.signin.SigninNoteDetailActivity;
import net.allerex.school.signin.data.entity.ApproveDataEntity;
import net.allerex.school.signin.data.entity.SigninRecordEntity;
import net.allerex.school.signin.presenter.SigninPreserter;
import net.allerex.school.signin.view.ISignView;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the ISignView for SigninPreserter: the presenter built in createPresenter receives this
 * activity, which answers through getSignParam, showResult and tips.
 */
public class SigninMapActivity extends BaseActivity<ISignView,SigninPreserter> implements ISignView {
    private static final String TAG="SignMapActivity";
    @BindView(R2.id.signin_map_toolbar)
    BasicToolBar mActionbarView;
    @BindView(R2.id.mapview)
    MapView mMapview;//地图View
    @BindView(R2.id.tv_sign_type)
    TextView mTvSignType;//签到类型
    @BindView(R2.id.tv_sign_time)
    TextView mTvSignTime;//签到时间
    @BindView(R2.id.iv_circle)
    ImageView mIvCircle;//签到按钮
    @BindView(R2.id.tv_current_time)
    TextView mTvCurrentTime;//当前的时间
    @BindView(R2.id.rl_btn)
    RelativeLayout mRlBtn;
    @BindView(R2.id.tv_add_note)
    TextView mTvAddNote;//添加笔记
    @BindView(R2.id.tv_note)
    TextView mTvNote;//笔记的内容
    @BindView(R2.id.iv_pic)
    ImageView mIvPic;//笔记的图标
    @BindView(R2.id.ll_note)
    LinearLayout mLlNote;//添加笔记布局
    /**
     * Both are overwritten by every location result, whatever its type, and getSignParam sends
     * whatever they hold at that moment.
     */
    private double latitude;//纬度
    private double longitude;//经度
    private MyHandler mHandler;
    private InputMethodManager mInputMethodManager;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private BDLocationListener mBDLocationListener;
    /**
     * Holds local paths of the note pictures; uploadImg removes each entry once its upload
     * succeeds, so the list is empty after a full upload.
     */
    private ArrayList<String> imageList;//图片集合
    private BDLocation mBDLocation;
    private SigninRecordEntity mSiginDataBean;
    private String cardNo;//签到卡号
    /**
     * Holds OSS keys of the uploaded pictures in upload order; getSignParam sends them as pic1,
     * pic2 and so on.
     */
    private List<String> uploadList=new ArrayList<>();
    public static  final String KEY_OF_BEAN="key_of_bean";
    private String place;//签到的地点
    private String street;//详细地址
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_map_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mActionbarView.getMyToolBar(),null);
        // With the empty default, getSigCardNo refuses to publish and shows the no-card toast
        // instead.
        cardNo=(String) AppSharPre.get(this,"signin_card_no","");
        //获取数据对象
        mSiginDataBean=(SigninRecordEntity) getIntent().getSerializableExtra(KEY_OF_BEAN);
        // The intent must carry a SigninRecordEntity under KEY_OF_BEAN; these labels, getSignParam
        // and showResult all read from it.
        mTvSignType.setText(mSiginDataBean.getConfigName());
        mTvSignTime.setText(mSiginDataBean.getSignTimeRange());
        mInputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        //开启显示当前的时间
        mHandler=new MyHandler(this);
        // Message 0 starts the clock loop: MyHandler writes the current time and queues message 0
        // again every 5000 ms until onDestroy clears the queue.
        mHandler.sendEmptyMessage(0);
        //设置缩放
        baiduMap=mMapview.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(20));
        // The listener must exist before location() registers it with the client.
        mBDLocationListener=new MyLocationListener();
        location();//开启定位
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches startActivityForResult in goToNoteDetailActivity, and result code
        // SigninNoteDetailActivity.RESULT_CODE is the reply this screen accepts. Only the first
        // image is used as a preview.
        if(requestCode==0&&resultCode==SigninNoteDetailActivity.RESULT_CODE)
        {
            String note = data.getStringExtra("key_of_note");
            this.imageList=data.getStringArrayListExtra("key_of_imagelist");
            mTvNote.setText(note);
            // A null or empty list hides the preview; otherwise the first path is decoded from
            // disk and shown.
            if (imageList!=null&&imageList.size()>0){
                mIvPic.setVisibility(View.VISIBLE);
                mIvPic.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
            }else {
                mIvPic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 开始定位
     */
    public void location(){
        LocationClientOption mOption = new LocationClientOption();
        // A new client is built on each call, and the listener is registered before start() so the
        // first result reaches it.
        locationClient=new LocationClient(getApplicationContext());
        //可选，设置定位模式
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //可选，设置返回经纬度坐标类型
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        mOption.setCoorType("bd09ll");

        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次
        mOption.setScanSpan(0);

        //可选，设置定位是否需要地址信息
        //当且仅当setIsNeedAddress(true)时，可以使用BDLocation.getAddrStr()、BDLocation.getAddress()等方法获取地址相关的信息
        mOption.setIsNeedAddress(true);

        //可选，设置是否使用gps
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        mOption.setOpenGps(true);

        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        mOption.setLocationNotify(true);

        //可选，设置是否需要位置语义化结果
        //可以在BDLocation.getLocationDescribe里得到
        mOption.setIsNeedLocationDescribe(true);

        //可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        mOption.setIsNeedLocationPoiList(true);

        //可选，设置是否在stop的时候杀死定位服务进程
        mOption.setIgnoreKillProcess(false);

        //可选，设置是否忽略缓存异常
        mOption.SetIgnoreCacheException(false);

        //可选，设置是否允许模拟Gps定位结果
        mOption.setEnableSimulateGps(false);

        //设置定位参数
        locationClient.setLocOption(mOption);
        // 注册监听函数
        locationClient.registerLocationListener(mBDLocationListener);
        //开启定位
        locationClient.start();
    }
    /**
     * 显示签到按钮
     */
    private void showSignButton(){
        // Called only from MyHandler message 2, which the location listener sends for GPS, network
        // or offline fixes.
        mRlBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 显示软件盘
     */
    public void showSoftInput(View view){
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
        // hideSoftInput.
        mInputMethodManager.showSoftInput(view,InputMethodManager.SHOW_FORCED);
    }
    /**
     * 隐藏软件盘
     */
    public void hideSoftInput(View view){
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);// 隐藏软键盘
    }
    /**
     * 显示布局
     */
    public void setData(String content,ArrayList<String> imageList) {
        // Swaps the add-note prompt for the note layout and adopts imageList as the list that
        // sign-in will upload; only its first path is previewed.
        mTvAddNote.setVisibility(View.GONE);
        mLlNote.setVisibility(View.VISIBLE);
        mTvNote.setText(content);
        this.imageList=imageList;
        if (imageList!=null&&imageList.size()>0){
            mIvPic.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
        }else {
            mIvPic.setVisibility(View.GONE);
        }
    }
    /**
     * 获取签到卡号
     */
    private void getSigCardNo(){
        // publishSignin runs only with a non-empty card number; otherwise this branch closes the
        // progress dialog that onClick opened.
        if (!StringUtils.isNull(cardNo)){
            presenter.publishSignin();
        }else {
            dismissDialog();
            AppToast.showToast(R.string.signin_nocardid);
        }
    }
    /**
     *上传图片
     */
    private void uploadImg(){
       // Uploads imageList[0]. Each success stores the returned key, drops that path and calls
       // this method again, so pictures go up strictly one after another. With two paths, two
       // successes leave two keys in uploadList and an empty imageList, and message 1 then
       // continues the sign-in.
       MyOSS.getInstance().uploadImg(imageList.get(0), new OSSCallback()
       {
        @Override
        public void onSuccess(String key) {
        uploadList.add(key);
        imageList.remove(0);
        if (imageList.size()>0) {
            uploadImg();
        } else {
            // Continuing through message 1, rather than calling getSigCardNo here, moves the
            // publish step out of the upload callback and onto mHandler.
            mHandler.sendEmptyMessage(1);
        }
        }

        @Override
        public void onFailure(String message) {
            // A failed upload stops the chain, and tips closes the progress dialog and shows the
            // message; keys already uploaded stay in uploadList.
            mHandler.post(() -> tips(message));
        }

        @Override
        public void onProgress(long currentsize, long totalsize) {

        }
    });
    }

    @OnClick({R2.id.iv_circle, R2.id.tv_add_note, R2.id.ll_note})
    public void onClick(View view) {
        // The progress dialog opened here is closed by tips, by showResult, or by the no-card
        // branch of getSigCardNo.
        if (view.getId()==R.id.iv_circle){
            tipsProgressDialog(getString(R.string.basic_submitting2));
            // With pictures, the sign-in waits until every upload has finished; without them, it
            // publishes straight away.
            if (imageList!=null&&imageList.size()>0){
                uploadImg();
            }else{
                getSigCardNo();
            }
        }else if (view.getId()==R.id.tv_add_note){
            showDialogFragment("");
        }else if (view.getId()==R.id.ll_note){
            goToNoteDetailActivity();
        }

    }

    /**
     * 跳转到签到笔记详情界面
     */
    private void goToNoteDetailActivity() {
        // Sends the note and pictures to SigninNoteDetailActivity with request code 0, which
        // onActivityResult checks to take the edited values back.
        Intent intent=new Intent(SigninMapActivity.this, SigninNoteDetailActivity.class);
        intent.putExtra("key_of_note",mTvNote.getText().toString().trim());
        if (imageList!=null&&imageList.size()>0){
            intent.putStringArrayListExtra("key_of_imagelist",imageList);
        }
        startActivityForResult(intent,0);
    }


    /**
     * 显示DialogFragment
     */
    public void showDialogFragment(String note){
        // The dialog opens with the given note text; onClick passes an empty one for a new note.
        AddNoteDialogFragment
                .newInstance(note)
                .show(getFragmentManager(),TAG);
    }

    @Override
    protected SigninPreserter createPresenter() {
        return new SigninPreserter(this);
    }

    @Override
    public JsonObject getSignParam() {
        // Builds the sign-in request from state set by other steps: the card number from
        // preferences, the rule id from the intent entity, coordinates and address from the last
        // location result, and keys from uploadList.
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("cardNo",cardNo);
        jsonObject.addProperty("configId",mSiginDataBean.getConfigId());
        // localX carries the longitude and localY the latitude, both as decimal strings.
        jsonObject.addProperty("localX",String.valueOf(longitude));
        jsonObject.addProperty("localY",String.valueOf(latitude));
        if (!CollUtils.isNull(uploadList)){
            // Keys are numbered from 1, so uploadList [a, b] yields pic1 = a and pic2 = b; an
            // empty list adds no pic fields.
            for (int i=1;i<=uploadList.size();i++){
                jsonObject.addProperty("pic"+i,uploadList.get(i-1));
            }
        }
        String note = mTvNote.getText().toString().trim();
        // reason is sent only when the trimmed note text is non-empty.
        if (!StringUtils.isNull(note)){
            jsonObject.addProperty("reason",note);
        }
        jsonObject.addProperty("place",place);
        jsonObject.addProperty("street",street);
        jsonObject.addProperty("teacherName",getLoginUser().getLoginName());
        return jsonObject;
    }

    @Override
    public void showResult(ApproveDataEntity result) {
        dismissDialog();
        AppToast.showToast("签到成功");
        // The config id becomes a string by concatenation with ""; subscribers receive it with the
        // card flag, the returned sign time and today's date.
        SignSuccessEvent successEvent = new SignSuccessEvent(mSiginDataBean.getConfigId() + "",
                mSiginDataBean.getSignCardFlag(), result.getSignTime(), DateUtil.getToday());
        EventBus.getDefault().post(successEvent);
        Intent intent=new Intent(SigninMapActivity.this,SignSuccessActivity.class);
        intent.putExtra("key_of_status","已签到,等待审核");
        intent.putExtra("key_of_sign_time",result.getSignTime());
        // Passes the last location result received, or null if none has arrived.
        intent.putExtra("key_of_BDLocation",mBDLocation);
        startActivity(intent);
        // Finishing removes the map screen, so going back from the success screen does not return
        // to it.
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
        mMapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        mMapview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapview.onDestroy();
        mMapview=null;
        // Unregistering the listener keeps later location results from reaching this destroyed
        // activity.
        baiduMap.setMyLocationEnabled(false);
        locationClient.unRegisterLocationListener(mBDLocationListener);
        // Clearing every message ends the self-repeating clock loop and drops any pending message
        // 1 or 2.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Being static, the handler holds no implicit reference to the activity, which reaches
     * handleMessage only as target.
     */
    private static class MyHandler extends BasicHandler<SigninMapActivity>{
        public MyHandler(SigninMapActivity target) {
            super(target);
        }

        @Override
        public void handleMessage(SigninMapActivity target, Message msg){
            super.handleMessage(target, msg);
            // Messages are ignored when no target is passed in.
            if (target==null)return;
            switch (msg.what)
            {
                case 0: {
                    target.mTvCurrentTime.setText(DateUtil.getCurrentTime());
                    // Queuing message 0 again keeps the clock updating every five seconds.
                    sendEmptyMessageDelayed(0,5000);
                    break;
                }
                case 1:
                    target.getSigCardNo();
                    break;
                case 2:
                    target.showSignButton();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void loading() {

    }

    @Override
    public void tips(String msg) {
        // Also serves as the failure path for uploads, so it closes the progress dialog before
        // showing the toast.
        dismissDialog();
        AppToast.showToast(msg);
    }

    /**
     * Not static, so it writes the activity's location fields and map directly.
     */
    private class MyLocationListener implements BDLocationListener{
        /**
         * 接收异步返回的定位结果，参数是BDLocation类型参数。
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtil.i(TAG,"当前线程:"+Thread.currentThread().getName());
            // Each result replaces the previous one, including failed ones.
            mBDLocation=location;
            StringBuilder sb = new StringBuilder(256);
            sb.append("time : ");
            sb.append(location.getTime());    //获取定位时间
            sb.append("\nerror code : ");
            sb.append(location.getLocType());    //获取定位类型
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());    //获取纬度信息
            latitude=location.getLatitude();
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());    //获取经度信息
            longitude=location.getLongitude();
            sb.append("\nradius : ");
            sb.append(location.getRadius());    //获取定位精准度
            if (location.getLocType() == BDLocation.TypeGpsLocation){

                // GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());    // 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());    //获取卫星数
                sb.append("\nheight : ");
                sb.append(location.getAltitude());    //获取海拔高度信息，单位米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());    //获取地址信息
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

                // Message 2 reveals the sign-in button; only the GPS, network and offline branches
                // send it, and the error branches below do not.
                mHandler.sendEmptyMessage(2);
            } else if (location .getLocType() == BDLocation.TypeNetWorkLocation){
                // 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());    //获取地址信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());    //获取运营商信息
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                mHandler.sendEmptyMessage(2);
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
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
            sb.append(location.getLocationDescribe());    //位置语义化信息
            List<Poi> list = location.getPoiList();    // POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            // The assembled text is only written to the log.
            LogUtil.i("BaiduLocationApiDem", sb.toString());
            // place joins the address string and the location description with no separator; place
            // and street both go into getSignParam.
            place=location.getAddrStr()+location.getLocationDescribe();
            street=location.getStreet();
            // Each result enables the my-location layer and moves its marker to this fix, using
            // the result's radius for the accuracy circle and a fixed direction of 100.
            baiduMap.setMyLocationEnabled(true);
            MyLocationData myLocationData=new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(myLocationData);

            BitmapDescriptor iconlocation = BitmapDescriptorFactory
                    .fromResource(R.drawable.signin_shape_my_location);
            //第一个参数是定位类型，跟随态
            //第二个参数是否显示方向
            MyLocationConfiguration configuration=new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,true,iconlocation);
            baiduMap.setMyLocationConfiguration(configuration);
        }

        @Override
        public void onConnectHotSpotMessage(String b, int i) {

        }
    }
}
