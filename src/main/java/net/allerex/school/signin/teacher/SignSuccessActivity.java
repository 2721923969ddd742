/*
 * Shows the outcome of a sign-in: a status text, the sign time and the address where it happened,
 * all taken from the launching intent. No presenter is created, so the screen only reads its
 * extras in init.
 */
package net.allerex.school.signin.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.signin.R;

/**
 * 签到详情
 */
public class SignSuccessActivity extends BaseActivity {
    @BindView(R.id.signin_success_tb)
    BasicToolBar mToolbar;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    public static final String KEY_OF_BDLOCATION="key_of_BDLocation";
    public static final String KEY_OF_STATUS="key_of_status";
    public static final String KEY_OF_SIGN_TIME="key_of_sign_time";

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_success_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        init();
    }

    private void init(){
        Intent intent = getIntent();
        String status=intent.getStringExtra(KEY_OF_STATUS);
        String time=intent.getStringExtra(KEY_OF_SIGN_TIME);
        // All three extras are required. A missing KEY_OF_SIGN_TIME makes Long.parseLong throw,
        // and a missing location makes the getProvince call throw.
        BDLocation location= (BDLocation) intent.getParcelableExtra(KEY_OF_BDLOCATION);
            mTvStatus.setText(status);
            // The extra holds epoch milliseconds as a decimal string, shown here in yy-MM-dd HH:mm
            // form.
            mTvTime.setText(DateUtil.timeConvert(Long.parseLong(time),"yy-MM-dd HH:mm"));
            String province=location.getProvince();
            String city=location.getCity();
            String country=location.getDistrict();
            String street=location.getStreet();
            // The four parts are joined with no separator, and a null part appears as the text
            // "null".
            mTvPosition.setText(province+city+country+street);
    }
}
