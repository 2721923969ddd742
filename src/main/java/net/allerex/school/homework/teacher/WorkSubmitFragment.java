/*
 * Lists the submissions of one homework page by page for a given type, loaded by swipe refresh and
 * load-more, and reports each total to the hosting WorkSubmitListActivity's tab. With type 1,
 * tapping a row opens WorkSubmitDetailActivity at that index. In selection mode, the checked rows
 * are sent to the same screen with index -1 for one batch comment. A RESULT_OK from that screen
 * reloads the first page. The notify label sends a reminder request for the homework and its class
 * through ReminderCallback.
 */
package net.allerex.school.homework.teacher;

import android.app.Activity;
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
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.homework.R;
import net.allerex.school.homework.adapter.WorkSubmitAdapter;
import net.allerex.school.homework.bean.TeacherWorkInfo;
import net.allerex.school.homework.bean.response.WorkSubmitListResponse;
import net.allerex.school.homework.data.WorkBiz;

public class WorkSubmitFragment extends BaseFragment {
    /**
     * Rows requested per page.
     */
    private static final int PAGE_SIZE = 16;
    private BasicSwipeRefreshView mRefreshView;
    private BasicTipsView mTipsView;
    private RecyclerView mRecyclerView;
    private WorkSubmitAdapter mAdapter;
    /**
     * Next page to request. A refresh resets it to 1; each non-empty reply sets it to the server's
     * current page plus one.
     */
    private int mCurrentPage = 1;
    private ArrayList<WorkSubmitListResponse.SubmitInfo> mList = new ArrayList<>();
    private TeacherWorkInfo workInfo;
    private WorkBiz biz;
    private int mType;
    private View btnSubmit;
    /**
     * Package-visible so ReminderCallback can hide it after a successful reminder.
     */
    TextView tvNotify;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homework_fragment_submit, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The "EXTRA_WORK_INFO" argument must be present; every request uses its id.
        workInfo = getArguments().getParcelable("EXTRA_WORK_INFO");
        mType = getArguments().getInt("type", 0);
        biz = new WorkBiz();
        mRefreshView = view.findViewById(R.id.work_fragment_submit_SwipeRefreshView);
        mTipsView = view.findViewById(R.id.work_fragment_submit_tipsView);
        mRecyclerView = view.findViewById(R.id.work_fragment_submit_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.showDirivderDecoration(true);
        tvNotify = view.findViewById(R.id.work_fragment_submit_tvNotify);
        btnSubmit = view.findViewById(R.id.work_fragment_submit_btnSubmit);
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
        tvNotify.setOnClickListener(view1 -> biz.callStudent(workInfo.getId(), workInfo.getClassId(), new ReminderCallback(this)));
        // Type 1 lists offer no reminder, so the label is hidden there.
        if (mType == 1) {
            tvNotify.setVisibility(View.GONE);
        }
        // Rows open the detail screen only in type 1 and outside selection mode. The row position
        // is read from the clicked view's tag.
        mAdapter = new WorkSubmitAdapter(mType, mList, view1 -> {
            if (mType == 1 && !mAdapter.isSelectable()) {
                int index = (int) view1.getTag();
                Intent intent = new Intent(mActivity, WorkSubmitDetailActivity.class);
                intent.putParcelableArrayListExtra("list", mList);
                intent.putExtra("index", index);
                // Request code 999 is shared with the batch path; onActivityResult reloads on
                // RESULT_OK from either.
                startActivityForResult(intent,999);
            }
        });
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        setTipsView(mTipsView, 2, mRefreshView);
        loadData(true);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rows whose checked flag is set go to the batch screen; an empty selection
                // stops with a toast.
                ArrayList<WorkSubmitListResponse.SubmitInfo>list=new ArrayList<>();
                for(WorkSubmitListResponse.SubmitInfo info: mList){
                    if(info.checked){
                        list.add(info);
                    }
                }
                if(list.isEmpty()){
                    AppToast.showToast("当前未选择任何学生");
                    return;
                }
                Intent intent = new Intent(mActivity, WorkSubmitDetailActivity.class);
                intent.putParcelableArrayListExtra("list", list);
                // Index -1 tells WorkSubmitDetailActivity to run in batch mode.
                intent.putExtra("index", -1);
                startActivityForResult(intent,999);
            }
        });
    }

    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            mCurrentPage = 1;
        }
        biz.getSubmitList(mType, workInfo.getId(), mCurrentPage, PAGE_SIZE, new ResultCallback<WorkSubmitListResponse>() {
            @Override
            public void onSuccess(WorkSubmitListResponse result) {
                if (mActivity.isFinishing()) return;
                if (result.getCode() == Code.SUCCESS&&result.getData()!=null) {
                    // The cast requires this fragment to be hosted by WorkSubmitListActivity.
                    WorkSubmitListActivity activity=(WorkSubmitListActivity)mActivity;
                    if (result.getData() != null && result.getData().records != null && result.getData().records.size() > 0) {
                        activity.setTabCount(mType,result.getData().total);
                        // A reply for page 2 makes the next load-more ask for page 3.
                        mCurrentPage = result.getData().current + 1;
                        if (!result.getData().next) {
                            mRefreshView.setTextInLastPage();
                        }
                        if (isRefresh) {
                            // Old rows are cleared only once a refresh succeeds with data, so a
                            // failed or empty refresh keeps them.
                            mList.clear();
                        }
                        mList.addAll(result.getData().records);
                        mRefreshView.notifyDataSetChanged();
                        setTips(isRefresh, 3, "");
                    } else {
                        // An empty first page hides the reminder label and zeroes the tab count;
                        // an empty later page only reports no more data.
                        if (isRefresh) {
                            tvNotify.setVisibility(View.GONE);
                            activity.setTabCount(mType,0);
                        }
                        setTips(isRefresh, 0, getString(R.string.basic_data_no_more));
                    }
                } else {
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String errMsg) {
                if (mActivity.isFinishing()) return;
                setTips(isRefresh, 0, getString(R.string.basic_loaded_error));
            }
        });
    }

    /**
     * Ends the refresh animation in every case. On refresh, the given tip type and message go to
     * the tip view, with a retry that shows type 2 and reloads page 1. On load-more, any type
     * other than 3 is shown as a toast.
     */
    private void setTips(boolean isRefresh, int type, String errorMsg) {
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(errorMsg);
            setTipsView(mTipsView, type, mRefreshView);
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, 2, mRefreshView);
                loadData(true);
            });
        } else {
            if (type != 3) {
                AppToast.showToast(errorMsg);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==999&&resultCode==Activity.RESULT_OK){
            loadData(true);
        }
    }

    /**
     * Shows or hides the batch submit button and switches the adapter's selection mode, then
     * redraws the rows.
     */
    public void setSelectable(boolean b) {
        btnSubmit.setVisibility(b?View.VISIBLE:View.GONE);
        mAdapter.setSelectable(b);
        mRefreshView.notifyDataSetChanged();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
