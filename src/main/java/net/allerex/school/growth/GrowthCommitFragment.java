/*
 * Lists student growth records page by page for one class and semester, showing either submitted
 * or unsubmitted records according to its type argument. Class, grade and semester come from the
 * host's intent, with the logged-in user's class and semester as fallbacks. A class drop-down can
 * switch classes and reload. loadData asks GrowthBiz for a page, merges the records into mList,
 * which CommitAdapter shares, and reports the total to the host's tab labels. The unsubmitted tab
 * can also send a one-tap reminder.
 */
package net.allerex.school.growth;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.growth.adapter.CommitAdapter;
import net.allerex.school.growth.bean.GrowthCommitResponse;
import net.allerex.school.growth.data.GrowthBiz;

public class GrowthCommitFragment extends BaseFragment {
    private static final int PAGE_SIZE = 16;
    /**
     * A 1-based page for the next request: reset to 1 on refresh, then set to the server's current
     * page plus one.
     */
    private int mCurrentPage = 1;
    /**
     * 0 means submitted and 1 unsubmitted; it is sent as "label" and picks which tab count is
     * updated.
     */
    private int type;
    private BasicDropDownMenu dmClass;
    private BasicTipsView mTipsView;
    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private CommitAdapter mAdapter;
    /**
     * CommitAdapter holds this list, so it is changed in place and never replaced.
     */
    private List<GrowthCommitResponse.GrowthCommitInfo> mList = new ArrayList<>();
    private GrowthBiz mGrowthBiz;
    private GrowthCommitActivity mGrowthCommitActivity;

    private int classId;
    private boolean isSelectClass = false;
    private int gradeId;
    private int semesterId;
    TextView tvNotify;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.growth_commit_fragment, container, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the user's current semester; doCount compares against it to hide reminders
        // for other semesters.
        semesterId = mActivity.getIntent().getIntExtra(GrowthActivity.KEY_SEMESTER_ID, getLoginUser().getSemesterId());
        classId = mActivity.getIntent().getIntExtra(GrowthActivity.KEY_CLASS_ID, getLoginUser().getClassId());
        // 0 when absent; it is used only to look up classes for the drop-down.
        gradeId = mActivity.getIntent().getIntExtra(GrowthActivity.KEY_GRADE_ID, 0);
        isSelectClass = mActivity.getIntent().getBooleanExtra(GrowthCommitActivity.KEY_SELECT_CLASS, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments, the fragment acts as the submitted list.
            type = bundle.getInt(GrowthCommitActivity.KEY_TYPE, 0);
        }
        dmClass = (BasicDropDownMenu) view.findViewById(R.id.growth_commit_fragment_dmClass);
        tvNotify = (TextView) view.findViewById(R.id.growth_commit_fragment_tvNotify);
        mRefreshView = (BasicSwipeRefreshView) view.findViewById(R.id.growth_commit_fragment_SwipeRefreshView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.growth_commit_fragment_rv);
        mTipsView = (BasicTipsView) view.findViewById(R.id.growth_commit_fragment_tipsView);
        // The host must be a GrowthCommitActivity, because counts and class titles are pushed back
        // to it.
        mGrowthCommitActivity = (GrowthCommitActivity) mActivity;
        mGrowthBiz = new GrowthBiz();
        mAdapter = new CommitAdapter(mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 without the loading tip, since the swipe shows
                // progress.
                loadData(true, true);
            }

