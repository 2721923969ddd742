/*
 * Shows today's sign-in slots for the logged-in student and lets the student sign in by hand.
 * onCreate asks the presenter for the card number, shwoCard stores it and requests the records,
 * and showSigninInfo fills the list. Tapping a row's button runs judgeTime, which checks the
 * current clock against that row's range, records its configId and calls publishSignin;
 * signinSuccess then reloads the list. The cardNo and configId fields are what getSignRecordParam
 * and getPublishParam read, so cardNo must be set by shwoCard before either request body is built.
 */
package net.allerex.school.signin.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicCommonAdapter;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.signin.R;
import net.allerex.school.signin.SignMyRecordActivity;
import net.allerex.school.signin.data.entity.SigninCard;
import net.allerex.school.signin.data.entity.SigninRecordEntity;
import net.allerex.school.signin.presenter.StuMySignPresenter;
import net.allerex.school.signin.teacher.SigninRightService;
import net.allerex.school.signin.view.IStuSigninView;

/**
 * Describe:考勤详情
 */
public class SigninStudentActivity extends BaseActivity<IStuSigninView, StuMySignPresenter> implements IStuSigninView {
    @BindView(R.id.stu_signin_tb)
    BasicToolBar mToolbar;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.lv)
    ListView mLv;
    @BindView(R.id.loading)
    BasicTipsView mLoading;

    /**
     * The adapter is given this list once, and later loads replace its contents in place, so the
     * same adapter can be notified instead of rebuilt.
     */
    List<SigninRecordEntity> mList = new ArrayList<>();
    BasicCommonAdapter<SigninRecordEntity> adapter;
    /**
     * Assigned only in shwoCard from the server response, and null until then.
     */
    private String cardNo;
    /**
     * Assigned in judgeTime from the tapped row just before publishSignin, so getPublishParam
     * carries the last row that passed the time check.
     */
    private String configId;

    private WorkBeachEntity workBeachEntity;


    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onMiddClick(View v) {
        }

        @Override
        public void onRightClick(View v) {
            Intent intent = new Intent(SigninStudentActivity.this, SignMyRecordActivity.class);
            intent.putExtra("key_of_isteacher", false);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_student_sign_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setAppToolBarListener(toolBarListener);

        Intent intent = getIntent();
        // The launching screen must put a WorkBeachEntity under "open_flag". Without it, the title
        // call below throws a NullPointerException.
        workBeachEntity = (WorkBeachEntity) intent.getSerializableExtra("open_flag");
        mToolbar.setTitle(workBeachEntity.getName());
        mToolbar.setRightTitle(R.string.signin_record);

        mTvWeek.setText(DateUtil.getWeekOfDate(this, new Date(), 1));
        mTvDate.setText(DateUtil.getToday());


        // Starts the load chain: the card number comes back through shwoCard, which then requests
        // the records.
        presenter.getCardNo();
    }


    @Override
    public JsonObject getSignRecordParam() {
        JsonObject obj = new JsonObject();
        obj.addProperty("cardNo", cardNo);
        // classId is sent as a JSON number, so getClassId must hold only digits or Integer.valueOf
        // throws NumberFormatException.
        obj.addProperty("classId", Integer.valueOf(getLoginUser().getClassId()));
        obj.addProperty("identityType", "P");
        return obj;
    }

    /**
     * 提交的认证信息
     */
    @Override
    public JsonObject getPublishParam() {
        JsonObject object = new JsonObject();
        object.addProperty("cardNo", cardNo);
        object.addProperty("configId", configId);
        object.addProperty("studentName", getLoginUser().getLoginName());

        return object;
    }

    /**
     * 获取登录用户id
     */
    @Override
    public int loginId() {
        return (int) getLoginUser().getId();
    }

    @Override
    public void shwoCard(SigninCard baseCardRespon) {
        // An empty card number stops the chain here. No records are requested, and the list area
        // shows the no-card message.
        if (!StringUtils.isNull(baseCardRespon.data)) {
            AppSharPre.put(this, "signin_card_no", baseCardRespon.data);//保存考勤卡号
            cardNo = baseCardRespon.data;
            presenter.getMySigin();
        } else {
            mLoading.setEmptyMsg(R.string.signin_nocardid);
            setTipsView(mLoading, 1, mLv);
        }
    }

    @Override
    public void signinSuccess() {//签到成功后，从新请求一次数据
        // Closes the progress dialog opened in judgeTime before reloading, so the list picks up
        // the new sign flag.
        dismissDialog();
        presenter.getMySigin();
    }

    @Override
    public void showSigninInfo(List<SigninRecordEntity> records) {
        // A null or empty result shows the tips view with the same state 1 that shwoCard uses for
        // a missing card, and leaves mList untouched.
        if (CollUtils.isNull(records)) {
            setTipsView(mLoading, 1, mLv);
            return;
        }
        setTipsView(mLoading, 3, mLv);
        mList.clear();
        mList.addAll(records);
        // The adapter is built on the first non-empty load only. It holds mList itself, so later
        // loads just notify it.
        if (adapter == null) {
            adapter = new BasicCommonAdapter<SigninRecordEntity>(SigninStudentActivity.this, mList, R.layout.signin_my_sign_lv) {
                @Override
                public void convert(ViewHolder holder, final SigninRecordEntity item, int position) {
                    // Only a signFlag of exactly 1 counts as signed; any other value gets the
                    // green icon and an active button.
                    boolean isSigned = item.getSignFlag() == 1;
                    holder
                            .setTextView(R.id.tv_sign_type, item.getConfigName())
                            .setTextView(R.id.tv_sign_time, item.getSignTimeRange())
                            .setImageView(R.id.iv_sign, isSigned ? R.mipmap.qian_gray : R.mipmap.qian_green)
                            .setTextView(R.id.tv_sign, isSigned ? "已签" : "签到")
                            .setImageView(R.id.tv_sign, isSigned ? R.drawable.signin_shape_sign_graybtn : R.drawable.signin_shape_sign_yellowbtn);
                    // The listener is set on every bind because ListView reuses row views. It
                    // captures this row's item, so a tap acts on the record currently shown.
                    holder.getItemView(R.id.tv_sign).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (SigninRightService.hasHandSignRight()) {
                                judgeTime(item);
                            } else {
                                AppToast.showToast("未配置手动签到权限");
                            }
                        }
                    });
                    // The time field is cleared and the button's enabled state is set in both
                    // branches, because a reused row would otherwise keep the previous record's
                    // values.
                    TextView tv_sign = (TextView) holder.getItemView(R.id.tv_sign);
                    //显示签到时间
                    holder.setTextView(R.id.tv_create_time, "");
                    if (isSigned) {
                        // The sign time is a millisecond count held as a string. An empty value
                        // leaves the time field blank.
                        if (!StringUtils.isNull(item.getSignTime()))
                            holder.setTextView(R.id.tv_create_time, DateUtil.timeConvert(Long.parseLong(item.getSignTime()), "HH:mm"));
                        // Signed rows disable the button so the same slot cannot be tapped for
                        // another submit.
                        tv_sign.setEnabled(false);
                    } else {
                        tv_sign.setEnabled(true);
                    }
                }
            };
            mLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loading() {
        setTipsView(mLoading, 2, mLv);
    }

    @Override
    public void tips(String msg) {
        dismissDialog();
        mLoading.setErrorMsg(msg);
        setTipsView(mLoading, 0, mLv);
    }

    @Override
    protected StuMySignPresenter createPresenter() {
        return new StuMySignPresenter(this);
    }

    /**
     * Parses a range such as "08:00-08:30" and the current clock with the same HH:mm format. All
     * three values therefore fall on the same day, and only the time of day is compared.
     */
    private void judgeTime(SigninRecordEntity model) {
        String timeRange = model.getSignTimeRange();
        try {
            // A range without '-' leaves str with one element, so the str[1] read below throws.
            // The catch only prints the trace, so nothing is submitted and no toast appears.
            String[] str = timeRange.split("-");
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            Calendar begin = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            begin.setTime(df.parse(str[0]));
            end.setTime(df.parse(str[1]));
            now.setTime(df.parse(df.format(new Date())));
            // Both ends are inclusive. At 08:30, result2 is 0 and the sign-in goes ahead; at
            // 08:31, it is positive and the error toast is shown instead.
            int result1 = now.compareTo(begin);
            int result2 = now.compareTo(end);
            boolean isInTime = false;
            if (result1 >= 0 && result2 <= 0) {
                isInTime = true;//在指定时间内，可以签到
            } else {
                AppToast.showToast(R.string.signin_singn_error_time);
                return;
            }
            if (isInTime) {
                configId = model.getConfigId() + "";
                // The dialog stays up until signinSuccess or tips dismisses it.
                tipsProgressDialog(getString(R.string.basic_submitting2));
                presenter.publishSignin();//签到
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
