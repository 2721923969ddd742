/*
 * Builds the request body for each story page, shares one list between paging and the adapter, and
 * sets the tips view for a refused first page, for loading and for success. StoryPaging owns the
 * page state: it is built in onCreateView with the refresh view, the list and a loader that calls
 * the presenter, and reload, take and showsLoading drive each round. The best tab extends this
 * class and changes only the sort field and the newest-only flag, so edits here reach both tabs.
 */
package net.allerex.school.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.view.BasicRvItemListener;
import net.allerex.school.story.R;
import net.allerex.school.story.StoryPlayActivity;
import net.allerex.school.story.adapter.StoryListAdapter;
import net.allerex.school.story.data.entity.StoryBean;
import net.allerex.school.story.data.response.StoryResponse;
import net.allerex.school.story.data.response.StorySubjectResponse;
import net.allerex.school.story.presenter.StoryListPresenter;
import net.allerex.school.story.ui.HSChooseView;
import net.allerex.school.story.ui.StoryPaging;
import net.allerex.school.story.view.IStoryListView;

/**
 * Story home tab 1: the newest passed stories of the subjects shown among the newest, paged
 * (pull to refresh, load more). A row opens the play screen. Loads when its tab is selected.
 */
public class StoryOpusNewsFragment extends StoryListFragment<IStoryListView, StoryListPresenter> implements IStoryListView {
    protected HSChooseView mChooseView;
    private StoryListAdapter mAdapter;
    /**
     * One list object is given both to paging and to the adapter. Replacing it would leave the two
     * on different lists.
     */
    private List<StoryBean> storyList = new ArrayList<>();
    private StoryPaging<StoryBean> paging;

    public static Fragment newInstance() {
        return new StoryOpusNewsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflateList(inflater, container);
        mChooseView = view.findViewById(R.id.story_best_view);
        // Paging exists only from here on, so loadData and getStoryParam must not run before
        // onCreateView. The lambda asks the presenter for the story list, and paging decides when
        // to run it.
        paging = new StoryPaging<>(mRefreshView, storyList, () -> presenter.getStoryList());
        return view;
    }

    /** Reloads the first page. */
    public void loadData() {
        paging.reload();
    }

    @Override
    public JsonObject getStoryParam() {
        JsonObject param = new JsonObject();
        // The page asked for is whatever page paging is on when this body is built.
        param.addProperty("current", paging.getCurrent());
        param.addProperty("size", StoryPaging.PAGE_SIZE);
        param.addProperty("status", "Y");
        param.addProperty("orderField", getOrderField());
        // Asks for the newest-only set. The best tab removes this key so that its list spans all
        // subjects.
        param.addProperty("isDisplayNewStory", "Y");
        return param;
    }

    /** The field the list is sorted by, newest first. */
    protected String getOrderField() {
        return "publishTime";
    }

    @Override
    public void showStoryList(StoryResponse.StoryPageBean data) {
        // When take refuses the page, the tips view switches to state 1 only on page 1. On later
        // pages the rows already shown stay.
        if (!paging.take(data, data == null ? null : data.getRecords())) {
            if (paging.getCurrent() == 1) setTipsView(mTipsView, 1, mRefreshView);
            return;
        }
        setTipsView(mTipsView, 3, mRefreshView);
        // The adapter and its click listener are made on the first accepted page only. Later pages
        // just notify, since the adapter already holds storyList.
        if (mAdapter == null) {
            mAdapter = new StoryListAdapter(getActivity());
            mAdapter.setStoryList(storyList);
            mAdapter.setOnItemClickListener(new BasicRvItemListener() {
                @Override
                public void OnItemClickListener(View v, int position) {
                    // Passes the whole loaded list with the tapped index rather than the single
                    // story.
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
        // State 2 is shown only when paging says so, so showsLoading decides which requests get
        // it.
        if (paging.showsLoading()) setTipsView(mTipsView, 2, mRefreshView);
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
