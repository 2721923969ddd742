/*
 * Shows one sign-in record passed in as a serialized entity: its time, place, optional note with a
 * thumbnail, and a map marker at its coordinates. onCreate binds the views and calls init, which
 * reads the entity and fills every view once. Tapping the note row opens a detail screen that
 * lists all of the record's photos. The map view follows the activity's resume, pause and destroy
 * calls, which must keep being forwarded to it.
 */
package net.allerex.school.signin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.signin.data.entity.ApproveDataEntity;

/**
 * 签到详情页面：签到时间、地点、备注及地图位置
 */
public class SigninDetailActivity extends BaseActivity {
    @BindView(R2.id.actionbarView)
    BasicToolBar mActionbarView;
    @BindView(R2.id.mapview)
    MapView mMapview;
    @BindView(R2.id.tv_sign_time)
    TextView tv_sign_time;
    @BindView(R2.id.tv_place)
    TextView tv_place;
    @BindView(R2.id.tv_note)
    TextView mTvNote;
    @BindView(R2.id.iv_pic)
    ImageView mIvPic;
    @BindView(R2.id.ll_note)
    LinearLayout mLlNote;
    /**
     * Extra key under which callers put a Serializable ApproveDataEntity; init reads it
     * unconditionally, so the extra is required.
     */
    public static final String KEY_OF_BEAN = "key_of_bean";
    /**
     * Note text and the comma-separated photo string, kept from init so onClick can build the
     * detail screen's extras.
     */
    private String mReason;
    private String mPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_detail_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mActionbarView.getMyToolBar(), null);
        init();
    }


    private void init() {
        Intent intent = getIntent();
        ApproveDataEntity entity = (ApproveDataEntity) intent.getSerializableExtra(KEY_OF_BEAN);
        // Sign time arrives as a numeric string, is parsed as a long and is formatted by DateUtil
        // with a two-digit-year pattern.
        tv_sign_time.setText(DateUtil.timeConvert(Long.parseLong(entity.getSignTime()), "yy-MM-dd HH:mm"));
        String place = entity.getPlace();
        // replace removes every occurrence of this literal, not only a leading one.
        place = place.replace("中国", "");
        tv_place.setText(place);
        mReason = entity.getReason();
        mPhoto = entity.getPic1();
        // The note row and thumbnail appear only when a reason exists, so a record with photos but
        // no reason shows neither.
        if(!TextUtils.isEmpty(mReason)) {
            mLlNote.setVisibility(View.VISIBLE);
            mTvNote.setText(mReason);
            if(!TextUtils.isEmpty(mPhoto)) {
                // Only the first of several comma-separated photos is shown here: "a.jpg,b.jpg"
                // loads a.jpg, while onClick passes both.
                if(mPhoto.contains(",")) {
                    String[] split = mPhoto.split(",");
                    Glide.with(this).load(split[0]).into(mIvPic);
                }
                else {
                    Glide.with(this).load(mPhoto).into(mIvPic);
                }
            }
        }
        BaiduMap map = mMapview.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        map.setMaxAndMinZoomLevel(20, 3);
        map.setMyLocationEnabled(false);
        // LatLng takes latitude first, so localY is used as latitude and localX as longitude.
        LatLng center = new LatLng(Double.parseDouble(entity.getLocalY()), Double.parseDouble(entity.getLocalX()));
        // The initial zoom equals the maximum of 20 allowed above, so the view starts as close as
        // possible on the sign-in point.
        MapStatus mMapStatus = new MapStatus.Builder().target(center).zoom(20).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        map.setMapStatus(update);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.dingwei);
        OverlayOptions option = new MarkerOptions().position(center).icon(bitmap);
        map.addOverlay(option);
    }

    @OnClick(R2.id.ll_note)
    public void onClick() {
        // Splits the photo string into a list: "a,b" gives [a, b], and an empty string gives an
        // empty list, in which case the list extra is left out.
        ArrayList<String> imageList = new ArrayList<>();
        if(!TextUtils.isEmpty(mPhoto)) {
            if(mPhoto.contains(",")) {
                Collections.addAll(imageList, mPhoto.split(","));
            }
            else {
                imageList.add(mPhoto);
            }
        }
        Intent intent = new Intent(this, ShowNoteDetailActivity.class);
        intent.putExtra(SigninNoteDetailActivity.KEY_OF_NOTE, mReason);
        if (imageList.size() > 0) {
            intent.putStringArrayListExtra(SigninNoteDetailActivity.KEY_OF_IMAGELIST, imageList);
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapview.onResume();
    }

    @Override
    protected void onPause() {
        mMapview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapview.onDestroy();
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter; the screen only renders the data from its intent.
        return null;
    }
}
