/*
 * Shows a class's moral-education score categories for one date and lets the user pick another
 * date, pull to refresh, or open a ranking screen. onCreate resolves the class and date from
 * intent extras, falling back to the logged-in user's class and the current date, then asks the
 * presenter for the score list. The fields date, curClassEntity and isRefresh are shared between
 * the date dialog, the refresh gesture, getParam and the view callbacks loading, showScoreType and
 * tips. Each successful load builds a new list adapter rather than updating the old one.
 */
package net.allerex.school.classscore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.classscore.adapter.CSBzrAdapter;
import net.allerex.school.classscore.date.entity.MoralEduEntity;
import net.allerex.school.classscore.date.resposne.MoralEduResponse;
import net.allerex.school.classscore.persenter.BzrPersenter;
import net.allerex.school.classscore.view.IBzrView;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.ResourceUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicDateDialog;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicRvItemDecoration;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class ClassScoreBzrActivity extends BaseActivity<IBzrView, BzrPersenter> implements IBzrView {
    public static final String ExtraClass = "class_id";
    public static final String ExtraCurrentDate = "cur_date";

    /**
     * Stays null when neither the intent nor the login user supplies a class; getParam and
     * onRightClick then leave out the class-related fields.
     */
    private ClassesEntity curClassEntity;
    private String date;//当前日期
    private BasicToolBar mClassScoreToobar;
    private BasicDropDownMenu mDateMenu;
    private BasicTipsView mTipsView;
    private SwipeRefreshLayout swipeRefreshView;
    private RecyclerView recyclerView;
    private CSBzrAdapter mAdapter;
    private List<MoralEduEntity> mBeanList;
    /**
     * True only while a pull-to-refresh is in progress; the date dialog resets it so a date change
     * shows the loading tip again.
     */
    private boolean isRefresh;
    private WorkBeachEntity workBeachEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classscore_bzr_activity);
        // init() reads workBeachEntity for the toolbar title
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        init();
        mBeanList = new ArrayList<>();
        curClassEntity = (ClassesEntity) getIntent().getSerializableExtra(ExtraClass);
        date = getIntent().getStringExtra(ExtraCurrentDate);
        // A class id of -1 means the user has no class of their own, so the lookup is skipped and
        // curClassEntity may stay null.
        long classId = getLoginUser().getClassId();
        if (null == curClassEntity && classId != -1)
            curClassEntity = ClassService.getInstance().getClass4Id(classId);
        if (StringUtils.isNull(date))
            date = DateUtil.getCurrentDate();
        // Replaces the placeholder text set in init() with the resolved date, which may come from
        // the intent rather than today.
        mDateMenu.setMenuText(date + "(" + DateUtil.getWeekOfDate(this, date, 1) + ")");
        presenter.getScoreList();
    }

    private void init() {
        mClassScoreToobar = (BasicToolBar) findViewById(R.id.class_score_tb);
        setOrChangeTranslucentColor(mClassScoreToobar.getMyToolBar(), null);
        if (workBeachEntity != null) {
            mClassScoreToobar.setTitle(workBeachEntity.getName());
        } else {
            mClassScoreToobar.setTitle("德育评价");
        }
        // The ranking shortcut is labelled only for users without this right; onRightClick opens
        // the rank screen regardless.
        if (!RightService.getInstance().hasRight(RightConstants.Common.BJPFLD.toString())) {
            mClassScoreToobar.setRightTitle(getString(R.string.classscore_ranking_grade2));
        }
        mClassScoreToobar.setAppToolBarListener(onToolbarListener);
        mTipsView = (BasicTipsView) findViewById(R.id.classscore_bzr_tipsview);
        recyclerView = (RecyclerView) findViewById(R.id.classscore_rv);
        swipeRefreshView = (SwipeRefreshLayout) findViewById(R.id.classscore_sfv);
        mDateMenu = (BasicDropDownMenu) findViewById(R.id.classscore_date_sel);
        mDateMenu.setMenuText(DateUtil.getCurrentDate() + "(" + DateUtil.getWeekOfDate(this, DateUtil.getToday(), 1) + ")");
        mDateMenu.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View v) {
                new BasicDateDialog(ClassScoreBzrActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // A year of 0 is treated as no selection and falls back to the current
                        // date.
                        if (year == 0)
                            date = DateUtil.getCurrentDate();
                        else
                            date = DateUtil.parseToString(year + "-" + monthOfYear + "-" + dayOfMonth, "yyyy-MM-dd");
                        mDateMenu.setMenuText(date + "(" + DateUtil.getWeekOfDate(ClassScoreBzrActivity.this, date, 1) + ")");
                        // A date change is a fresh load, not a swipe refresh, so the loading tip
                        // must be shown.
                        isRefresh = false;
                        presenter.getScoreList();
                    }
                }).showDateDialog();
            }
        });
        mDateMenu.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5), ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new BasicRvItemDecoration(this, RecyclerView.VERTICAL, net.allerex.school.compoent_basic.R.mipmap.basic_line, true));
        swipeRefreshView.setColorSchemeColors(getResources().getColor(R.color.basic_green));
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request so loading() skips the tip view while the swipe spinner
                // is already visible.
                isRefresh = true;
                presenter.getScoreList();
            }
        });
        mDateMenu = (BasicDropDownMenu) findViewById(R.id.classscore_date_sel);
    }


    BasicToolBar.AppToolBarListener onToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {
            // The rank screen gets the currently selected date and, when a class is known, its
            // grade id; the grade picker is turned off.
            Intent intent = new Intent(ClassScoreBzrActivity.this, ClassScoreRankActivity.class);
            intent.putExtra("show_grade_pick", false);
            intent.putExtra("extra_date", date);
            if (null != curClassEntity)
                intent.putExtra("extra_grade_id", curClassEntity.getGid());
            startActivity(intent);
        }

        @Override
        public void onMiddClick(View v) {

        }
    };

    @Override
    protected BzrPersenter createPresenter() {
        return new BzrPersenter(this);
    }

    @Override
    public JsonObject getParam() {
        JsonObject obj = new JsonObject();
        if (null != curClassEntity) {
            obj.addProperty("classId", curClassEntity.getId());
            obj.addProperty("gradeId", curClassEntity.getGid());
        }
        obj.addProperty("scoretime", date);
        obj.addProperty("sid", getLoginUser().getSid());
        return obj;
    }

    @Override
    public void showScoreType(final MoralEduResponse.MoralEduBean bean) {
        // Finds the largest today and yesterday counts across all categories, starting from 0;
        // counts of 7, 3 and 5 give a maximum of 7, and all-negative counts leave 0. The adapter
        // receives these maxima through setMax.
        int yday = 0, tday = 0;
        for (MoralEduEntity entity : bean.getTypeList()) {
            if (entity.getTodaynum() > tday)
                tday = entity.getTodaynum();
            if (entity.getYesterdaynum() > yday)
                yday = entity.getYesterdaynum();
        }
        setTipsView(mTipsView, 3, swipeRefreshView);
        // Stops the swipe spinner whether this load came from a refresh or a date pick.
        swipeRefreshView.setRefreshing(false);
        mBeanList.clear();
        mBeanList.addAll(bean.getTypeList());
        // The adapter shares mBeanList and is given the date, class and whole response, so it is
        // rebuilt on each load to pick up the new date.
        mAdapter = new CSBzrAdapter(this, mBeanList, date);
        mAdapter.setClassesBean(curClassEntity);
        mAdapter.setMax(tday, yday);
        mAdapter.setClassScoreBean(bean);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loading() {
        // During a swipe refresh the spinner already signals progress, so the tips view is left
        // alone.
        if (!isRefresh)
            setTipsView(mTipsView, 2, swipeRefreshView);
    }

    @Override
    public void tips(String tip) {
        // The tip text is not displayed; any failure or message switches the tips view to the same
        // state.
        setTipsView(mTipsView, 0, swipeRefreshView);
    }
}
