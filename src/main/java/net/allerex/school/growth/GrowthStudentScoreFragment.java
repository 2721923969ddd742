/*
 * Lists the student's scores for the growth report. It observes the activity-scoped
 * GrowthStudentViewModel shared with its parent and sibling fragments. Each successful update
 * replaces the rows in one list that backs the adapter. The tips view shows the load state, and
 * tapping it asks the ViewModel to load the data again.
 */
package net.allerex.school.growth;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.growth.adapter.StudentScoreAdapter;
import net.allerex.school.growth.bean.GrowthDetailsResponse;
import net.allerex.school.growth.viewmodel.GrowthStudentViewModel;

/**
 * 学生成绩
 */

public class GrowthStudentScoreFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private StudentScoreAdapter mAdapter;
    /**
     * Owned by the adapter as well, so it is cleared and refilled in place rather than replaced.
     */
    private List<GrowthDetailsResponse.StudentScore> mList = new ArrayList<>();
    private BasicTipsView mTipsView;
    private GrowthStudentViewModel viewModel;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.growth_stu_score_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTipsView = (BasicTipsView) view.findViewById(R.id.growth_student_fragment_tipsView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.growth_stu_score_fragment_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));
        mAdapter = new StudentScoreAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        // The lambda reads viewModel only when tapped, after the assignment below has run.
        mTipsView.setOnTipsClickListener(() -> viewModel.getGrowthData());
        viewModel =  ViewModelProviders.of(getActivity()).get(GrowthStudentViewModel.class);
        // Removes any observer registered by this fragment before, so a recreated view does not
        // keep a second one. The callback then reads the LiveData's current value, which is the
        // one just delivered.
        viewModel.getLiveData().removeObservers(this);
        viewModel.getLiveData().observe(this, result -> showGrowthData(viewModel.getLiveData().getValue()));
    }

    /**
     * A null result puts the tips view in state 0. Only a successful result with data changes the
     * rows, and a null score list keeps the rows already shown.
     */
    private void showGrowthData(GrowthStudentViewModel.Result result) {
        if (result != null) {
            setTipsView(mTipsView, result.state, mRecyclerView);
            if (result.code == Code.SUCCESS && result.data != null) {
                if (result.data.studentScores == null)
                    return;
                mList.clear();
                mList.addAll(result.data.studentScores);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            setTipsView(mTipsView, 0, mRecyclerView);
        }
    }
}
