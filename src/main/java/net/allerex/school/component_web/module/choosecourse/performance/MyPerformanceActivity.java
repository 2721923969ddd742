/*
 * Shows a paged list of performance records for the logged-in student, or for the student whose
 * name and id arrive in the intent, filtered by club and date. Club, date, pull-to-refresh and
 * load-more all set the paging fields and call presenter.getMyPerformanceList. getParam builds the
 * request body from those same fields, and the view callbacks loading, tips and showPerforList
 * update the list and the tips view. current is state that both the request side and the response
 * side change, and records is the one list the adapter keeps.
 */
package net.allerex.school.component_web.module.choosecourse.performance;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.service.GroupService;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicDateDialog;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.choosecourse.adapter.MyPerformanceAdapter;
import net.allerex.school.component_web.module.choosecourse.presenter.MyPerformancePresenter;
import net.allerex.school.component_web.module.choosecourse.view.IMyPerformanceView;
import net.allerex.school.performance.bean.PerformanceInfo;
import net.allerex.school.performance.bean.PerformanceResponse;

/**
 * 查看学生的表现情况
 */
public class MyPerformanceActivity extends BaseActivity<IMyPerformanceView, MyPerformancePresenter> implements IMyPerformanceView {
    private static final String TAG = "MyPerformanceActivity";
    public static final String NAME = "name";
    public static final String STU_ID = "stuid";
    public static final String ACTIONBAR_TITLE = "actionbar_title";
    private BasicToolBar mToolbar;
    private BasicDropDownMenu mCommunityMenu;//社团
    private BasicDropDownMenu mDateMenu;
    private BasicSwipeRefreshView mPerSrv;
    private BasicRecyclerView mPerRv;
    private BasicTipsView mTipsView;
    private List<PerformanceInfo> records;
    private MyPerformanceAdapter mAdapter;
    /**
     * Sent as "size" in every request, so each page asks for at most 20 records.
     */
    private final int PAGE_SIZE = 20;
    /**
     * One-based page index. It is sent as "current", overwritten by the server's page number on
     * success and stepped back after a failed load-more.
     */
    private int current = 1;
    /**
     * canNext stores the server's "next" flag. ispage is true only for swipe refresh or load-more,
     * so loading() leaves the list visible instead of covering it.
     */
    private boolean canNext = false, ispage = false;
    private String mSelectedDate;
    /**
     * Zero means all clubs, and getParam then leaves out communityId.
     */
    private int mCommunityId;
    private String stuName;
    /**
     * Comes from the intent. If it is empty, getParam fills it with the logged-in user's id and
     * keeps it for later requests.
     */
    private String stuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_my_performance_activity);
        // init must run first because it reads the intent extras and finds the views. records is
        // created before the first request so that showPerforList always has a list to fill.
        init();
        records = new ArrayList<>();
        presenter.getMyPerformanceList();
    }

    private void init() {
        stuName = getIntent().getStringExtra(NAME);
        stuId = getIntent().getStringExtra(STU_ID);
        mToolbar = findViewById(R.id.my_per_tb);
        mToolbar.setTitle(StringUtils.isNull(stuName) ? "我的表现" : stuName + "的表现");
        mCommunityMenu = findViewById(R.id.preformance_community_menu);
        mDateMenu = findViewById(R.id.preformance_community_date);
        mPerSrv = findViewById(R.id.preformance_sfv);
        mPerRv = findViewById(R.id.preformance_ListView);
        mTipsView = findViewById(R.id.preformance_tipsview);

        // A name in the intent means another student's record is being viewed, so the club filter
        // is hidden.
        if (!StringUtils.isNull(stuName)) {
            mCommunityMenu.setVisibility(View.GONE);
        }
        // The club list returned here is changed in place: a "全部社团" entry with communityId 0 is
        // put at index 0, so menu positions line up with this list and choosing it clears the club
        // filter.
        final List<GroupEntity> groupEntities = GroupService.getInstance().getMyCourseGroupByLoginId(getLoginUser().getId());
        if (!CollUtils.isNull(groupEntities)) {
            GroupEntity group = new GroupEntity();
            group.setName("全部社团");
            group.setCommunityId(0);
            groupEntities.add(0, group);
            mCommunityMenu.setMenuText(group.getName());
            mCommunityMenu.setLists(groupEntities, new GroupGetItem());
            mCommunityMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mCommunityMenu.setMenuText(groupEntities.get(position).getName());
                    // A new filter restarts at page 1, and ispage false makes loading() show the
                    // tips view over the list.
                    mCommunityId = groupEntities.get(position).getCommunityId();
                    current = 1;
                    ispage = false;
                    presenter.getMyPerformanceList();
                }
            });
        } else {
            mCommunityMenu.setMenuText("全部社团");
        }

        mDateMenu.setMenuText("请选择日期");
        mDateMenu.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                new BasicDateDialog(MyPerformanceActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A year of 0 from the dialog clears the date filter, so "sendTime" is
                        // left out of the next request.
                        if (year == 0) {
                            mSelectedDate = "";
                            mDateMenu.setMenuText("请选择日期");
                        } else {
                            mSelectedDate = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                            mDateMenu.setMenuText(mSelectedDate);
                        }
                        // Both clearing and picking a date reload from page 1, which clears and
                        // replaces records in showPerforList.
                        current = 1;
                        ispage = false;
                        presenter.getMyPerformanceList();
                    }
                }).showDateDialog();
            }
        });
        mPerRv.setLayoutManager(new LinearLayoutManager(this));
        // 下拉刷新与上拉加载
        mPerSrv.setMode(3);
        mPerSrv.setMyRefreshListener(onRefreshListener);
    }

    @Override
    public void loading() {
        // For refresh and load-more the swipe view already shows progress, so the tips view is
        // switched only for first loads and filter changes.
        if (!ispage) {
            setTipsView(mTipsView, 2, mPerSrv);
        }
    }

    @Override
    public void tips(String errorMsg) {
        mPerSrv.onRefreshComplete();
        // This undoes OnLoadMore's increment, so the next load-more asks for the same page again.
        // For example, a failed request for page 3 sets current back to 2, while a failure on page
        // 1 leaves it at 1.
        if (current > 1) {
            current--;
        }
        mTipsView.setErrorMsg(errorMsg);
        setTipsView(mTipsView, 0, mPerSrv);
    }

    @Override
    public void showPerforList(PerformanceResponse.PerformanceBean performanceBean) {
        // An empty page shows the empty state only when it is page 1. An empty later page keeps
        // the rows already shown, and current is not updated.
        if (performanceBean == null || CollUtils.isNull(performanceBean.records)) {
            mPerSrv.onRefreshComplete();
            if (current == 1) {
                setTipsView(mTipsView, 1, mPerSrv);
            }
            return;
        }
        // The server's page number replaces the local one, and when next is false the swipe view
        // is told that the last page has been reached.
        current = performanceBean.current;
        canNext = performanceBean.next;
        mPerSrv.onRefreshComplete();
        if (!canNext) {
            mPerSrv.setTextInLastPage();
        }
        // Page 1 replaces the list rather than adding to it, so refreshes and filter changes do
        // not repeat rows.
        if (current == 1) {
            records.clear();
        }
        setTipsView(mTipsView, 3, mPerSrv);
        records.addAll(performanceBean.records);
        // The adapter is created once and holds the records list itself, so later pages only add
        // to records and notify the swipe view.
        if (null == mAdapter) {
            mAdapter = new MyPerformanceAdapter(this);
            mAdapter.setPerforList(records);
            mPerSrv.setAdapter(mAdapter, mPerRv);
        } else {
            mPerSrv.notifyDataSetChanged();
        }
    }

    @Override
    public JsonObject getParam() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("size", PAGE_SIZE);
        jsonObject.addProperty("current", current);
        jsonObject.addProperty("classId", getLoginUser().getClassId());
        // Optional filters are added only when set: a non-zero club and a non-empty date.
        if (mCommunityId != 0) {
            jsonObject.addProperty("communityId", mCommunityId);
        }
        if (!StringUtils.isNull(mSelectedDate)) {
            jsonObject.addProperty("sendTime", mSelectedDate);
        }
        // Falls back to the logged-in user. For example, a login id of 42 becomes "42", and that
        // value is stored in stuId for later calls.
        if (StringUtils.isNull(stuId)) {
            stuId = getLoginUser().getId() + "";
        }
        jsonObject.addProperty("studentId", stuId);
        return jsonObject;
    }

    @Override
    protected MyPerformancePresenter createPresenter() {
        return new MyPerformancePresenter(this);
    }

    class GroupGetItem implements BasicDropDownMenu.GetItemText {

        @Override
        public String getText(Object o) {
            // Gives menu text for GroupEntity items and an empty string for anything else.
            if (o instanceof GroupEntity)
                return ((GroupEntity) o).getName();
            return "";
        }
    }

    BasicSwipeRefreshView.MyRefreshListener onRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull refresh resets to page 1 but keeps ispage true, so the list stays visible
            // while it reloads.
            current = 1;
            ispage = true;
            presenter.getMyPerformanceList();
        }

        @Override
        public void OnLoadMore() {
            // current is raised before the request and is not checked against canNext here. tips()
            // lowers it again if the request fails.
            current++;
            ispage = true;
            presenter.getMyPerformanceList();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
