package net.allerex.school.component_work.teacher;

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
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.component_work.R;
import net.allerex.school.component_work.adapter.WorkReadAdapter;
import net.allerex.school.component_work.bean.WorkInfo;
import net.allerex.school.component_work.bean.response.WorkReadStateResponse;
import net.allerex.school.component_work.data.WorkForTeacherBiz;

/**
 * 描述：  作业的阅读状态列表，分已读和未读两个界面
 * 详情：  未读界面可以点击按钮提醒学生
 * 详情：  加载后会更新Tab上的数量
 */


public class WorkFragmentReadState extends BaseFragment implements View.OnClickListener, BasicSwipeRefreshView.MyRefreshListener {
    private RecyclerView mRecyclerView;
    private WorkReadAdapter mAdapter;
    private BasicSwipeRefreshView mRefreshView;
    private BasicTipsView mTipsView;
    private TextView tvNotify;
    private boolean isRead;
    private int mCurrentPage = 1;    //当前的页码
    private static final int PAGE_SIZE = 16;  //页码大小
    WorkInfo workInfo;
    List<WorkReadStateResponse.WorkReadStateInfo> mList = new ArrayList<>();
    WorkForTeacherBiz biz;   //数据

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.work_fragment_read, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        biz=new WorkForTeacherBiz();
        workInfo = getArguments().getParcelable("EXTRA_WORK_INFO");
        isRead = getArguments().getBoolean("isRead", true);
        mRefreshView = view.findViewById(R.id.work_fragment_read_SwipeRefreshView);
        mTipsView = view.findViewById(R.id.work_fragment_read_tipsView);
        mRecyclerView = view.findViewById(R.id.work_fragment_read_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.showDirivderDecoration(true);
        tvNotify = view.findViewById(R.id.work_fragment_read_tvNotify);
        tvNotify.setOnClickListener(this);
        mRefreshView.setMyRefreshListener(this);
        if (isRead) {
            tvNotify.setVisibility(View.GONE);
        } else {
            tvNotify.setVisibility(View.VISIBLE);
        }

        mAdapter = new WorkReadAdapter(mList);
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        setTipsView(mTipsView, 2, mRefreshView);
        loadData(true);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.work_fragment_read_tvNotify) {
            biz.callStudent(workInfo.getId(), workInfo.getClassid(), new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean result) {
                    if (result.getCode() == Code.SUCCESS) {
                        tvNotify.setVisibility(View.GONE);
                    } else {
                        AppToast.showToast(getString(R.string.basic_reminder_failed));
                    }
                }
                @Override
                public void onError(String message) {
                    AppToast.showToast(getString(R.string.basic_reminder_failed));
                }
            });
        }
    }


    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            mCurrentPage = 1;
        }
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("classId",workInfo.getClassid());
        jsonObject.addProperty("type",workInfo.getType());
        jsonObject.addProperty("taskId",workInfo.getId());
        jsonObject.addProperty("size",PAGE_SIZE);
        jsonObject.addProperty("read",isRead);
        jsonObject.addProperty("current",mCurrentPage);
        biz.getWorkReadStateful(jsonObject, new ResultCallback<WorkReadStateResponse>() {
            @Override
            public void onSuccess(WorkReadStateResponse result) {
                 if(mActivity.isFinishing()){
                     return;
                 }
                if (result.getCode() == Code.SUCCESS && result.getData() != null) {
                    if (result.getData().records != null && result.getData().records.size() > 0) {
                        mCurrentPage = result.getData().current+1;
                        if (isRefresh) {
                            mList.clear();
                        }
                        //Tab数量数据
                        WorkReadStateActivity workReadStateActivity = (WorkReadStateActivity) mActivity;
                        workReadStateActivity.setTabCount(isRead ? 1 : 0, result.getData().total);
                        mList.addAll(result.getData().records);
                        mRefreshView.notifyDataSetChanged();
                        if (!result.getData().next) {
                            mRefreshView.setTextInLastPage();
                        }
                        setTips(isRefresh, 3, "");

                    } else {
                        tvNotify.setVisibility(View.GONE);
                        setTips(isRefresh, 0, "没有更多数据了");
                    }
                } else {
                    setTips(isRefresh, 0, "无法获取数据");
                }
            }
            @Override
            public void onError(String message) {
                if(mActivity.isFinishing()){
                    return;
                 }
                setTips(isRefresh, 0, "无法获取数据");
            }
        });
    }
    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void OnLoadMore() {
        loadData(false);
    }
    private void setTips(boolean isRefresh, int state, String msg) {
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, state, mRefreshView);
            //点击无数据提示图后   重新获取数据
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, 2, mRefreshView);
                loadData(true);
            });
        } else {
            if (state != 3) {
                //获取数据失败
                AppToast.showToast(msg);
            }
        }
    }
}
