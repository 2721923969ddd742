/*
 * Loads stories a page at a time through StoryListPresenter, which answers through showStoryList,
 * loading and tips. StoryPaging keeps the page counter and the storyList it shares with the
 * adapter, and it calls load for each further page. The recommended list loads once in onCreate
 * with its own fixed query and its own list and adapter. A delete records the chosen id in storyId
 * before the request, and delSuccess removes the matching rows locally.
 */
package net.allerex.school.story;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicRvItemListener;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.story.adapter.StoryListAdapter;
import net.allerex.school.story.data.entity.StoryBean;
import net.allerex.school.story.data.response.StoryResponse;
import net.allerex.school.story.data.response.StorySubjectResponse;
import net.allerex.school.story.presenter.StoryListPresenter;
import net.allerex.school.story.teacher.StroyStatisticsActivity;
import net.allerex.school.story.ui.StoryPaging;
import net.allerex.school.story.view.IStoryListView;

/**
 * Story lists by "type_flag": 1 my stories (with their review state; a long press deletes one),
 * 2 my class's works, 3 the teacher's class (its statistics behind the toolbar's right button),
 * 5 my favourites. Below the list: the recommended stories. A row opens the play screen.
 */
public class StoryListActivity extends BaseActivity<IStoryListView, StoryListPresenter> implements IStoryListView {
    public static final String TYPE_FLAG = "type_flag";
    private BasicTipsView mTipsView;
    private BasicSwipeRefreshView mRefreshView;
    private BasicRecyclerView mListView;
    private BasicRecyclerView mRecommendView;
    private View mRecommendTitle;
    private StoryListAdapter mAdapter;
    private final List<StoryBean> storyList = new ArrayList<>();
    private final List<StoryBean> recommendList = new ArrayList<>();
    private int type, storyId;
    private StoryPaging<StoryBean> paging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_list_activity);
        // A missing extra falls back to 1. Any value other than 1, 2 or 3 gets the favourites
        // title.
        type = getIntent().getIntExtra(TYPE_FLAG, 1);
        BasicToolBar toolBar = findViewById(R.id.story_list_actionbar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        toolBar.setTitle(type == 1 ? R.string.story_my_story : type == 2 ? R.string.story_class_work
                : type == 3 ? R.string.story_my_class : R.string.story_my_fav);
        // Only type 3 gets a right button and this listener. Its left click finishes the screen,
        // and the middle click does nothing.
        if (type == 3) {
            toolBar.setRightTitle(R.string.story_statistics);
            toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
                @Override
                public void onLeftClick(View v) {
                    finish();
                }

                @Override
                public void onRightClick(View v) {
                    Intent intent = new Intent(StoryListActivity.this, StroyStatisticsActivity.class);
                    // The statistics screen receives the logged-in user's class id as a string
                    // extra.
                    intent.putExtra(StroyStatisticsActivity.CHOOSE_CLASS_ID, String.valueOf(getLoginUser().getClassId()));
                    startActivity(intent);
                }

                @Override
                public void onMiddClick(View v) {
                }
            });
        }
        mTipsView = findViewById(R.id.story_list_tipsview);
        mRefreshView = findViewById(R.id.story_list_srv);
        mListView = findViewById(R.id.story_list_lv);
        mRecommendView = findViewById(R.id.story_recommend_lv);
        mRecommendTitle = findViewById(R.id.story_recommend_title);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mRecommendView.setLayoutManager(new LinearLayoutManager(this));
        // Must be built before the first load, because getStoryParam reads the current page from
        // paging. load is passed as the callback the helper uses for later pages.
        paging = new StoryPaging<>(mRefreshView, storyList, this::load);
        load();
        presenter.getRecommendStoryList();
    }

    private void load() {
        // Type 5 goes through a separate presenter call; every other type uses getStoryList.
        if (type == 5) presenter.getFavStoryList();
        else presenter.getStoryList();
    }

    @Override
    public JsonObject getStoryParam() {
        JsonObject param = new JsonObject();
        param.addProperty("current", paging.getCurrent());
        param.addProperty("size", StoryPaging.PAGE_SIZE);
        param.addProperty("orderField", "publishTime");
        if (type == 1) {
            // Mine in every review state.
            param.addProperty("isMine", "Y");
        } else if (type == 2 || type == 3) {
            // Types 2 and 3 both ask only for status Y stories of the user's class. Type 5 adds no
            // filter here.
            param.addProperty("status", "Y");
            param.addProperty("classId", getLoginUser().getClassId());
        }
        return param;
    }

    @Override
    public JsonObject getRecommendParam() {
        JsonObject param = new JsonObject();
        // Always the first page of five, independent of the paging state.
        param.addProperty("current", 1);
        param.addProperty("size", 5);
        param.addProperty("status", "Y");
        param.addProperty("isRecommend", "Y");
        param.addProperty("orderField", "publishTime");
        return param;
    }

    @Override
    public void showStoryList(StoryResponse.StoryPageBean data) {
        // A page that paging.take refuses, including a null response, ends here. Only on page 1
        // does it switch the tips view to state 1; on later pages the rows already shown stay.
        if (!paging.take(data, data == null ? null : data.getRecords())) {
            if (paging.getCurrent() == 1) setTipsView(mTipsView, 1, mRefreshView);
            return;
        }
        setTipsView(mTipsView, 3, mRefreshView);
        // The adapter is created once, on the first accepted page, and bound through the refresh
        // view. Later pages are already in the shared storyList, so a notify is enough.
        if (mAdapter == null) {
            mAdapter = new StoryListAdapter(this);
            // Only type 1 marks the adapter as showing the user's own stories.
            mAdapter.isMyStory(type == 1);
            mAdapter.setStoryList(storyList);
            mAdapter.setOnItemClickListener(new BasicRvItemListener() {
                @Override
                public void OnItemClickListener(View v, int position) {
                    // The play screen receives a copy of the whole loaded list plus the tapped
                    // position.
                    StoryPlayActivity.start(StoryListActivity.this, storyList, position);
                }

                @Override
                public void OnLongItemClickListener(View v, int position) {
                    // Only the user's own stories (type 1) can be deleted; for other types a long
                    // press does nothing.
                    if (type == 1) askDelete(storyList.get(position));
                }
            });
            mRefreshView.setAdapter(mAdapter, mListView);
        } else {
            mRefreshView.notifyDataSetChanged();
        }
    }

    private void askDelete(final StoryBean story) {
        tipsDialog(getString(R.string.story_del_story_tips), new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                // storyId is what getStoryId returns, so it has to be set before the delete
                // request goes out.
                storyId = story.getId();
                presenter.deleteMyStory();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });
    }

    @Override
    public void showRecommendList(StoryResponse.StoryPageBean data) {
        // Each answer rebuilds the list with a fresh adapter. The title and the list both hide
        // when the answer is null or has no records.
        recommendList.clear();
        if (data != null && data.getRecords() != null) recommendList.addAll(data.getRecords());
        mRecommendTitle.setVisibility(recommendList.isEmpty() ? View.GONE : View.VISIBLE);
        mRecommendView.setVisibility(recommendList.isEmpty() ? View.GONE : View.VISIBLE);
        StoryListAdapter adapter = new StoryListAdapter(this);
        adapter.setStoryList(recommendList);
        adapter.setOnItemClickListener(new BasicRvItemListener() {
            @Override
            public void OnItemClickListener(View v, int position) {
                StoryPlayActivity.start(StoryListActivity.this, recommendList, position);
            }

            @Override
            public void OnLongItemClickListener(View v, int position) {
            }
        });
        mRecommendView.setAdapter(adapter);
    }

    @Override
    public void delSuccess() {
        // Drops rows whose id matches storyId, then switches to state 1 if nothing is left.
        for (int i = 0; i < storyList.size(); i++) {
            if (storyList.get(i).getId() == storyId) storyList.remove(i);
        }
        mRefreshView.notifyDataSetChanged();
        if (storyList.isEmpty()) setTipsView(mTipsView, 1, mRefreshView);
    }

    @Override
    public int getStoryId() {
        return storyId;
    }

    @Override
    public void showSubjectList(StorySubjectResponse.SubjectPageBean data) {
    }

    @Override
    public void loading() {
        // The loading state shows only when paging.showsLoading agrees.
        if (paging.showsLoading()) setTipsView(mTipsView, 2, mRefreshView);
    }

    @Override
    public void tips(String msg) {
        // The refresh indicator is stopped even on failure. State 0 is set only when there are no
        // rows to keep showing.
        mRefreshView.onRefreshComplete();
        AppToast.showToast(msg);
        if (storyList.isEmpty()) setTipsView(mTipsView, 0, mRefreshView);
    }

    @Override
    protected StoryListPresenter createPresenter() {
        return new StoryListPresenter(this);
    }
}
