/*
 * Shows a paged, pull-to-refresh list of student leave applications. loadData fetches one page of
 * PAGE_SIZE items from LeaveBiz, either restarting at page 1 (refresh) or continuing from
 * mCurrentPage (load more), and merges the records into mList, which the adapter shares. setTips
 * then ends the spinner and shows a tips view for refreshes or a toast for failed load-more calls.
 * Reloads are also started by a RESULT_OK from the edit screen, by the public refresh method, and
 * by a PushStuLeaveEvent posted on the EventBus, for which the fragment stays registered from
 * onCreate to onDestroy.
 */
package net.allerex.school.leave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.leave.adapter.LeaveStudentListAdapter;
import net.allerex.school.leave.bean.LeaveDetailsStudentPageResponse;
import net.allerex.school.leave.bean.LeaveListItemInfo;
import net.allerex.school.leave.data.LeaveBiz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaveStudentFragment extends BaseFragment implements View.OnClickListener {
    private LeaveBiz mLeaveBiz;
    private static final int PAGE_SIZE = 16;
    /**
     * Next page to request; reset to 1 on every refresh and advanced only after a successful,
     * non-empty page.
     */
    private int mCurrentPage = 1;
    private RecyclerView mRecyclerView;
    private BasicSwipeRefreshView mRefreshView;
    private LeaveStudentListAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place
     * rather than replaced.
     */
    private List<LeaveListItemInfo> mList = new ArrayList<>();
    private BasicTipsView mTipsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so pushLeave receives events for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leave_student_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mLeaveBiz = new LeaveBiz();
        mAdapter = new LeaveStudentListAdapter(mActivity, mList, this);
        mRefreshView = (BasicSwipeRefreshView) rootView.findViewById(R.id.leave_student_fragment_SwipeRefreshView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.leave_student_fragment_recyclerView);
        mTipsView = (BasicTipsView) rootView.findViewById(R.id.leave_student_fragment_tipsView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The refresh view owns the adapter link; later updates go through
        // mRefreshView.notifyDataSetChanged.
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1 silently, keeping the current list visible
                // instead of switching to the loading tips view.
                loadData(true, true);
            }

            @Override
            public void OnLoadMore() {
                loadData(false, false);
            }
        });
        // The first load shows the loading tips view (mode 2) over the list.
        loadData(true, false);
    }

    /**
     * isRefresh restarts at page 1 and replaces mList; otherwise the next page is appended.
     * isSilence only matters on refresh, where it skips the loading tips view.
     */
    private void loadData(boolean isRefresh, boolean isSilence) {
        if (isRefresh) {
            mCurrentPage = 1;
            if (!isSilence)
                setTipsView(mTipsView, 2, mRefreshView);
        }
        JsonObject params = new JsonObject();
        params.addProperty("size", PAGE_SIZE);
        params.addProperty("current", mCurrentPage);
        //查看班级请假信息权限 true:查看班级  false:默认查看只看自己信息
        params.addProperty("showAll", RightService.getInstance().hasRight(RightConstants.Common.QJXSSY.toString()));
        mLeaveBiz.getLeaveList(params, new ResultCallback<LeaveDetailsStudentPageResponse>() {
            @Override
            public void onSuccess(LeaveDetailsStudentPageResponse leaveStuResponse) {
                // Late responses are dropped once the host activity is finishing.
                if (mActivity.isFinishing())
                    return;
                if (leaveStuResponse.getCode() == Code.SUCCESS) {
                    // A page counts as loaded only with data, records and at least one record;
                    // anything less goes to the empty branch (mode 1), and a non-success code to
                    // the error branch (mode 0).
                    if (leaveStuResponse.getData() != null && leaveStuResponse.getData().records != null
                            && leaveStuResponse.getData().records.size() > 0) {
                        // The next page is the server's current page plus one, e.g. current 2
                        // makes the next load-more request page 3.
                        mCurrentPage = leaveStuResponse.getData().current + 1;
                        // When the server reports no further page, the footer switches to its
                        // last-page text.
                        if (!leaveStuResponse.getData().next)
                            mRefreshView.setTextInLastPage();
                        if (isRefresh) {
                            mList.clear();
                            mList.addAll(leaveStuResponse.getData().records);
                        } else {
                            mList.addAll(leaveStuResponse.getData().records);
                        }
                        mRefreshView.notifyDataSetChanged();
                        setTips(isRefresh, 3, "");
                    } else
                        setTips(isRefresh, 1, getString(R.string.basic_data_empty_msg));
                } else
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
            }

            @Override
            public void onError(String msg) {
                if (mActivity.isFinishing())
                    return;
                setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
            }
        });
    }

    /**
     * Always stops the refresh or load-more spinner. For a refresh it sets the tips view and makes
     * a tap on it start a full, non-silent refresh; for load more it only toasts the message, and
     * mode 3 (success) stays quiet. Example: a load more that returns no records toasts the
     * empty-data message and leaves mCurrentPage unchanged, so the next scroll asks for the same
     * page.
     */
    private void setTips(boolean isRefresh, int tipsMode, String message) {
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            setTipsView(mTipsView, tipsMode, mRefreshView);
            mTipsView.setOnTipsClickListener(() ->
            {
                setTipsView(mTipsView, 2, mRefreshView);
                loadData(true, false);
            });
        } else if (tipsMode != 3) {
            AppToast.showToast(message);
        }
    }

    //刷新
    public void refresh() {
        loadData(true, false);
    }

    //RecyclerView的条目点击事件
    @Override
    public void onClick(View v) {
        LeaveListItemInfo item = (LeaveListItemInfo) v.getTag();
        // Only pending items open the edit screen; taps on other items do nothing.
        if (item != null && item.getStatus() == LeaveActivity.STATUS_PENDING) {
            Intent intent_details = new Intent(mActivity, LeaveStudentAddActivity.class);
            intent_details.putExtra("leave_Info", item);
            // Request code 8 is matched in onActivityResult to reload after a change.
            startActivityForResult(intent_details, 8);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            loadData(true, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static class PushStuLeaveEvent {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushLeave(PushStuLeaveEvent event) {
        loadData(true, false);
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
