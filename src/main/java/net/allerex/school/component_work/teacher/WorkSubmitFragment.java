/*
 * Lists the students of one homework assignment as a paged, pull-to-refresh list: either those who
 * submitted (type 1) or those who did not (type 0). The type and the assignment come from fragment
 * arguments. loadData asks WorkForTeacherBiz for one page, replaces or extends mList, and reports
 * the server's total to the hosting WorkSubmitListActivity for its tab title. setTips stops the
 * refresh indicator and shows the result in the full-page tips view for refreshes or as a toast
 * for load-more. Tapping a row of the submitted list opens WorkSubmitDetailActivity with the whole
 * loaded list and the tapped position.
 */
package net.allerex.school.component_work.teacher;

import android.content.Intent;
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

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.component_work.R;
import net.allerex.school.component_work.adapter.WorkSubmitAdapter;
import net.allerex.school.component_work.bean.WorkInfo;
import net.allerex.school.component_work.bean.response.WorkSubmitResponse;
import net.allerex.school.component_work.data.WorkForTeacherBiz;

public class WorkSubmitFragment extends BaseFragment {
    /**
     * Page size sent with every list request.
     */
    private static final int PAGE_SIZE = 16;
    private RecyclerView mRecyclerView;
    private BasicSwipeRefreshView mRefreshView;
    private BasicTipsView mTipsView;

    private WorkSubmitAdapter mAdapter;
    /**
     * Next page to request. It is reset to 1 on refresh and otherwise set from the server's
     * current page plus one.
     */
    private int mCurrentPage = 1;
    /**
     * Rows shown by the adapter and passed whole to the detail screen. It is cleared and appended
     * in place, never reassigned, since it was handed to the adapter when the adapter was created.
     */
    private ArrayList<WorkSubmitResponse.WorkSubmitInfo> mList = new ArrayList<>();
    private WorkForTeacherBiz biz;
    private int mType;
    TextView tvNotify;
    private WorkInfo workInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.work_fragment_submit, null);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        workInfo = getArguments().getParcelable("EXTRA_WORK_INFO");
        mType = getArguments().getInt("type", 0);
        biz = new WorkForTeacherBiz();
        mRefreshView = (BasicSwipeRefreshView) view.findViewById(R.id.work_fragment_submit_SwipeRefreshView);
        mTipsView = (BasicTipsView) view.findViewById(R.id.work_fragment_submit_tipsView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.work_fragment_submit_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.showDirivderDecoration(true);
        tvNotify = (TextView) view.findViewById(R.id.work_fragment_submit_tvNotify);
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void OnLoadMore() {
                loadData(false);
            }
        });
        // The remind action sends the assignment id and class id. On success the button is hidden;
        // a failure code or a network error shows the same reminder-failed toast.
        tvNotify.setOnClickListener(view1 -> biz.callStudent(workInfo.getId(), workInfo.getClassid(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response.getCode() == Code.SUCCESS) {
                    tvNotify.setVisibility(View.GONE);
                } else {
                    AppToast.showToast(getString(R.string.basic_reminder_failed));
                }
            }

            @Override
            public void onError(String message) {
                AppToast.showToast(getString(R.string.basic_reminder_failed));
            }
        }));
        if (mType == 1) {//类型1表示已提交  用来控制催一下按钮是否显示
            tvNotify.setVisibility(View.GONE);
        }
        // Row clicks open details only for the submitted list. The row view's tag carries its
        // position, which becomes the starting index into the same mList.
        mAdapter = new WorkSubmitAdapter(mType, mList, view1 -> {
            if (mType == 1) {
                int position = (int) view1.getTag();
                Intent intent = new Intent(mActivity, WorkSubmitDetailActivity.class);
                intent.putParcelableArrayListExtra("list", mList);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });

        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        // The tips view is put into state 2 before the first load. The retry handler in setTips
        // sets the same state again.
        setTipsView(mTipsView, 2, mRefreshView);
        loadData(true);
    }


    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            mCurrentPage = 1;
        }
        // The type, assignment id and class id choose which list is fetched. The page number and
        // PAGE_SIZE choose the slice.
        biz.getSubmitList(mType, workInfo.getId(), mCurrentPage, PAGE_SIZE, workInfo.getClassid(), new ResultCallback<WorkSubmitResponse>() {
            @Override
            public void onSuccess(WorkSubmitResponse response) {
                if (mActivity.isFinishing()) {
                    return;
                }
                final int TIP_REFRESH_SUCCESS = 3;
                if (response.getCode() == Code.SUCCESS && response.getData() != null) {
                    // The host must be a WorkSubmitListActivity, since the tab counts live there.
                    WorkSubmitListActivity parent = (WorkSubmitListActivity) mActivity;
                    // An empty refresh hides the remind button and sets this tab's count to 0.
                    if (response.getData() == null || response.getData().records == null || response.getData().records.size() <= 0) {
                        if (isRefresh) {
                            tvNotify.setVisibility(View.GONE);
                            parent.setTabCount(mType, 0);
                        }
                        setTips(isRefresh, 0, getString(R.string.basic_data_no_more));
                        return;
                    }
                    // total is the server's full count, not the page size. For example, the tab
                    // can show 40 while only 16 rows are loaded.
                    parent.setTabCount(mType, response.getData().total);
                    // Paging follows the server's page number: a response with current 2 makes the
                    // next load ask for page 3.
                    mCurrentPage = (int) response.getData().current + 1;
                    // When the server reports no next page, the list footer switches to its
                    // last-page text.
                    if (!response.getData().next) {
                        mRefreshView.setTextInLastPage();
                    }
                    // A refresh replaces the list, while load-more appends to it.
                    if (isRefresh) {
                        mList.clear();
                    }
                    mList.addAll(response.getData().records);
                    mRefreshView.notifyDataSetChanged();
                    setTips(isRefresh, TIP_REFRESH_SUCCESS, "");
                } else {
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String message) {
                if (mActivity.isFinishing()) {
                    return;
                }
                setTips(isRefresh, 0, getString(R.string.basic_loaded_error));

            }
        });
    }


    private void setTips(boolean isRefresh, int position, String msg) {
        // The refresh or load-more indicator is stopped for every outcome.
        mRefreshView.onRefreshComplete();
        // Refresh results go to the full-page tips view, whose retry reloads from page 1.
        // Load-more results only produce a toast, and a success (position 3) shows nothing.
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, position, mRefreshView);
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, 2, mRefreshView);
                loadData(true);
            });
        } else {
            if (position != 3) {
                AppToast.showToast(msg);
            }
        }
    }
}
