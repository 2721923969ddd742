/*
 * Shows one story subject (its title, intro and optional image) above a paged, pull-to-refresh
 * list of its stories. Teachers with the right permission also see an upload count that opens the
 * upload screen. onCreate reads the subject from the intent and asks the presenter for a page; the
 * presenter builds its request from getStoryParam and reports back through loading, tips and
 * showStoryInfo. The fields current, canNext, isPage and orderField are shared by the refresh,
 * load-more and sort listeners and those callbacks, so each listener sets them before calling
 * loadStoryInfo. Tapping a row remembers it, and on resume refreshType applies counts that other
 * screens leave in shared preferences.
 */
package net.allerex.school.story.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicRvItemListener;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.story.R;
import net.allerex.school.story.R2;
import net.allerex.school.story.StoryPlayActivity;
import net.allerex.school.story.adapter.StoryListAdapter;
import net.allerex.school.story.data.entity.StoryBean;
import net.allerex.school.story.data.entity.StorySubjectBean;
import net.allerex.school.story.data.response.StoryResponse;
import net.allerex.school.story.presenter.SubjectDetailPresenter;
import net.allerex.school.story.ui.CollapsibleTextView;
import net.allerex.school.story.ui.HSChooseView;
import net.allerex.school.story.view.ISubjectDetailView;

public class StorySubjectDetailActivity extends BaseActivity<ISubjectDetailView, SubjectDetailPresenter> implements ISubjectDetailView {
    private static final String TAG = StorySubjectDetailActivity.class.getSimpleName();
    /**
     * Sent as "size" in every list request built by getStoryParam.
     */
    private static final int PAGE_SIZE = 20;
    @BindView(R2.id.story_subject_detail_actionbar)
    BasicToolBar mSubjectToolbar;
    @BindView(R2.id.story_subject_name)
    TextView mSubjectName;
    @BindView(R2.id.story_subject_intro)
    CollapsibleTextView mSubjectIntro;
    @BindView(R2.id.story_subject_image)
    BasicImageView mSubjectImage;
    @BindView(R2.id.story_list_lv)
    BasicRecyclerView mStoryLv;
    @BindView(R2.id.story_upload_detail)
    TextView mUploadDetail;
    @BindView(R2.id.story_list_tipsview)
    BasicTipsView mLoadingView;
    @BindView(R2.id.story_list_srv)
    BasicSwipeRefreshView mSwipeRefreshView;
    @BindView(R2.id.story_best_view)
    HSChooseView mChooseView;

    private StorySubjectBean subject;
    private StoryListAdapter mAdapter;
    private List<StoryBean> storyList;

