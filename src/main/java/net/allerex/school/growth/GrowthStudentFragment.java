/*
 * Hosts the student growth report as four tabs (scores, two comment fragments and the
 * self-evaluation) in a ViewPager. It reads the semester and growth ids from the launching intent.
 * It then asks the shared GrowthStudentViewModel whether that semester is usable. When the answer
 * arrives, usableObserver stores the flag, has the evaluation and comment children recompute their
 * mode and only then requests growth data, which the children receive through the shared LiveData.
 * The child fragments call back into isUsable and getSemesterId, so this fragment must be their
 * parent.
 */
package net.allerex.school.growth;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.CommentFragmentPagerAdapter;
import net.allerex.school.growth.bean.GrowthTermDateResponse;
import net.allerex.school.growth.viewmodel.GrowthStudentViewModel;

/**
 * 学生成长报告
 */

public class GrowthStudentFragment extends BaseFragment {

    private CommentFragmentPagerAdapter mAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private BasicTipsView mTipsView;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private GrowthStudentCommentFragment bzrFragment;
    private GrowthStudentCommentFragment stuFragment;
    private GrowthStudentScoreFragment scoreFragment;
    private GrowthStudentEvaluationFragment evaluationFragment;
    private GrowthStudentViewModel viewModel;
    /**
     * Starts at 0 and is replaced in onViewCreated from the intent or the login user. setSemester
     * also changes it.
     */
    private int semesterId = 0;
    private int growthId = 0;
    /**
     * Starts true and changes only when a non-null usability response arrives.
     */
    private boolean isUsable = true;
    private final Observer<GrowthTermDateResponse> usableObserver = new Observer<GrowthTermDateResponse>() {
        @Override
        public void onChanged(@Nullable GrowthTermDateResponse response) {
            // A null response keeps the previous flag but still refreshes the children and reloads
            // data.
            if(response!=null)
            isUsable = response.data;
            evaluationFragment.setSemesterId(semesterId);
            bzrFragment.setSemesterId(semesterId);
            stuFragment.setSemesterId(semesterId);
            // Loaded after the children have switched mode, so the growth data they receive is
            // shown with the right adapter.
            viewModel.getGrowthData(growthId, semesterId);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.growth_student_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the login user's semester when the intent has no "semester_Id" extra.
        semesterId = mActivity.getIntent().getIntExtra("semester_Id", getLoginUser().getSemesterId());
        growthId = mActivity.getIntent().getIntExtra("growth_id", 0);
        mTabLayout = (TabLayout) view.findViewById(R.id.growth_student_fragment_tabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.growth_student_fragment_viewPager);
        mTipsView = (BasicTipsView) view.findViewById(R.id.growth_student_fragment_tipsView);
        // The retry reloads with the growth and semester ids held in these fields at click time.
        mTipsView.setOnTipsClickListener(() -> viewModel.getGrowthData(growthId, semesterId));
        // Must come before observing, because usableObserver calls into the child fragments that
        // init creates.
        init();
        viewModel =  ViewModelProviders.of(getActivity()).get(GrowthStudentViewModel.class);
        // Tied to the activity's lifecycle rather than this fragment's, so it stays registered for
        // as long as the activity lives.
        viewModel.isUsableDate(semesterId).observe(getActivity(), usableObserver);

    }

    public boolean isUsable() {
        return isUsable;
    }

    public int getSemesterId() {
        return semesterId;
    }

    /**
     * isUsable is re-queried for the new id; once it arrives the children pick their mode from it,
     * then growth data is reloaded.
     */
    public void setSemester(int id) {
        semesterId = id;
        viewModel.isUsableDate(semesterId).observe(getActivity(), usableObserver);

    }

    private void init() {
        bzrFragment = new GrowthStudentCommentFragment();
        stuFragment = new GrowthStudentCommentFragment();
        scoreFragment = new GrowthStudentScoreFragment();
        evaluationFragment = new GrowthStudentEvaluationFragment();
        Bundle bzrBundle = new Bundle();
        bzrBundle.putInt("KEY_TYPE_COMMENT", GrowthStudentCommentFragment.TYPE_TEACHER);
        bzrFragment.setArguments(bzrBundle);
        Bundle stuBundle = new Bundle();
        stuBundle.putInt("KEY_TYPE_COMMENT", GrowthStudentCommentFragment.TYPE_STUDENT);
        stuFragment.setArguments(stuBundle);

        // Positions must match tabList below, because the pager adapter labels page i with title
        // i.
        mFragments.add(0, scoreFragment);
        mFragments.add(1, bzrFragment);
        mFragments.add(2, stuFragment);
        mFragments.add(3, evaluationFragment);

        tabList.add(0, getString(R.string.growth_tab_student_score));
        tabList.add(1, getString(R.string.growth_tab_teacher_message));
        tabList.add(2, getString(R.string.growth_tab_parent_message));
        tabList.add(3, getString(R.string.growth_tab_student_message));

        // Using the child fragment manager nests the pages in this fragment, which is what lets
        // them reach it through getParentFragment.
        mAdapter = new CommentFragmentPagerAdapter(getChildFragmentManager(), mFragments, tabList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

}
