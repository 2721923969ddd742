/*
 * Opens on one story taken from the list extra and, at start, asks the presenter for the story's
 * detail, its comments and the comment templates. The presenter reads queries and ids from the
 * get...Param and get...Id methods and answers through the show... and ...Success callbacks. Those
 * callbacks change the local story or comments, then showCounts redraws the counts and buttons
 * from the story. The play header is a StoryPlayView placed above the comment rows.
 */
package net.allerex.school.story;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.CommentItemView;
import net.allerex.school.story.data.entity.StoryBean;
import net.allerex.school.story.data.entity.StoryComment;
import net.allerex.school.story.data.entity.TemptBean;
import net.allerex.school.story.data.response.CommentTemptResponse;
import net.allerex.school.story.data.response.StoryCommentResponse;
import net.allerex.school.story.player.StoryPlayAudioCheckView;
import net.allerex.school.story.player.StoryPlayView;
import net.allerex.school.story.player.StoryPlayer;
import net.allerex.school.story.presenter.StoryPlayPresenter;
import net.allerex.school.story.view.IStoryPlayView;

/**
 * Plays one story of a list ("story_list", "story_pos"): its header (audio through the bound
 * StoryPlayService, video or image), its comments with templates, likes and favourites. Counts
 * changed here go to AppSharPre ("comment_praise_flag", "comment_num_flag", "comment_fav_flag")
 * for the list that opened it.
 */
public class StoryPlayActivity extends BaseActivity<IStoryPlayView, StoryPlayPresenter> implements IStoryPlayView {
    public static final String STORY_LIST = "story_list", STORY_POS = "story_pos";
    private StoryPlayView mPlayView;
    private ListView mCommentLv;
    private EditText mCommentEt;
    private TextView mLikeBtn, mFavBtn;
    private StoryBean story;
    private final List<StoryComment> comments = new ArrayList<>();
    private final List<TemptBean> templates = new ArrayList<>();
    private CommentAdapter mAdapter;
    private int commentId;

