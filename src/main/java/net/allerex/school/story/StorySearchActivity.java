/*
 * Sends a non-empty query from the search box to the presenter, which builds its request from
 * getSearchParam. The presenter answers through showStoryList, loading or tips. Each answer
 * replaces storyList, which is shown by the one adapter created in onCreate and is also what a
 * tapped row passes to the play screen.
 */
package net.allerex.school.story;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicRvItemListener;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.story.adapter.StoryListAdapter;
import net.allerex.school.story.data.entity.StoryBean;
import net.allerex.school.story.data.response.StoryResponse;
import net.allerex.school.story.presenter.StorySearchPresenter;
import net.allerex.school.story.ui.FileSearchView;
import net.allerex.school.story.view.ISearchView;

/**
 * Searches the passed stories by a word of their title. A row opens the play screen.
 */
public class StorySearchActivity extends BaseActivity<ISearchView, StorySearchPresenter> implements ISearchView {
    private BasicTipsView mTipsView;
    private BasicRecyclerView mListView;
    private StoryListAdapter mAdapter;
    private final List<StoryBean> storyList = new ArrayList<>();
    /**
     * Holds the last submitted query. getSearchParam reads it, so it is set before searchStory is
     * called.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_search_activity);
        BasicToolBar toolBar = findViewById(R.id.story_search_actionbar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        toolBar.setTitle(R.string.story_search);
        mTipsView = findViewById(R.id.story_search_tipsview);
        mListView = findViewById(R.id.story_search_lv);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StoryListAdapter(this);
        mAdapter.setStoryList(storyList);
        mAdapter.setOnItemClickListener(new BasicRvItemListener() {
            @Override
            public void OnItemClickListener(View v, int position) {
                StoryPlayActivity.start(StorySearchActivity.this, storyList, position);
            }

            @Override
            public void OnLongItemClickListener(View v, int position) {
            }
        });
        mListView.setAdapter(mAdapter);
        FileSearchView searchView = findViewById(R.id.story_search_view);
        searchView.setHint(R.string.story_search_hint);
        searchView.setOnSearchClickListener(new FileSearchView.OnSearchClickListener() {
            @Override
            public void onClickSearch(String str) {
                // An empty query is ignored and the previous results stay.
                if (StringUtils.isNull(str)) return;
                keyword = str;
                presenter.searchStory();
            }
        });
    }

    @Override
    public JsonObject getSearchParam() {
        JsonObject param = new JsonObject();
        param.addProperty("current", 1);
        param.addProperty("size", 50);
        // Only status Y stories, first page of 50, ordered by publishTime; matches beyond 50 are
        // not fetched.
        param.addProperty("status", "Y");
        param.addProperty("orderField", "publishTime");
        param.addProperty("title", keyword);
        return param;
    }

    @Override
    public void showStoryList(StoryResponse.StoryPageBean data) {
        // Each answer replaces the rows. A null answer or null records leave the list empty, which
        // leads to the empty state below.
        storyList.clear();
        if (data != null && data.getRecords() != null) storyList.addAll(data.getRecords());
        mAdapter.notifyDataSetChanged();
        if (CollUtils.isNull(storyList)) {
            // The search-specific empty text is set before switching the tips view, so state 1
            // shows it.
            mTipsView.setEmptyMsg(R.string.story_search_empty);
            setTipsView(mTipsView, 1, mListView);
        } else {
            setTipsView(mTipsView, 3, mListView);
        }
    }

    @Override
    public void loading() {
        setTipsView(mTipsView, 2, mListView);
    }

    @Override
    public void tips(String msg) {
        // The error text is set first, so state 0 shows the presenter's message.
        mTipsView.setErrorMsg(msg);
        setTipsView(mTipsView, 0, mListView);
    }

    @Override
    protected StorySearchPresenter createPresenter() {
        return new StorySearchPresenter(this);
    }
}
