/*
 * Shows a teacher's own sign-in records for the sign-in kind passed in as the "rightBean" extra,
 * under a header with today's date and weekday. onCreate binds the views, registers on the
 * EventBus and fills the toolbar and header. It then asks MySigninPresenter for records only when
 * a card number is stored under "signin_card_no"; otherwise it shows an error tip and stops.
 * Through IMySignView, getRecordParam supplies the request fields, while loading and showRecord
 * switch mLoading and the list. A SignSuccessEvent repeats the request, and the toolbar's right
 * button opens SignMyRecordActivity.
 */
package net.allerex.school.signin.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.media.video.util.LogUtil;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.signin.R;
import net.allerex.school.signin.R2;
import net.allerex.school.signin.SignMyRecordActivity;
import net.allerex.school.signin.SignSuccessEvent;
import net.allerex.school.signin.adapter.MySigninAdapter;
import net.allerex.school.signin.data.entity.SigninRecordEntity;
import net.allerex.school.signin.data.entity.SigninRightEntity;
import net.allerex.school.signin.presenter.MySigninPresenter;
import net.allerex.school.signin.view.IMySignView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的记录
 */

public class SigninMySignActivity extends BaseActivity<IMySignView, MySigninPresenter> implements IMySignView {


    private static final String TAG = "SigninMySignActivity";
    @BindView(R2.id.sigin_my_sign_tb)
    BasicToolBar mToolbar;
    @BindView(R2.id.tv_week)
    TextView mTvWeek;
    @BindView(R2.id.tv_date)
    TextView mTvDate;
    @BindView(R2.id.lv)
    ListView mLv;
    @BindView(R2.id.loading)
    BasicTipsView mLoading;

    private String cardNo;
    private SigninRightEntity signinRightEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_my_sign_activity);
        // Binding has to come before init and the tips calls, because both use mToolbar, mTvDate,
        // mTvWeek and mLoading.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        // init runs before the card check, so the EventBus registration also happens on the
        // early-return path, and the unregister in onDestroy stays balanced.
        init();
        // A missing key falls back to the empty default, so the check below treats an absent card
        // number and a blank one the same way.
        cardNo = (String) AppSharPre.get(this, "signin_card_no", "");
        if (TextUtils.isEmpty(cardNo)) {
            mLoading.setErrorMsg(R.string.signin_nocardid);
            setTipsView(mLoading, 0, mLv);
            // No request is made here. cardNo is only assigned in onCreate, so a later
            // SignSuccessEvent also returns early for the life of this activity.
            return;
        }
        presenter.getMySignin();

    }


    private void init() {
        EventBus.getDefault().register(this);
        // The entity from the launching intent is kept for the toolbar title, the request's
        // signCardFlag and the extra passed to SignMyRecordActivity.
        signinRightEntity = (SigninRightEntity) getIntent().getSerializableExtra("rightBean");

        mToolbar.setTitle("我的" + signinRightEntity.getName());
        mToolbar.setRightTitle(R.string.signin_record);
        mToolbar.setAppToolBarListener(onAppToolbarListener);

        String today = DateUtil.getToday();
        mTvDate.setText(today);
        mTvWeek.setText(DateUtil.getWeekOfDate(this, today, 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread so the reload can update views. As in onCreate, a request is made
     * only while a card number is stored; then every successful sign-in event triggers one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signSuccess(SignSuccessEvent event) {
        LogUtil.i(TAG, "打卡了,重新请求数据");
        if (TextUtils.isEmpty(cardNo)) {
            return;
        }
        presenter.getMySignin();
    }

    private List<SigninRecordEntity> curRecords;

    BasicToolBar.AppToolBarListener onAppToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onMiddClick(View v) {

        }

        @Override
        public void onRightClick(View v) {
            Intent intent = new Intent(SigninMySignActivity.this, SignMyRecordActivity.class);
            // The type is turned into its string form first, so the extra is stored as a String
            // rather than as the type's own value type.
            intent.putExtra("sconfig_flag", signinRightEntity.getType() + "");
            intent.putExtra("key_of_isteacher",true);
            startActivity(intent);
        }
    };

    @Override
    protected MySigninPresenter createPresenter() {
        return new MySigninPresenter(this);
    }

    @Override
    public void tips(String tipsMsg) {

    }

    @Override
    public void loading() {
        setTipsView(mLoading, 2, mLv);
    }

    @Override
    public JsonObject getRecordParam() {
        // A new object is built on each call from the current cardNo, a fixed identityType of "T"
        // and the entity's type as signCardFlag.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cardNo", cardNo);
        jsonObject.addProperty("identityType", "T");
        jsonObject.addProperty("signCardFlag", signinRightEntity.getType());
        return jsonObject;
    }

    @Override
    public void showRecord(List<SigninRecordEntity> records) {
        curRecords = records;
        // When CollUtils.isNull flags the list, no adapter is set. Any adapter from an earlier
        // load stays attached to mLv while the tips view changes.
        if (CollUtils.isNull(records)) {
            setTipsView(mLoading, 1, mLv);
        } else {
            setTipsView(mLoading, 3, mLv);
            // Every unflagged result gets a new adapter, which replaces the previous one on mLv.
            MySigninAdapter adapter = new MySigninAdapter(this, records);
            mLv.setAdapter(adapter);
        }
    }
}
