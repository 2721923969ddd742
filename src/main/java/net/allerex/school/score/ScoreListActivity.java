/*
 * Shows the logged-in student's scores for one exam, which arrives as a ScoreExamInfo intent
 * extra, with a computed total row appended last. All scores come in one request; load-more does
 * nothing, so refresh is the only reload path. loadData stores the response bean before getTotal
 * reads its evaluation and remark. Tapping a row, including the total row, opens
 * ScoreDetailsActivity with the item at the view's tag position.
 */
package net.allerex.school.score;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.score.adapter.ScoreListAdapter;
import net.allerex.school.score.bean.ScoreExamInfo;
import net.allerex.school.score.bean.ScoreItemInfo;
import net.allerex.school.score.bean.ScoreStudentResponse;
import net.allerex.school.score.data.ScoreBiz;

public class ScoreListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onCreate dereferences the extra stored under this key without a null check, so every caller
     * must supply a ScoreExamInfo.
     */
    public final static String KEY_SCORE_EXAM ="KEY_ScoreExam";
    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private BasicTipsView mTipsView;

    private int mCurrentPage = 1;
    private final static int PAGE_SIZE = 16;
    private ScoreListAdapter mAdapter;
    private ScoreExamInfo mExamInfo;
    private List<ScoreItemInfo> mList = new ArrayList<>();
    /**
     * Holds the latest response so that getTotal can copy the overall evaluation and remark into
     * the total row.
     */
    private ScoreStudentResponse.ScoreStudentBean mScoreStudentBean;
    private ScoreBiz mScoreBiz;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_list_activity);
        mExamInfo = getIntent().getParcelableExtra(KEY_SCORE_EXAM);
        mScoreBiz = new ScoreBiz();
        TextView tvExam=findViewById(R.id.score_list_activity_tvExam);
        mRefreshView = findViewById(R.id.score_fragment_teacher_swipeRefreshView);
        mRecyclerView = findViewById(R.id.score_fragment_teacher_recyclerView);
        mTipsView=findViewById(R.id.score_fragment_teacher_tipsView);
        BasicToolBar toolBar=findViewById(R.id.score_list_activity_toolBar);
        toolBar.setTitle(mExamInfo.semesterName);
        tvExam.setText(mExamInfo.examTypeName);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(),null);

        // The activity is passed as the click listener, and onClick expects each clicked view's
        // tag to be a position in mList.
        mAdapter = new ScoreListAdapter(mList,mExamInfo.bak5,this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        mRefreshView.setMode(1);
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads silently. The empty OnLoadMore means nothing is ever
                // appended.
                loadData(true,true);
            }

            @Override
            public void OnLoadMore() {

            }
        });
        loadData(true,false);
    }
    private void loadData(boolean isRefresh,boolean isSilent){
        if(isRefresh){
            mCurrentPage=1;
            if(!isSilent)setTipsView(mTipsView,2,mRefreshView);
        }
        JsonObject params=new JsonObject();
        // Size and page are sent as 0, and no other page is ever requested.
        params.addProperty("size",0);
        params.addProperty("current",0);
        params.addProperty("examId",mExamInfo.id);
        params.addProperty("semesterId",mExamInfo.semesterId);
        // The class comes from the logged-in user, not from the exam extra.
        params.addProperty("classId",getLoginUser().getClassId());
        mScoreBiz.getStudentScoreList(params, new ResultCallback<ScoreStudentResponse>() {
            @Override
            public void onSuccess(ScoreStudentResponse response) {
                if(mActivity.isFinishing())return;
                if(response.getCode()==Code.SUCCESS){
                    if(response.data!=null && response.data.scoreList!=null && response.data.scoreList.size()>0){
                        // Must be assigned before getTotal runs on the next lines, which reads it.
                        mScoreStudentBean =response.data;
                        if(isRefresh)mList.clear();
                        mList.addAll(response.data.scoreList);
                        // One total row is appended after each load. A refresh clears the list
                        // first, so only one total exists at a time.
                        mList.add(getTotal(response.data.scoreList));
                        mRefreshView.notifyDataSetChanged();
                        setTips(isRefresh,3,"");
                    }else {
                        setTips(isRefresh,1,getString(R.string.basic_data_empty_msg));
                    }
                }else {
                    setTips(isRefresh,0,getString(R.string.basic_loaded_error_msg));
                }
            }

            @Override
            public void onError(String msg) {
                if(mActivity.isFinishing())return;
                setTips(isRefresh,0,getString(R.string.basic_loaded_error_msg));
            }
        });
    }
    // 总分
    private ScoreItemInfo getTotal(List<ScoreItemInfo> itemInfoList){
        // Sums every score; for example, 85.5 and 90 give a total of 175.5. The id of -1 sets this
        // computed row apart from real entries.
        ScoreItemInfo itemTotal=new ScoreItemInfo();
        float totalScore=0;
        for (ScoreItemInfo temp:itemInfoList){
            totalScore+=temp.score;
        }
        itemTotal.id=-1;
        itemTotal.score=totalScore;
        itemTotal.evaluation= mScoreStudentBean.countEvaluation;
        itemTotal.course =getString(R.string.score_total);
        itemTotal.bak6=getLoginUser().getMasterName();
        itemTotal.remark= mScoreStudentBean.totalRemark;
        // The caller only passes non-empty lists, but this check keeps an empty list from throwing
        // on get(0).
        if(itemInfoList.size()>0)
            itemTotal.sendDate=itemInfoList.get(0).sendDate;
        return itemTotal;
    }
    /**
     * Ends the refresh indicator, then either updates the tips view with a retry action (on
     * refresh) or shows a toast for non-success types.
     */
    private void setTips(boolean isRefresh,int tipsViewType,String msg){
        mRefreshView.onRefreshComplete();
        if(isRefresh){
            setTipsView(mTipsView,tipsViewType,mRefreshView);
            mTipsView.setOnTipsClickListener(()->{
                setTipsView(mTipsView,2,mRefreshView);
                loadData(true,false);
            });
        }else {
            if(tipsViewType!=3)AppToast.showToast(msg);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer index into mList; any other value makes this cast throw.
        int pos = (int) v.getTag();
        ScoreItemInfo item = mList.get(pos);
        Intent intent = new Intent(mActivity, ScoreDetailsActivity.class);
        intent.putExtra("KEY_SCORE_INFO", item);
        startActivity(intent);
    }
}
