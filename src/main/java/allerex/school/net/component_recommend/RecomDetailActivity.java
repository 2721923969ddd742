/*
 * Shows one recommendation and its comments, and lets the user comment on, like and favourite it.
 * onCreate asks the presenter for the detail. showDetail fills the counters and starts the
 * comments at page 1, and showComments adds each page as it arrives. Scrolling the outer
 * NestedScrollView to its end asks for the next page. The presenter reads its inputs back from
 * this activity at call time through getId, getParam, getCommentInfo and getCommentId, so current
 * and commentId must hold the right values before the matching request. Successful actions change
 * the local list and counters and redraw them with showCounts, without reloading the page.
 */
package allerex.school.net.component_recommend;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import allerex.school.net.component_recommend.adapter.RecommCommentAdapter;
import allerex.school.net.component_recommend.data.CommentResponse;
import allerex.school.net.component_recommend.data.RecommCommentResponse;
import allerex.school.net.component_recommend.data.param.CommentParam;
import allerex.school.net.component_recommend.data.param.RecommCommentParam;
import allerex.school.net.component_recommend.presenter.RecomDetailPresenter;
import allerex.school.net.component_recommend.ui.RecommContentView;
import allerex.school.net.component_recommend.view.IRecomDetailView;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.entity.RecomEntity;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.compoent_basic.view.BasicToolBar;

/**
 * description:校园精选详情: the page, then its comments (newest first, the next page when scrolled to
 * the end), with a comment box, like and favourite. A long press on one's own comment offers to
 * delete it. Extra RECOMM_ID (int) names the recommendation.
 */
