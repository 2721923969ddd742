/*
 * Shows a teacher's paged story statistics for one class, filtered by an optional publish-time
 * range. onCreate reads the class id, binds the views, wires the two date menus and the
 * swipe-refresh listener, then asks the presenter for the first page. Each request is described by
 * getParam from the shared fields classId, current, startTime and endTime; pull-to-refresh,
 * load-more and every date change adjust those fields before calling presenter.getStatisticsInfo
 * again. Results come back through showStatis, which either replaces or appends to statisInfo
 * depending on the page number the response reports, while loading and tips are the progress and
 * message hooks given to the presenter.
 */
package net.allerex.school.story.teacher;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.ResourceUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDateDialog;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.story.R;
import net.allerex.school.story.data.entity.StoryStatisBean;
import net.allerex.school.story.data.response.StoryStatisResponse;
import net.allerex.school.story.presenter.StoryStatisticsPresenter;
import net.allerex.school.story.view.IStoryStatisticsView;

/**
 * 功能：故事统计
 */

public class StroyStatisticsActivity extends BaseActivity<IStoryStatisticsView, StoryStatisticsPresenter> implements IStoryStatisticsView {

    /**
     * Intent extra key for the class id that scopes every query; code opening this screen sets it.
     */
    public static final String CHOOSE_CLASS_ID = "choose_class_id";
    @BindView(R.id.story_statistics_actionbar)
    BasicToolBar mToolbar;
    @BindView(R.id.story_statistics_startTime)
    BasicDropDownMenu mStartTime;
    @BindView(R.id.story_statistics_endTime)
    BasicDropDownMenu mEndTime;
    @BindView(R.id.story_statistics_srv)
    BasicSwipeRefreshView swipeRefreshView;
    @BindView(R.id.story_statistics_lv)
    BasicRecyclerView recyclerView;
    @BindView(R.id.story_statistics_tipsview)
    BasicTipsView basicTipsView;
    /**
     * Created on the first non-empty result and reused for every later page.
     */
    private StoryStatisticsAdapter mAdapter;
    /**
     * Records of all loaded pages; cleared only when a response reports page 1.
     */
    private List<StoryStatisBean> statisInfo;
    /**
     * An empty string means no lower bound and is sent as-is by getParam; the start menu shows its
     * hint text in that state.
     */
    private String startTime = "";
    private String endTime = "";
    private String classId;
    /**
     * 1-based page to request; showStatis overwrites it with the page the server reports.
     */
    private int current = 1;
    /**
     * Last server answer on whether another page exists; false before any response, and load-more
     * does nothing while it is false.
     */
    private boolean canNext;
    /**
     * False until the first refresh or load-more and never cleared afterwards, so only loads
     * before that point go through the full-screen branch in loading().
     */
    private boolean isPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_statistics_activity);
        // Read before binding and not checked, so a missing extra leaves classId null in getParam.
        classId = getIntent().getStringExtra(CHOOSE_CLASS_ID);
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
        // First load: current is 1 and isPage is false, so loading() switches the tips view.
        presenter.getStatisticsInfo();
    }

    private void init() {
        mStartTime.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5), ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));
        mEndTime.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5), ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));
        statisInfo = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        swipeRefreshView.setMode(3);
        mStartTime.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View v) {
                chooseStartDate();
            }
        });
        mEndTime.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View v) {
                chooseEndDate();
            }
        });
    }

    /**
     * Refresh restarts at page 1; load-more advances current by one, e.g. from 2 to 3, only when
     * the last response allowed another page.
     */
    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            isPage = true;
            current = 1;
            presenter.getStatisticsInfo();
        }

        @Override
        public void OnLoadMore() {
            if (canNext) {
                isPage = true;
                current++;
                presenter.getStatisticsInfo();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void chooseStartDate() {
        new BasicDateDialog(this, new BasicDateDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // A year of 0 is treated as clearing: with no start filter set it returns without
                // reloading, otherwise the filter is emptied and the hint text restored.
                if (year == 0 && StringUtils.isNull(startTime)) return;
                if (year == 0 && !StringUtils.isNull(startTime)) {
                    startTime = "";
                    mStartTime.setMenuText(getString(R.string.story_statistic_starttime_tips));
                } else {
                    // Year, month and day are joined unpadded with hyphens and reformatted by
                    // DateUtil into the yyyy-MM-dd form that is both shown and sent.
                    startTime = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                    mStartTime.setMenuText(startTime);
                }
                // a changed filter starts again from the first page
                current = 1;
                presenter.getStatisticsInfo();
            }
        }).showDateDialog();
    }

    private void chooseEndDate() {
        new BasicDateDialog(this, new BasicDateDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Same rules as chooseStartDate, applied to endTime and the end menu.
                if (year == 0 && StringUtils.isNull(endTime)) return;
                if (year == 0 && !StringUtils.isNull(endTime)) {
                    endTime = "";
                    mEndTime.setMenuText(getString(R.string.story_statistic_endtime_tips));
                } else {
                    endTime = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                    mEndTime.setMenuText(endTime);
                }
                // a changed filter starts again from the first page
                current = 1;
                presenter.getStatisticsInfo();
            }
        }).showDateDialog();
    }


    @Override
    public JsonObject getParam() {
        // Page size is fixed at 20; unset dates go out as empty strings rather than being left
        // out.
        JsonObject ob = new JsonObject();
        ob.addProperty("classId", classId);
        ob.addProperty("current", current);
        ob.addProperty("size", 20);
        ob.addProperty("startPublishTime", startTime);
        ob.addProperty("endPublishTime", endTime);
        return ob;
    }

    @Override
    public void showStatis(StoryStatisResponse.StoryStaticPage storyStatisBeanList) {
        // A null page or an empty record list counts as no data.
        if (storyStatisBeanList != null && !CollUtils.isNull(storyStatisBeanList.getRecords())) {
            // Syncs current with the page the server reports, which then decides below whether the
            // list is cleared.
            current = storyStatisBeanList.getCurrent();
            canNext = storyStatisBeanList.isNext();
            swipeRefreshView.onRefreshComplete();
            if (!canNext) {
                swipeRefreshView.setTextInLastPage();
            }
            // Page 1 replaces the list, e.g. after a refresh or a date change; later pages append
            // to it.
            if (current == 1) {
                statisInfo.clear();
            }
            setTipsView(basicTipsView, 3, swipeRefreshView);
            statisInfo.addAll(storyStatisBeanList.getRecords());
            // The adapter is handed statisInfo once; after that only a change notification is
            // sent.
            if (mAdapter == null) {
                mAdapter = new StoryStatisticsAdapter(this);
                mAdapter.setStaticInfo(statisInfo);
                swipeRefreshView.setAdapter(mAdapter, recyclerView);
            } else {
                swipeRefreshView.notifyDataSetChanged();
            }
        } else {
            // An empty later page leaves the list and tips view as they are; only an empty first
            // page switches the tips view.
            if (current == 1) {
                setTipsView(basicTipsView, 1, swipeRefreshView);
            }
        }
    }

    @Override
    protected StoryStatisticsPresenter createPresenter() {
        return new StoryStatisticsPresenter(this);
    }

    @Override
    public void loading() {
        // Skipped once isPage is set, so only loads before the first refresh or load-more change
        // the tips view.
        if (!isPage) {
            setTipsView(basicTipsView, 2, swipeRefreshView);
        }
    }

    @Override
    public void tips(String msg) {
        AppToast.showToast(msg);
    }

}
