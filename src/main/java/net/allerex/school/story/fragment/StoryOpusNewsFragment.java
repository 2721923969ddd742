package net.allerex.school.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicRvItemListener;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.story.R;
import net.allerex.school.story.StoryPlayActivity;
import net.allerex.school.story.adapter.StoryListAdapter;
import net.allerex.school.story.data.entity.StoryBean;
import net.allerex.school.story.data.response.StoryResponse;
import net.allerex.school.story.data.response.StorySubjectResponse;
import net.allerex.school.story.presenter.StoryListPresenter;
import net.allerex.school.story.ui.HSChooseView;
import net.allerex.school.story.view.IStoryListView;

/**
 * Story home tab 1: the newest passed stories of the subjects shown among the newest, paged
 * (pull to refresh, load more). A row opens the play screen. Loads when its tab is selected.
 */
public class StoryOpusNewsFragment extends BaseFragment<IStoryListView, StoryListPresenter> implements IStoryListView {
    private static final int PAGE_SIZE = 20;
    protected HSChooseView mChooseView;
    private BasicTipsView mTipsView;
    private BasicSwipeRefreshView mRefreshView;
    private BasicRecyclerView mListView;
    private StoryListAdapter mAdapter;
    private List<StoryBean> storyList = new ArrayList<>();
    private int current = 1;
    private boolean canNext, isPage;

    public static Fragment newInstance() {
        return new StoryOpusNewsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.story_list_fragment, container, false);
        mChooseView = view.findViewById(R.id.story_best_view);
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
                presenter.getStoryList();
            }

            @Override
            public void OnLoadMore() {
                if (canNext) {
                    isPage = true;
                    current++;
                    presenter.getStoryList();
                }
            }
        });
        return view;
    }

    /** Reloads the first page. */
    public void loadData() {
        isPage = false;
        current = 1;
        presenter.getStoryList();
    }

    @Override
    public JsonObject getStoryParam() {
        JsonObject param = new JsonObject();
        param.addProperty("current", current);
        param.addProperty("size", PAGE_SIZE);
        param.addProperty("status", "Y");
        param.addProperty("orderField", getOrderField());
        param.addProperty("isDisplayNewStory", "Y");
        return param;
    }

    /** The field the list is sorted by, newest first. */
    protected String getOrderField() {
        return "publishTime";
    }

    @Override
    public void showStoryList(StoryResponse.StoryPageBean data) {
        mRefreshView.onRefreshComplete();
        if (data == null || CollUtils.isNull(data.getRecords())) {
            if (current == 1) {
                storyList.clear();
                setTipsView(mTipsView, 1, mRefreshView);
            }
            return;
        }
        current = data.getCurrent();
        canNext = data.isNext();
        if (!canNext) mRefreshView.setTextInLastPage();
        if (current == 1) storyList.clear();
        setTipsView(mTipsView, 3, mRefreshView);
        storyList.addAll(data.getRecords());
        if (mAdapter == null) {
            mAdapter = new StoryListAdapter(getActivity());
            mAdapter.setStoryList(storyList);
            mAdapter.setOnItemClickListener(new BasicRvItemListener() {
                @Override
                public void OnItemClickListener(View v, int position) {
                    StoryPlayActivity.start(getActivity(), storyList, position);
                }

                @Override
                public void OnLongItemClickListener(View v, int position) {
                }
            });
            mRefreshView.setAdapter(mAdapter, mListView);
        } else {
            mRefreshView.notifyDataSetChanged();
        }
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
    public void showRecommendList(StoryResponse.StoryPageBean data) {
    }

    @Override
    public void showSubjectList(StorySubjectResponse.SubjectPageBean data) {
    }

    @Override
    public void delSuccess() {
    }

    @Override
    public JsonObject getRecommendParam() {
        return null;
    }

    @Override
    public int getStoryId() {
        return 0;
    }

    @Override
    protected StoryListPresenter createPresenter() {
        return new StoryListPresenter(getActivity());
    }
}