            @Override
            public void OnLoadMore() {
                // Keeps mCurrentPage, which the last successful reply already advanced.
                loadData(false, false);
            }
        });
        final GrowthCommitFragment fragment = GrowthCommitFragment.this;
        tvNotify.setOnClickListener(v -> {
            // Reminds only when rows are loaded; success hides the button, and a failure shows a
            // toast.
            if (fragment.mList.size() > 0) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("classid", classId);
                jsonObject.addProperty("semesterid", semesterId);
                fragment.mGrowthBiz.oneButtonReminding(jsonObject, new ResultCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean result) {
                        if (result.getCode() == Code.SUCCESS) {
                            fragment.tvNotify.setVisibility(View.GONE);
                        } else {
                            AppToast.showToast(R.string.basic_reminder_failed);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        AppToast.showToast(R.string.basic_reminder_failed);
                    }
                });
            }
        });
        // Runs before the first load, so with class selection the first request uses the grade's
        // first class instead of the intent's class.
        initClass();
        loadData(true, false);
    }

    private void initClass() {
        if (isSelectClass) {
            dmClass.setVisibility(View.VISIBLE);
            // If the list is empty or null, the drop-down is hidden and the intent's class id
            // stays.
            List<ClassesEntity> list1 = ClassService.getInstance().getClass4Gid(gradeId);
            if (list1 != null && list1.size() > 0) {
                mGrowthCommitActivity.setClassesEntity(list1.get(0));
                dmClass.setMenuHint(list1.get(0).getClassname());
                classId = (int) list1.get(0).getId();
                final GrowthCommitFragment fragment = GrowthCommitFragment.this;
                // Picking a class updates the title, class id and hint, then reloads from page 1
                // with the loading tip.
                dmClass.setLists(list1, item -> item.getClassname(), (parent, itemView, position, id) ->
                {
                    fragment.mGrowthCommitActivity.setClassesEntity(list1.get(position));
                    fragment.classId = (int) list1.get(position).getId();
                    fragment.dmClass.setMenuHint(list1.get(position).getClassname());
                    fragment.loadData(true, false);
                });
            } else {
                dmClass.setVisibility(View.GONE);
            }
        } else {
            dmClass.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the total into this fragment's own tab. On the unsubmitted tab it shows the reminder
     * only when rows are loaded and the semester is the user's current one.
     */
    private void doCount(int count) {
        if (type == 0) {
            mGrowthCommitActivity.setCommitCount(count);
        } else {
            mGrowthCommitActivity.setUncommitCount(count);
            if (mList.size() < 1 || type == 0 || semesterId != getLoginUser().getSemesterId()) {
                tvNotify.setVisibility(View.GONE);
            } else {
                tvNotify.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * isRefresh restarts at page 1 and replaces old rows; noStyle skips the loading tip.
     */
    private void loadData(boolean isRefresh, boolean noStyle) {
        if (isRefresh) {
            mCurrentPage = 1;
            if (!noStyle) {
                setTipsView(mTipsView, 2, mRefreshView);
            }
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("size", PAGE_SIZE);
        jsonObject.addProperty("current", mCurrentPage);
        jsonObject.addProperty("classid", classId);
        jsonObject.addProperty("semesterid", semesterId);
        jsonObject.addProperty("label", type);
        mGrowthBiz.getStudentGrowthByCommit(jsonObject, new ResultCallback<GrowthCommitResponse>() {
            @Override
            public void onSuccess(GrowthCommitResponse response) {
                // Replies that arrive after the activity starts finishing are ignored, so no views
                // are touched.
                if (mActivity.isFinishing()) return;
                if (response.getCode() == Code.SUCCESS) {
                    if (response.data != null) {
                        // For example, a reply for page 2 makes the next load-more ask for page 3.
                        mCurrentPage = response.data.current + 1;
                        if (!response.data.next) {
                            mRefreshView.setTextInLastPage();
                        }
                        if (response.data.records != null && response.data.records.size() > 0) {
                            // Old rows are cleared only when new rows arrive, so a refresh keeps
                            // the list visible while it loads.
                            if (isRefresh) {
                                mList.clear();
                            }
                            mList.addAll(response.data.records);
                            mRefreshView.notifyDataSetChanged();
                            setTips(isRefresh, 3, "");
                        } else {
                            // An empty refresh empties the list, while an empty load-more keeps
                            // the rows already shown.
                            if (isRefresh) {
                                mList.clear();
                                mRefreshView.notifyDataSetChanged();
                            }
                            setTips(isRefresh, 1, getString(R.string.basic_data_empty_msg));
                        }
                        // The tab count is updated even when this page has no records; after the
                        // rows land, so the remind button sees them.
                        doCount(response.data.total);

                    } else {
                        // With no data body the tab count is left as it was.
                        setTips(isRefresh, 1, getString(R.string.basic_data_empty_msg));
                    }
                } else {
                    // A failed reply, like a network error, resets this tab's count to 0.
                    doCount(0);
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
                }
            }

            @Override
            public void onError(String message) {
                if (mActivity.isFinishing()) return;
                doCount(0);
                setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
            }
        });
    }

    /**
     * Always ends the refresh animation. On refresh, the tips view shows the state passed in: 2
     * before loading, 3 with rows, 1 when empty, 0 on error. Tapping the tips view retries from
     * page 1. On load-more, only non-row states raise a toast.
     */
    private void setTips(boolean isRefresh, int setTip, String errorTip) {
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            setTipsView(mTipsView, setTip, mRefreshView);
            final GrowthCommitFragment fragment = GrowthCommitFragment.this;
            mTipsView.setOnTipsClickListener(() -> {
                fragment.setTipsView(fragment.mTipsView, 2, fragment.mRefreshView);
                fragment.loadData(true, false);
            });
        } else {
            if (setTip != 3) {
                AppToast.showToast(errorTip);
            }
        }

    }
}
