/*
 * Lists subjects page by page through StoryPaging. For the presenter's request it exposes the
 * current page, the page size and the sort field rather than a built JSON body. The first page is
 * asked for as soon as the view exists, and update reloads from page one. The adapter is built on
 * the first accepted page and then reused over the same subjects list.
 */
package net.allerex.school.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.story.adapter.StorySubjectAdapter;
import net.allerex.school.story.data.entity.StorySubjectBean;
import net.allerex.school.story.data.response.StorySubjectResponse;
import net.allerex.school.story.presenter.StorySubjectPresenter;
import net.allerex.school.story.ui.StoryPaging;
import net.allerex.school.story.view.ISubjectView;

/**
 * Story home tab 0: the subjects the user may write to, newest first, as cards (pull to refresh,
 * load more). A card opens the subject's detail.
 */
public class StoryOpusSubjectFragment extends StoryListFragment<ISubjectView, StorySubjectPresenter> implements ISubjectView {
    private StorySubjectAdapter mAdapter;
    private List<StorySubjectBean> subjects = new ArrayList<>();
    private StoryPaging<StorySubjectBean> paging;

    public static Fragment newInstance() {
        return new StoryOpusSubjectFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflateList(inflater, container);
        paging = new StoryPaging<>(mRefreshView, subjects, () -> presenter.getSubjectList());
        // Loads the first page at once, straight through the presenter, while the news tab waits
        // for its tab to be selected. Paging must be created before this line, since getCurrent
        // reads it.
        presenter.getSubjectList();
        return view;
    }

    /** Reloads the first page (after a subject was published). */
    public void update() {
        paging.reload();
    }

    @Override
    public void showSubjectList(StorySubjectResponse.SubjectPageBean data) {
        // A refused page switches the tips view to state 1 only on page 1. On later pages the
        // cards already shown stay.
        if (!paging.take(data, data == null ? null : data.getRecords())) {
            if (paging.getCurrent() == 1) setTipsView(mTipsView, 1, mRefreshView);
            return;
        }
        setTipsView(mTipsView, 3, mRefreshView);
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
        // Gives the page number for the request from paging. It throws if called before
        // onCreateView has made paging.
        return paging.getCurrent();
    }

    @Override
    public int getSize() {
        return StoryPaging.PAGE_SIZE;
    }

    @Override
    public String getOrderBy() {
        return "publishTime";
    }

    @Override
    public void loading() {
        if (paging.showsLoading()) setTipsView(mTipsView, 2, mRefreshView);
    }

    @Override
    protected StorySubjectPresenter createPresenter() {
        return new StorySubjectPresenter(getActivity());
    }
}
