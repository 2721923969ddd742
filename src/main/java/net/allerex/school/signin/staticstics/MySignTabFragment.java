/*
 * Shows today's date and weekday, then lists the current user's sign-in records through
 * MySigninPresenter. init takes the sign type from the host SigninStatisticsActivity and the card
 * number from shared preferences, and requests records only when a card number exists. The
 * presenter then calls getRecordParam and reports back through showRecord, loading or tips. A
 * SignSuccessEvent triggers the same request again.
 */
package net.allerex.school.signin.staticstics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.media.video.util.LogUtil;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.signin.R;
import net.allerex.school.signin.R2;
import net.allerex.school.signin.SignSuccessEvent;
import net.allerex.school.signin.adapter.MySigninAdapter;
import net.allerex.school.signin.data.entity.SigninRecordEntity;
import net.allerex.school.signin.data.entity.SigninRightEntity;
import net.allerex.school.signin.presenter.MySigninPresenter;
import net.allerex.school.signin.view.IMySignView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySignTabFragment extends BaseFragment<IMySignView, MySigninPresenter> implements IMySignView {

    @BindView(R2.id.tv_date)
    TextView mTvDate;
    @BindView(R2.id.tv_week)
    TextView mTvWeek;
    @BindView(R2.id.lv)
    ListView mLv;
    @BindView(R2.id.loading_view)
    BasicTipsView mLoading;

    /**
     * Records from the last response; while this is non-empty, init makes no new request.
     */
    private List<SigninRecordEntity> curRecords;
    private SigninRightEntity bean;
    private String cardNo;

    private static final String TAG = "MySignTabFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.signin_my_sign_fragment, container, false);
        ButterKnife.bind(this, layout);
        String date = DateUtil.getToday();
        mTvDate.setText(date);
        mTvWeek.setText(DateUtil.getWeekOfDate(mActivity, date, 1));
        // init runs only after the views are bound, because it may write to mLoading.
        init();
        return layout;
    }

    public void init() {
        SigninStatisticsActivity activity = (SigninStatisticsActivity) getActivity();
        // A detached fragment has no host to read bean from, so init stops here.
        if(activity==null)
            return;
        if (!CollUtils.isNull(curRecords)) {
            return;
        }
        bean = activity.bean;
        cardNo = (String) AppSharPre.get(getActivity(), "signin_card_no", "");
        // Without a card number no request is made and an error tip is shown instead; later
        // SignSuccessEvents are ignored as well.
        if (TextUtils.isEmpty(cardNo)) {
            mLoading.setErrorMsg(R.string.signin_nocardid);
            setTipsView(mLoading, 0, mLv);
            return;
        }
        presenter.getMySignin();
    }

    @Override
    protected MySigninPresenter createPresenter() {
        return new MySigninPresenter(mActivity);
    }

    public static MySignTabFragment newInstance() {
        MySignTabFragment fragment = new MySignTabFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public JsonObject getRecordParam() {
        JsonObject object = new JsonObject();
        object.addProperty("cardNo",cardNo);
        // The identity type is fixed to T and no date is sent; signCardFlag needs bean, which init
        // sets before its request.
        object.addProperty("identityType", "T");
        object.addProperty("signCardFlag", bean.getType());
        return object;
    }

    @Override
    public void showRecord(List<SigninRecordEntity> beanslist) {
        //更新考勤状态
        this.curRecords = beanslist;
        // curRecords is set before the empty check, so a null or empty result leaves it empty and
        // a later init requests again.
        if (CollUtils.isNull(beanslist)) {
            setTipsView(mLoading, 1, mLv);
            return;
        }
        // State 3 shows the list; in this file 1 marks an empty result, 2 loading and 0 an error
        // with its message.
        setTipsView(mLoading, 3, mLv);
        MySigninAdapter adapter = new MySigninAdapter(getActivity(), beanslist);
        mLv.setAdapter(adapter);

    }

    @Override
    public void loading() {
        setTipsView(mLoading, 2, mLv);
    }

    @Override
    public void tips(String str) {
        mLoading.setErrorMsg(str);
        setTipsView(mLoading, 0, mLv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signSuccess(SignSuccessEvent event) {
        LogUtil.i(TAG, "打卡了,重新请求数据");
        // cardNo is only set by init, so the event is ignored before init has run or when no card
        // is stored.
        if (TextUtils.isEmpty(cardNo)) {
            return;
        }
        presenter.getMySignin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