    /** Opens the play screen on the story at pos of a loaded list. */
    public static void start(Context context, List<StoryBean> storyList, int pos) {
        Intent intent = new Intent(context, StoryPlayActivity.class);
        // Copied into an ArrayList so it can travel as a Serializable extra. Later changes to the
        // caller's list do not reach the intent.
        intent.putExtra(STORY_LIST, new ArrayList<>(storyList));
        intent.putExtra(STORY_POS, pos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_play_activity);
        List<StoryBean> storyList = (List<StoryBean>) getIntent().getSerializableExtra(STORY_LIST);
        // Needs the list extra as set by start; the position defaults to 0.
        story = storyList.get(getIntent().getIntExtra(STORY_POS, 0));
        BasicToolBar toolBar = findViewById(R.id.story_play_actionbar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        toolBar.setTitle(story.getTitle());
        mCommentLv = findViewById(R.id.story_play_comment_lv);
        mCommentEt = findViewById(R.id.story_play_comment_et);
        mLikeBtn = findViewById(R.id.story_play_like_btn);
        mFavBtn = findViewById(R.id.story_play_fav_btn);
        mPlayView = new StoryPlayView(this);
        mPlayView.setOnPlayListener(onPlayStateListener);
        mPlayView.setStory(story);
        // Added as a header, so ListView positions include it: position 0 is the header. That is
        // why the long-press handler reads items through parent.getItemAtPosition rather than
        // comments.get(position).
        mCommentLv.addHeaderView(mPlayView);
        mAdapter = new CommentAdapter();
        mCommentLv.setAdapter(mAdapter);
        mCommentLv.setOnItemLongClickListener(onCommentLongClick);
        findViewById(R.id.story_play_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is refused before any request; publishCommentParam
                // trims the same way.
                if (StringUtils.isNull(mCommentEt.getText().toString().trim())) {
                    AppToast.showToast(R.string.story_comment_empty);
                    return;
                }
                presenter.comment();
            }
        });
        findViewById(R.id.story_play_temp_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTemplate();
            }
        });
        mLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A like cannot be undone here; a second tap only shows a toast.
                if (story.isPraise()) AppToast.showToast(R.string.story_praised);
                else presenter.parise();
            }
        });
        mFavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles on the story's current collect flag, which favSuccess and
                // delFavSuccess flip.
                if (story.isCollect()) presenter.delFavStory();
                else presenter.favStory();
            }
        });
        // The first counts come from the passed list entry.
        showCounts();
        presenter.getStoryDetail();
        presenter.requestCommentList();
        presenter.getCommentTemp();
    }

    private void showCounts() {
        mPlayView.setCommentNum(story.getDiscussCount());
        mPlayView.setPraiseNum(story.getPraiseCount());
        mLikeBtn.setText(getString(R.string.story_play_like, story.getPraiseCount()));
        mLikeBtn.setSelected(story.isPraise());
        mFavBtn.setText(story.isCollect() ? R.string.story_fav_cancel : R.string.story_fav);
    }

    private void chooseTemplate() {
        // Templates arrive asynchronously from getCommentTemp. Until they do, or when there are
        // none, a toast shows instead of the dialog.
        if (CollUtils.isNull(templates)) {
            AppToast.showToast(R.string.story_comment_no_temp);
            return;
        }
        String[] items = new String[templates.size()];
        for (int i = 0; i < items.length; i++) items[i] = templates.get(i).getContent();
        new AlertDialog.Builder(this).setTitle(R.string.story_comment_temp)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing a template replaces the typed text rather than appending to it.
                        mCommentEt.setText(templates.get(which).getContent());
                    }
                }).show();
    }

    /** A long press on one's own comment asks, then deletes it. */
    private final AdapterView.OnItemLongClickListener onCommentLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final StoryComment comment = (StoryComment) parent.getItemAtPosition(position);
            // The header row has no data, so comment is null there. Returning false for it, or for
            // another user's comment, means only the author's own comments offer deletion.
            if (comment == null || comment.getUserId() != getLoginUser().getId()) return false;
            tipsDialog(getString(R.string.story_comment_del_tips), new BaseDialogControl() {
                @Override
                public void okBtnAction() {
                    super.okBtnAction();
                    // commentId is what getCommentId returns, so it is set before deleteComment.
                    commentId = comment.getId();
                    presenter.deleteComment();
                }

                @Override
                public boolean isShowCancelBtn() {
                    return true;
                }
            });
            return true;
        }
    };

    private final StoryPlayAudioCheckView.OnPlayStateListener onPlayStateListener = new StoryPlayAudioCheckView.OnPlayStateListener() {
        @Override
        public void hasPlay() {
            // Each play reported by the audio view asks the presenter to raise the play count.
            presenter.setPlayNum();
        }

        @Override
        public void finish() {
        }
    };

    @Override
    public void showCommentList(StoryCommentResponse.CommentPageBean data) {
        comments.clear();
        // The whole list is replaced each time; getCommentParam asks for one page of up to 100.
        if (data != null && data.getRecords() != null) comments.addAll(data.getRecords());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTempList(CommentTemptResponse.CommentTempPageBean data) {
        templates.clear();
        if (data != null && data.getRecords() != null) templates.addAll(data.getRecords());
    }

    @Override
    public void pariseSuccess() {
        story.setPraise(true);
        // The count is raised locally by one rather than re-read, and the new total is stored
        // under the praise key.
        story.setPraiseCount(story.getPraiseCount() + 1);
        AppSharPre.put(this, "comment_praise_flag", story.getPraiseCount());
        showCounts();
    }

    @Override
    public void favSuccess() {
        story.setCollect(true);
        // The fav key holds 1 after adding; delFavSuccess stores 2 after removing.
        AppSharPre.put(this, "comment_fav_flag", 1);
        AppToast.showToast(R.string.story_fav_success);
        showCounts();
    }

    @Override
    public void delFavSuccess() {
        story.setCollect(false);
        AppSharPre.put(this, "comment_fav_flag", 2);
        AppToast.showToast(R.string.story_fav_cancel_success);
        showCounts();
    }

    @Override
    public void delCommentSuccess() {
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId() == commentId) comments.remove(i);
        }
        // The floor at 0 keeps the shown count from going negative.
        story.setDiscussCount(Math.max(0, story.getDiscussCount() - 1));
        commentCountChanged();
    }

    @Override
    public void commenSuccess(StoryComment comment) {
        mCommentEt.setText("");
        // A returned comment goes to the top of the list. The count still rises when no comment
        // object comes back.
        if (comment != null) comments.add(0, comment);
        story.setDiscussCount(story.getDiscussCount() + 1);
        commentCountChanged();
    }

    private void commentCountChanged() {
        // Shared by add and delete: redraws the rows, stores the new count under the comment-count
        // key and refreshes the header counts.
        mAdapter.notifyDataSetChanged();
        AppSharPre.put(this, "comment_num_flag", story.getDiscussCount());
        showCounts();
    }

    @Override
    public void commenHasKeyword() {
        AppToast.showToast(R.string.story_comment_keyword);
    }

    @Override
    public JsonObject getCommentParam() {
        JsonObject param = new JsonObject();
        param.addProperty("storyId", story.getId());
        param.addProperty("current", 1);
        param.addProperty("size", 100);
        return param;
    }

    @Override
    public JsonObject getTempParam() {
        JsonObject param = new JsonObject();
        param.addProperty("current", 1);
        param.addProperty("size", 50);
        return param;
    }

    @Override
    public int getStoryId() {
        return story.getId();
    }

    @Override
    public JsonObject publishCommentParam() {
        JsonObject param = new JsonObject();
        param.addProperty("storyId", story.getId());
        param.addProperty("content", mCommentEt.getText().toString().trim());
        return param;
    }

    @Override
    public JsonObject getFavParam() {
        JsonObject param = new JsonObject();
        param.addProperty("storyId", story.getId());
        return param;
    }

    @Override
    public int getCommentId() {
        return commentId;
    }

    @Override
    public void loading() {
    }

    @Override
    public void tips(String msg) {
        AppToast.showToast(msg);
    }

    @Override
    protected StoryPlayPresenter createPresenter() {
        return new StoryPlayPresenter(this);
    }

    /** The audio stops with the screen; the service goes when its last client unbinds. */
    @Override
    protected void onDestroy() {
        // Audio is stopped and the connection unbound before super.onDestroy; either step is
        // skipped when the play view returns null for it.
        StoryPlayer player = mPlayView.getPlayer();
        if (player != null) player.stopAudio();
        if (mPlayView.getServiceConnection() != null) unbindService(mPlayView.getServiceConnection());
        super.onDestroy();
    }

    class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return comments.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row only if it is a CommentItemView; otherwise a new one is
            // created.
            CommentItemView view = convertView instanceof CommentItemView ? (CommentItemView) convertView : new CommentItemView(StoryPlayActivity.this);
            StoryComment comment = comments.get(position);
            view.setUserIcon(comment.getHeadPic());
            view.setPublishName(comment.getUserName());
            view.setContent(comment.getContent());
            view.setTime(DateUtil.timeConvert(comment.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // Floor numbers count down from the top: with 5 comments, row 0 is floor 5 and the
            // last row is floor 1.
            view.setLouceng(getString(R.string.story_comment_floor, comments.size() - position));
            return view;
        }
    }
}