public class RecomDetailActivity extends BaseActivity<IRecomDetailView, RecomDetailPresenter>
        implements IRecomDetailView, View.OnClickListener {

    /**
     * Extra key for the recommendation id; getId reads it and uses 0 when it is absent.
     */
    public static final String RECOMM_ID = "recomm_id";

    private BasicToolBar mToolBar;
    private RecommContentView mContentView;
    private TextView mCommentNumTv, mLikeTv, mFavTv;
    private EditText mCommentEt;
    private RecommCommentAdapter mCommentAdapter;
    /**
     * The adapter is given this same list, so any change here shows once notifyDataSetChanged is
     * called.
     */
    private List<RecommCommentResponse.CommentBean> comments = new ArrayList<>();
    //评论页码
    private int current = 1;
    /**
     * True while the last comment page said there is a next one. It is cleared before the next
     * request, so several scroll events at the end send only one request.
     */
    private boolean canNext;
    /**
     * commentId holds the comment picked for deletion until delComment reads it and
     * delCommentSuccess removes it from the list.
     */
    private int commentNum, praiseNum, commentId;
    private boolean isPraise, isCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recom_detail_activity);
        mToolBar = (BasicToolBar) findViewById(R.id.recom_detail_toolbar);
        mToolBar.setTitle(R.string.recom_detail_title);
        mContentView = (RecommContentView) findViewById(R.id.recom_detail_content);
        mCommentNumTv = (TextView) findViewById(R.id.recom_detail_comment_num);
        mLikeTv = (TextView) findViewById(R.id.recom_detail_like);
        mFavTv = (TextView) findViewById(R.id.recom_detail_fav);
        mCommentEt = (EditText) findViewById(R.id.recom_detail_comment_et);
        mLikeTv.setOnClickListener(this);
        mFavTv.setOnClickListener(this);
        findViewById(R.id.recom_detail_send_btn).setOnClickListener(this);

        RecyclerView commentRv = (RecyclerView) findViewById(R.id.recom_detail_comment_rv);
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        // The list scrolls with the NestedScrollView rather than on its own, so the end of the
        // comments is detected on the scroll view below.
        commentRv.setNestedScrollingEnabled(false);
        mCommentAdapter = new RecommCommentAdapter(this);
        mCommentAdapter.setCommentBeans(comments);
        mCommentAdapter.setOnItemClick(onCommentLongClick);
        commentRv.setAdapter(mCommentAdapter);

        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.recom_detail_scroll);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(1) is false once the scroll view cannot move further down.
                // Example: with current 1 and canNext true, reaching the end sets canNext to false
                // and current to 2, then asks for page 2 of 20.
                if (canNext && !v.canScrollVertically(1)) {
                    canNext = false;
                    current++;
                    presenter.getComments();
                }
            }
        });

        // Comments are not asked for here; showDetail asks for them once the detail has arrived.
        presenter.getDetail();
    }

    @Override
    public void showDetail(RecomEntity entity) {
        // With no entity, the content view gets isEmpty(true), and neither counts nor comments are
        // loaded.
        if (entity == null) {
            mContentView.isEmpty(true);
            return;
        }
        mToolBar.setTitle(entity.getTitle());
        mContentView.isEmpty(StringUtils.isNull(entity.getUrl()));
        if (!StringUtils.isNull(entity.getUrl())) {
            mContentView.setContentUrl(entity.getUrl());
        }
        commentNum = entity.getCommentinfos();
        praiseNum = entity.getPraise();
        // The server flags count as set only when they equal 1; any other value reads as not liked
        // or not collected.
        isPraise = entity.getIsPraiseMe() == 1;
        isCollect = entity.getIsCollectMe() == 1;
        showCounts();
        // Resets paging so the first comment page replaces the list instead of adding to it.
        current = 1;
        presenter.getComments();
    }

    private void showCounts() {
        mCommentNumTv.setText(getString(R.string.recom_comment_num, commentNum));
        mLikeTv.setText(praiseNum + "");
        Drawable likeDrawable = ContextCompat.getDrawable(this, isPraise ? R.mipmap.basic_comment_like_s : R.mipmap.basic_comment_like_n);
        // setCompoundDrawables draws a drawable only inside its bounds, so the bounds are set to
        // its minimum size first.
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        mLikeTv.setCompoundDrawables(likeDrawable, null, null, null);
        mFavTv.setText(isCollect ? R.string.recom_fav_cancel : R.string.recom_fav);
    }

    @Override
    public void showComments(RecommCommentResponse.CommentPage commentPage) {
        if (commentPage == null) return;
        // The page number is taken from the answer, so later requests follow the page the server
        // actually returned.
        current = commentPage.getCurrent();
        canNext = commentPage.isNext();
        // Page 1 replaces the comments; later pages are added after them.
        if (current == 1) comments.clear();
        if (!CollUtils.isNull(commentPage.getRecords())) comments.addAll(commentPage.getRecords());
        mCommentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.recom_detail_send_btn) {
            // A blank or whitespace-only comment is refused here with a toast, and getCommentInfo
            // sends the same trimmed text.
            if (StringUtils.isNull(mCommentEt.getText().toString().trim())) {
                AppToast.showToast(R.string.recom_comment_empty);
                return;
            }
            presenter.publishComment();
        } else if (id == R.id.recom_detail_like) {
            presenter.addParise();
        } else if (id == R.id.recom_detail_fav) {
            // The favourite button toggles on isCollect: it cancels when the recommendation is
            // already collected and adds it otherwise.
            if (isCollect) {
                presenter.cancelFav();
            } else {
                presenter.addFav();
            }
        }
    }

    /**
     * 长按删除自己的评论
     */
    private BasicRvItemClickListener onCommentLongClick = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View v, int position) {
            RecommCommentResponse.CommentBean bean = comments.get(position);
            // Only the login user's own comments can be deleted; a press on anyone else's comment
            // does nothing.
            if (bean.getLoginId() != getLoginUser().getId()) return;
            // Stored for getCommentId, which delComment reads after OK is pressed in the dialog.
            commentId = bean.getId();
            tipsDialog(getString(R.string.recom_comment_del_tips), new BaseDialogControl() {
                @Override
                public boolean isShowCancelBtn() {
                    return true;
                }

                @Override
                public void okBtnAction() {
                    presenter.delComment();
                }
            });
        }
    };

    @Override
    public void commentSuccess(CommentResponse commentResponse) {
        mCommentEt.setText("");
        // The new comment from the answer goes to the top, keeping the list newest first, and the
        // count goes up by one.
        comments.add(0, commentResponse.data);
        mCommentAdapter.notifyDataSetChanged();
        commentNum++;
        showCounts();
    }

    @Override
    public void delCommentSuccess() {
        // Removes the first comment whose id equals commentId and lowers the count. If no comment
        // matches, neither the list nor the count changes.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId() == commentId) {
                comments.remove(i);
                mCommentAdapter.notifyDataSetChanged();
                commentNum--;
                showCounts();
                return;
            }
        }
    }

    @Override
    public void pariseSuccess() {
        // The like is only ever set, never unset, and the count goes up by one on each success.
        isPraise = true;
        praiseNum++;
        showCounts();
    }

    @Override
    public void favSuccess() {
        isCollect = true;
        showCounts();
        AppToast.showToast(R.string.recom_fav_success);
    }

    @Override
    public void cancelFavSuccess() {
        isCollect = false;
        showCounts();
        AppToast.showToast(R.string.recom_fav_cancel_success);
    }

    @Override
    public int getId() {
        // Returns 0 when the extra is missing.
        return getIntent().getIntExtra(RECOMM_ID, 0);
    }

    @Override
    public CommentParam getCommentInfo() {
        return new CommentParam(getId(), mCommentEt.getText().toString().trim());
    }

    @Override
    public RecommCommentParam getParam() {
        // Pages hold 20 comments; current is the page being asked for.
        return new RecommCommentParam(current, 20, getId());
    }

    @Override
    public int getCommentId() {
        return commentId;
    }

    @Override
    public void tips(String msg) {
        AppToast.showToast(msg);
    }

    @Override
    public void loading() {
        // The page and the comments show as they come; there is no loading state.
    }

    @Override
    protected RecomDetailPresenter createPresenter() {
        return new RecomDetailPresenter(this);
    }
}
