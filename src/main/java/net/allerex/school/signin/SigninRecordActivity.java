/*
 * Shows one user's sign-in record for a chosen day, with the month's signed and unsigned totals.
 * onCreate reads the user entity and the teacher flag from the launching intent, sets the search
 * date to today and asks the presenter for records. The date dialog changes the shared `date`
 * field and asks again. getRecordParam builds the request body from that field, and showRecord,
 * loading and tips switch the tips view between the list and its loading, empty or error states.
 */
package net.allerex.school.signin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicDateDialog;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.signin.adapter.SignRecordAdapter;
import net.allerex.school.signin.data.entity.SigninDataEntity;
import net.allerex.school.signin.data.entity.SigninUserEntity;
import net.allerex.school.signin.presenter.SignRecordPresenter;
import net.allerex.school.signin.view.ISignRecordView;

public class SigninRecordActivity extends BaseActivity<ISignRecordView,SignRecordPresenter> implements ISignRecordView {
    /**
     * Intent extra keys. USER_SIGN_INFO must hold a SigninUserEntity, because onCreate
     * dereferences it at once.
     */
    public static final String USER_SIGN_INFO = "sign_info";  //用户签到信息
    public static final String USER_TYPE = "sign_type";  //身份类型
    public static final String USER_CLASSNAME = "sign_classname";  //班级名称

    @BindView(R.id.sign_record_actionbar)
    BasicToolBar mToolbar;
    @BindView(R.id.sign_record_icon)
    BasicImageView mIconImageView;
    @BindView(R.id.sign_record_name)
    TextView mName;
    @BindView(R.id.sign_record_class)
    TextView mClassName;
    @BindView(R.id.sign_year)
    TextView mYear;
    @BindView(R.id.sign_month)
    TextView mMonth;
    @BindView(R.id.sign_total_num)
    TextView mTotalNum;
    @BindView(R.id.sign_no_num)
    TextView mNoSignNum;
    @BindView(R.id.record_loading)
    BasicTipsView mLoadingView;
    @BindView(R.id.record_lv)
    ListView mRecordLv;
    @BindView(R.id.sign_record_date)
    LinearLayout mDateChooseBtn;

    private SignRecordAdapter adapter;

    private SigninUserEntity signUserBean; //用户签到信息
    private boolean isTeacher; //是否是老师
    /**
     * "T" for a teacher and "P" otherwise. It is sent as identityType in every query.
     */
    private String identityType;  //身份类型(T/P)
    /**
     * The adapter is given this same list instance, so showRecord refills it in place rather than
     * replacing it.
     */
    private List<SigninDataEntity> records;
    private String cardNo;
    /**
     * A year-month string for the current month. It is used only by init to fill the year and
     * month header.
     */
    private String month;
    /**
     * The searchDate sent with each query. It starts as today and is replaced by each pick in the
     * date dialog.
     */
    private String date;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_record_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        Intent intent = getIntent();
        signUserBean = (SigninUserEntity) intent.getSerializableExtra(USER_SIGN_INFO);  //用户签到信息
        cardNo = signUserBean.getCardNo();
        // A missing USER_TYPE extra defaults to true, so the user is treated as a teacher.
        isTeacher = intent.getBooleanExtra(USER_TYPE, true);
        if (isTeacher) {
            identityType = "T";
        } else {
            identityType = "P";
            // For a non-teacher, the class name from the intent overwrites the entity's deptName,
            // so showUserInfo displays the class.
            String className = intent.getStringExtra(USER_CLASSNAME);
            signUserBean.setDeptName(className);
        }
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based. For example, index 2 becomes 3, and the joined text
        // "year-3" is reformatted by DateUtil with the pattern yyyy-MM.
        int month = cal.get(Calendar.MONTH) + 1;
        this.month = DateUtil.parseToStringYM((year + "-" + month), "yyyy-MM");
        records = new ArrayList<>();
        adapter = new SignRecordAdapter(this);
        adapter.setRecords(records);
        mRecordLv.setAdapter(adapter);
        // `date` must be set before the request below, because the query reads it.
        date = DateUtil.getCurrentDate();  //客户端获取
        presenter.getMySignInfo();
        init();
    }

    private void init() {
        mDateChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicDateDialog dialog = new BasicDateDialog(SigninRecordActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A year of 0 resets the search to today and leaves the year and month
                        // header as it was.
                        if (year == 0) {
                            date = DateUtil.getCurrentDate();
                        } else {
                            String s = year + "-" + month + "-" + dayOfMonth;
                            date = DateUtil.parseToString(s, "yyyy-MM-dd");
                            // Pads the month to two digits in the header: 3 shows "03" and 11
                            // shows "11".
                            if (month < 10) {
                                mMonth.setText("0" + month);
                            } else {
                                mMonth.setText(month + "");
                            }
                            mYear.setText(year + "");
                        }
                        // Runs in both branches, so the list always follows the newly chosen
                        // `date`.
                        presenter.getMySignInfo();
                    }
                });
                dialog.showDateDialog();
            }
        });

        // Splits the yyyy-MM string into the header fields. If the string is null or has no dash,
        // the header is left blank.
        if (!StringUtils.isNull(month)) {
            if (month.contains("-")) {
                String[] s = month.split("-");
                String strYear = s[0];
                String strMonth = s[1];
                mYear.setText(strYear);
                mMonth.setText(strMonth);
            }
        }
        showUserInfo();
    }

    private void showUserInfo() {
        mName.setText(signUserBean.getIdentityName());
        mClassName.setText(signUserBean.getDeptName());
        mIconImageView.setUrl(signUserBean.getPicSummary(), 100);
    }

    @Override
    protected SignRecordPresenter createPresenter() {
        return new SignRecordPresenter(this);
    }

    @Override
    public JsonObject getRecordParam() {
        JsonObject json = new JsonObject();
        json.addProperty("cardNo", signUserBean.getCardNo());
        // Only non-teachers send classId. Teachers are identified by card and identity alone.
        if (!isTeacher) {
            json.addProperty("classId", signUserBean.getClassId());
        }
        json.addProperty("identityId", signUserBean.getIdentityId());
        json.addProperty("identityType", identityType);
        json.addProperty("searchDate", date);
        return json;
    }

    @Override
    public void showRecord(List<SigninDataEntity> records) {
        // A null or empty result shows state 1 and returns early. The list and totals from the
        // last non-empty result stay on screen.
        if (CollUtils.isNull(records)) {
            setTipsView(mLoadingView, 1, mRecordLv);
            return;
        }
        setTipsView(mLoadingView, 3, mRecordLv);
        this.records.clear();
        this.records.addAll(records);
        this.adapter.setRecords(this.records);
        this.adapter.notifyDataSetChanged();
        int numTotal = 0;
        int numInvd = 0;
        // Each entry adds its signed and unsigned counts to the total. For example, entries (8
        // signed, 2 unsigned) and (5, 5) give a total of 20, with 7 unsigned.
        for (SigninDataEntity entity : records) {
            numTotal = numTotal + entity.getSignInNum() + entity.getUnSignInNum();
            numInvd = numInvd + entity.getUnSignInNum();
        }
        mTotalNum.setText(numTotal + "");
        mNoSignNum.setText(numInvd + "");
    }

    @Override
    public void loading() {
        setTipsView(mLoadingView, 2, mRecordLv);
    }

    @Override
    public void tips(String tips) {
        // The message is set before the switch to state 0, so the tips view shows the new text.
        this.mLoadingView.setErrorMsg(tips);
        setTipsView(mLoadingView, 0, mRecordLv);
    }
}
