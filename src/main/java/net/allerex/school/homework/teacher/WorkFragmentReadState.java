/*
 * Lists the students of one homework assignment who have, or have not, read it, with one fragment
 * instance per tab. The isRead argument selects the list and is sent to WorkBiz as 1 or 0.
 * EXTRA_WORK_INFO supplies the work id used for loading and reminders. Pages load through
 * getWorkReadStateful into mList, which the adapter shares, and each non-empty page pushes the
 * server total into the host WorkReadStateActivity's tab title. On the unread tab a notify button
 * asks the server to remind students and hides itself once that succeeds.
 */
package net.allerex.school.homework.teacher;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.homework.R;
import net.allerex.school.homework.adapter.WorkReadAdapter;
import net.allerex.school.homework.bean.TeacherWorkInfo;
import net.allerex.school.homework.bean.response.WorkReadStateResponse;
import net.allerex.school.homework.data.WorkBiz;

public class WorkFragmentReadState extends BaseFragment implements View.OnClickListener, BasicSwipeRefreshView.MyRefreshListener {

    private BasicSwipeRefreshView mRefreshView;
    private BasicTipsView mTipsView;
    private RecyclerView mRecyclerView;
    private TextView tvNotify;
    /**
     * Rows requested per page.
     */
    private static final int PAGE_SIZE = 16;
    /**
     * Next page to request: reset to 1 on refresh, otherwise set to the server's current page plus
     * one after a non-empty page.
     */
    private int mCurrentPage = 1;
    private WorkReadAdapter mAdapter;
    /**
     * Shared with mAdapter, so it is only cleared and appended to in place.
     */
    List<WorkReadStateResponse.WorkReadStateInfo> mList = new ArrayList<>();
    WorkBiz biz;
    private boolean isRead;
    TeacherWorkInfo workInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homework_fragment_read, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        biz = new WorkBiz();
        // Both arguments are set by WorkReadStateActivity, so getArguments must not be null here;
        // isRead falls back to true if absent.
        workInfo = getArguments().getParcelable("EXTRA_WORK_INFO");
        isRead = getArguments().getBoolean("isRead", true);
        mRefreshView = (BasicSwipeRefreshView) view.findViewById(R.id.work_fragment_read_SwipeRefreshView);
        mTipsView = (BasicTipsView) view.findViewById(R.id.work_fragment_read_tipsView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.work_fragment_read_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.showDirivderDecoration(true);
        tvNotify = (TextView) view.findViewById(R.id.work_fragment_read_tvNotify);
        tvNotify.setOnClickListener(this);
        mRefreshView.setMyRefreshListener(this);

        // The reminder button is shown only on the unread tab.
        if (isRead) tvNotify.setVisibility(View.GONE);
        else tvNotify.setVisibility(View.VISIBLE);
        mAdapter = new WorkReadAdapter(mList);

        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        // Shows the loading state 2, then requests page 1.
        setTipsView(mTipsView, 2, mRefreshView);
        loadData(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.work_fragment_read_tvNotify) {
            // Sends the work id and its class id. The button is hidden only when the server
            // answers Code.SUCCESS; any other code or an error shows the failure toast.
            biz.callStudent(workInfo.getId(), workInfo.getClassId(), new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean response) {
                    if (response.getCode() == Code.SUCCESS)
                        tvNotify.setVisibility(View.GONE);
                    else AppToast.showToast(getString(R.string.basic_reminder_failed));
                }

                @Override
                public void onError(String message) {
                    AppToast.showToast(getString(R.string.basic_reminder_failed));
                }
            });
        }
    }

    private void loadData(final boolean isRefresh) {
        if (isRefresh) mCurrentPage = 1;

        int read = isRead ? 1 : 0;
        // The read list is requested with 1 and the unread list with 0.
        biz.getWorkReadStateful(read, workInfo.getId(), mCurrentPage, PAGE_SIZE, new ResultCallback<WorkReadStateResponse>() {
            @Override
            public void onSuccess(WorkReadStateResponse response) {
                if (mActivity.isFinishing()) {
                    return;
                }

                if (response.getCode() == Code.SUCCESS) {
                    if (response.getData() != null && response.getData().records != null && response.getData().records.size() > 0) {
                        mCurrentPage = response.getData().current + 1;
                        // A refresh clears the list before appending. The cast that follows
                        // requires the host to be WorkReadStateActivity and writes the server
                        // total into tab 0 for read or tab 1 for unread.
                        if (isRefresh)
                            mList.clear();
                        ((WorkReadStateActivity) mActivity).setTabCount(isRead ? 1 : 0, response.getData().total);
                        mList.addAll(response.getData().records);
                        mRefreshView.notifyDataSetChanged();
                        // next false marks the last page, so the footer shows its last-page text.
                        if (!response.getData().next) {
                            mRefreshView.setTextInLastPage();
                        }

                        setTips(isRefresh, 3, "");
                    } else {
                        // With no rows the reminder button is hidden, on the unread tab as well.
                        tvNotify.setVisibility(View.GONE);
                        setTips(isRefresh, 0, getString(R.string.basic_data_no_more));
                    }
                } else {
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String message) {
                if (!mActivity.isFinishing()) {
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error));
                }
            }
        });
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh reloads from page 1.
        loadData(true);
    }

    @Override
    public void OnLoadMore() {
        // Load-more requests the page stored in mCurrentPage.
        loadData(false);
    }

    private void setTips(final boolean isRefresh, int tipsState, String msg) {
        // Ends the indicator first. Refresh results go to the tips view, while load-more results
        // become a toast unless they are the success state 3.
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, tipsState, mRefreshView);
            mTipsView.setOnTipsClickListener(() -> {
                // The retry shows the loading state 2 again before reloading from page 1.
                setTipsView(mTipsView, 2, mRefreshView);
                loadData(true);
            });
        } else if (tipsState != 3) {
            AppToast.showToast(msg);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