    private TextView mCommentNum;
    private TextView mPraiseNum;
    private ImageView mLikeImg;
    private TextView mViewNum;
    /**
     * True when a load comes from pull-to-refresh or load-more, so loading() keeps the list on
     * screen instead of switching the tips view; the sort listener sets it back to false.
     */
    private boolean isPage;
    /**
     * 1-based page of the current request. Load-more raises it before loading, and an empty or
     * failed later page lowers it again, so the next load-more asks for the same page.
     */
    private int current = 1;
    /**
     * Copied from the last non-empty response's isNext; while false, load-more does nothing.
     */
    private boolean canNext;
    /**
     * Position of the last tapped row; refreshType updates the StoryBean at this position.
     */
    private int currentPos;
    /**
     * Server sort field sent with each request; the sort listener replaces it.
     */
    private String orderField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_subject_detail_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mSubjectToolbar.getMyToolBar(), null);
        init();
        // The caller must put a StorySubjectBean under this key, because showSubject and
        // getStoryParam read it without a null check.
        subject = (StorySubjectBean) getIntent().getSerializableExtra("type_theme_flag");
        showSubject();
        // Set before the first load because getStoryParam sends it as the sort field.
        orderField = "publishTime";
        presenter.loadStoryInfo();
    }

    private void init() {
        mChooseView.setOnChooseBestListener(onChooseBestListener);
        storyList = new ArrayList<>();
        mStoryLv.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshView.setMyRefreshListener(myRefreshListener);
        mSwipeRefreshView.setMode(3);
    }

    public void showSubject() {
        mSubjectName.setText(subject.getTitle());
        mSubjectIntro.setText(subject.getContent());
        // The image view is hidden when the subject has no image URL.
        if(!StringUtils.isNull(subject.getJpgUrl())){
            mSubjectImage.setVisibility(View.VISIBLE);
            mSubjectImage.setUrl(subject.getJpgUrl(),0);
        }else{
            mSubjectImage.setVisibility(View.GONE);
        }

        // Both the GSCKSCTJ right and the teacher role are needed; otherwise the count and its
        // click-through to the upload screen stay hidden.
        if (RightService.getInstance().hasRight(RightConstants.Common.GSCKSCTJ.toString()) && Utils.isTeacher()) {
            mUploadDetail.setVisibility(View.VISIBLE);
            mUploadDetail.setText(getString(R.string.story_upload_num, subject.getStoryCount() + ""));
        } else {
            mUploadDetail.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.story_upload_detail)
    public void toUploadView(View v) {
        Intent intent = new Intent(this, StroyOpusActivity.class);
        // StroyOpusActivity reads this back with getIntExtra, defaulting to 0.
        intent.putExtra(StroyOpusActivity.THEME_ID, subject.getId());
        startActivity(intent);
    }

    @Override
    protected SubjectDetailPresenter createPresenter() {
        return new SubjectDetailPresenter(this);
    }

    @Override
    public void showStoryInfo(StoryResponse.StoryPageBean data) {
        // For an empty page 1 the tips view is set with code 1. For an empty later page current is
        // stepped back, so the next load-more repeats that page number.
        if (data == null || CollUtils.isNull(data.getRecords())) {
            //第一页就没有数据
            if (current == 1) setTipsView(mLoadingView, 1, mSwipeRefreshView);
            else current--;
            mSwipeRefreshView.onRefreshComplete();
            return;
        }
        // The server's page number is adopted, so the next load-more counts on from it.
        this.current = data.getCurrent();
        canNext = data.isNext();
        mSwipeRefreshView.onRefreshComplete();
        if (!canNext)
            mSwipeRefreshView.setTextInLastPage();
        // Only page 1 clears the list, so refresh and re-sort replace it while load-more appends.
        // After pages 1 and 2 (40 items), a refresh that returns 20 items leaves 20.
        if (current == 1)
            storyList.clear();
        setTipsView(mLoadingView, 3, mSwipeRefreshView);
        storyList.addAll(data.getRecords());
        // The adapter is created once and shares storyList, so later pages only need a change
        // notification.
        if (mAdapter == null) {
            mAdapter = new StoryListAdapter(this);
            mAdapter.setStoryList(storyList);
            mAdapter.setOnItemClickListener(onItemClickListener);
            mSwipeRefreshView.setAdapter(mAdapter, mStoryLv);
        } else {
            mSwipeRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public JsonObject getStoryParam() {
        JsonObject param = new JsonObject();
        param.addProperty("current", current);
        param.addProperty("size", PAGE_SIZE);
        param.addProperty("status", "Y");
        param.addProperty("orderField", orderField);
        param.addProperty("themeId", subject.getId());
        return param;
    }

    @Override
    public void loading() {
        if (!isPage) setTipsView(mLoadingView, 2, mSwipeRefreshView);
    }

    @Override
    public void tips(String msg) {
        // After a failed request, current steps back unless it is already on page 1, so a retried
        // load-more asks for the same page.
        if (current > 1) current--;
        setTipsView(mLoadingView,0,mSwipeRefreshView);
    }

    HSChooseView.OnChooseBestListener onChooseBestListener = new HSChooseView.OnChooseBestListener() {
        @Override
        public void choose(String ordorField) {
            // The chooser's clickTimes and playTimes map to the server fields clickCount and
            // playCount, and any other value is sent unchanged. Changing the sort reloads from
            // page 1 with the loading tip shown.
            if(ordorField.equals("clickTimes")) orderField = "clickCount";
            else if(ordorField.equals("playTimes")) orderField = "playCount";
            else orderField = ordorField;
            isPage = false;
            current = 1;
            presenter.loadStoryInfo();
        }
    };

    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            isPage = true;
            current = 1;
            presenter.loadStoryInfo();
        }

        @Override
        public void OnLoadMore() {
            // Load-more loads only when the last response reported a next page.
            if (canNext) {
                isPage = true;
                current++;
                presenter.loadStoryInfo();
            }
        }
    };

    BasicRvItemListener onItemClickListener = new BasicRvItemListener() {
        @Override
        public void OnItemClickListener(View v, int position) {
            currentPos = position;
            // The clicked view must be a RelativeLayout holding the like, comment and view-count
            // children. They are kept so refreshType can update this row after the player or
            // comment screen returns.
            RelativeLayout likedAndComment = (RelativeLayout) v;
            mPraiseNum = likedAndComment.findViewById(R.id.story_like);
            mLikeImg = likedAndComment.findViewById(R.id.story_like_img);
            mCommentNum = likedAndComment.findViewById(R.id.story_comment);
            mViewNum = likedAndComment.findViewById(R.id.story_views);
            if (v.getId() == R.id.story_like_layout) {
                storyList.get(position).isPraise();
            } else {
                Intent intent = new Intent(StorySubjectDetailActivity.this, StoryPlayActivity.class);
                // The whole list and the tapped position go to the player, so every StoryBean in
                // it must be serializable.
                intent.putExtra("story_list", (Serializable) storyList);
                intent.putExtra("story_pos", position);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        @Override
        public void OnLongItemClickListener(View v, int position) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first, when no row has been tapped yet and the
        // adapter may not exist, so refreshType checks each of these before using it.
        refreshType();
        // Analytics page start and resume here pair with the page end and pause in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's pending work so that no result arrives after the screen is
        // destroyed.
        presenter.unSubscribe();
    }

    /**
     * Each preference flag is reset to 0 after use, so a change made on another screen is applied
     * to the remembered row only once.
     */
    public void refreshType() {
        //获取评论点赞的个数
        int praiseFlag = (int) AppSharPre.get(this, "comment_praise_flag", 0);
        // A praise flag of 12 turns the like icon to its selected image, shows "12", and marks the
        // item praised with a count of 12.
        if (praiseFlag > 0 && mPraiseNum != null && mLikeImg != null) {
            mLikeImg.setBackgroundResource(R.drawable.icon_praise_s);
            mPraiseNum.setText(praiseFlag + "");
            if (mAdapter != null) {
                StoryBean item = (StoryBean) mAdapter.getItem(currentPos);
                item.setPraise(true);
                item.setPraiseCount(praiseFlag);
            }
            AppSharPre.put(this, "comment_praise_flag", 0);
        }

        //获取评论发布后的个数
        int commentFlag = (int) AppSharPre.get(this, "comment_num_flag", 0);
        if(commentFlag > 0 && mCommentNum != null) {
            mCommentNum.setText(commentFlag+"");
            if(mAdapter != null) {
                ((StoryBean)mAdapter.getItem(currentPos)).setDiscussCount(commentFlag);
            }
            AppSharPre.put(this, "comment_num_flag", 0);
        }
        // The first resume after a row was tapped adds one view to the shown text only. The text must
        // be a plain integer or parseInt throws.
        if (mViewNum != null) {
            int num = Integer.parseInt(mViewNum.getText().toString().trim());
            num = num + 1;
            mViewNum.setText(num+"");
            mViewNum = null;
        }

        if(mAdapter == null) return;
        StoryBean storyBean = (StoryBean) mAdapter.getItem(currentPos);
        if (storyBean == null) return;
        // 1 = collected, 2 = uncollected
        int collectFlag = (int) AppSharPre.get(this, "comment_fav_flag", 0);
        if (collectFlag == 1) {
            storyBean.setCollect(true);
        } else if (collectFlag == 2) {
            storyBean.setCollect(false);
        }
        AppSharPre.put(this,"comment_fav_flag",0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
