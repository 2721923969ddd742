package net.allerex.school.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.story.R;
import net.allerex.school.story.adapter.StorySubjectAdapter;
import net.allerex.school.story.data.entity.StorySubjectBean;
import net.allerex.school.story.data.response.StorySubjectResponse;
import net.allerex.school.story.presenter.StorySubjectPresenter;
import net.allerex.school.story.view.ISubjectView;

/**
 * Story home tab 0: the subjects the user may write to, newest first, as cards (pull to refresh,
 * load more). A card opens the subject's detail.
 */
public class StoryOpusSubjectFragment extends BaseFragment<ISubjectView, StorySubjectPresenter> implements ISubjectView {
    private static final int PAGE_SIZE = 20;
    private BasicTipsView mTipsView;
    private BasicSwipeRefreshView mRefreshView;
    private BasicRecyclerView mListView;
    private StorySubjectAdapter mAdapter;
    private List<StorySubjectBean> subjects = new ArrayList<>();
    private int current = 1;
    private boolean canNext, isPage;

    public static Fragment newInstance() {
        return new StoryOpusSubjectFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.story_list_fragment, container, false);
        mTipsView = view.findViewById(R.id.story_list_tipsview);
        mRefreshView = view.findViewById(R.id.story_list_srv);
        mListView = view.findViewById(R.id.story_list_lv);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshView.setMode(3);
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                isPage = true;
                current = 1;
                presenter.getSubjectList();
            }

            @Override
            public void OnLoadMore() {
                if (canNext) {
                    isPage = true;
                    current++;
                    presenter.getSubjectList();
                }
            }
        });
        presenter.getSubjectList();
        return view;
    }

    /** Reloads the first page (after a subject was published). */
    public void update() {
        isPage = false;
        current = 1;
        presenter.getSubjectList();
    }

    @Override
    public void showSubjectList(StorySubjectResponse.SubjectPageBean data) {
        mRefreshView.onRefreshComplete();
        if (data == null || CollUtils.isNull(data.getRecords())) {
            if (current == 1) setTipsView(mTipsView, 1, mRefreshView);
            return;
        }
        current = data.getCurrent();
        canNext = data.isNext();
        if (!canNext) mRefreshView.setTextInLastPage();
        if (current == 1) subjects.clear();
        setTipsView(mTipsView, 3, mRefreshView);
        subjects.addAll(data.getRecords());
        if (mAdapter == null) {
            mAdapter = new StorySubjectAdapter(getActivity());
            mAdapter.setStorySubjectList(subjects);
            mRefreshView.setAdapter(mAdapter, mListView);
        } else {
            mRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public int getCurrent() {
        return current;
    }

    @Override
    public int getSize() {
        return PAGE_SIZE;
    }

    @Override
    public String getOrderBy() {
        return "publishTime";
    }

    @Override
    public void loading() {
        if (!isPage) setTipsView(mTipsView, 2, mRefreshView);
    }

    @Override
    public void tips(String msg) {
        mRefreshView.onRefreshComplete();
        mTipsView.setErrorMsg(msg);
        setTipsView(mTipsView, 0, mRefreshView);
    }

    @Override
    protected StorySubjectPresenter createPresenter() {
        return new StorySubjectPresenter(getActivity());
    }
}
