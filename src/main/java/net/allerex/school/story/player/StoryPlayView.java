/*
 * Fills a story detail header from a StoryBean and chooses which media widget to show by its media
 * type. "mp3" shows the embedded StoryPlayAudioCheckView with a cover image, "mp4" sets up the
 * video player with a thumbnail, and any other value shows only a static picture if one exists.
 * Title, speaker, class, content, date, helper, theme and avatar are set after the media branch in
 * every case. play() starts or toggles the matching player, and the getters expose the audio
 * view's player and service connection to the hosting screen.
 */
package net.allerex.school.story.player;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.media.util.video.JZVideoPlayerStandard;
import net.allerex.school.compoent_basic.oss.OSSUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.story.R;
import net.allerex.school.story.data.entity.StoryBean;
import net.allerex.school.story.ui.CollapsibleTextView;

public class StoryPlayView extends LinearLayout {
    private TextView mStoryClassName;
    private TextView mStorySpeakerName;
    private CollapsibleTextView mStoryContent;
    private TextView mStoryDate;
    private TextView mHelpUser;
    private TextView mStoryName;
    private TextView mStoryTheme;
    private BasicImageView mStoryImage;
    private JZVideoPlayerStandard mVideoPlayView;
    private StoryBean story;

    private Context context;
    private StoryPlayAudioCheckView mAudioCheckView;
    private BasicImageView mUserImage;
    private StoryPlayAudioCheckView.OnPlayStateListener onPlayStateListener;
    private TextView mCommentNum;
    private TextView mPraiseNum;
    private OnClickListener onClickListener;

    public StoryPlayView(@NonNull Context context) {
        this(context, null);
    }

    public StoryPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryPlayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Must run before play, setPraiseNum or getServiceConnection are useful, since they read story
     * or state created here.
     */
    public void setStory(StoryBean story) {
        this.story = story;
        setStoryValue();
    }

    /**
     * Only stored; setStoryValue passes it to the audio view, so it must be set before setStory to
     * take effect.
     */
    public void setOnPlayListener(StoryPlayAudioCheckView.OnPlayStateListener onPlayStateListener) {
        this.onPlayStateListener = onPlayStateListener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
        mStorySpeakerName.setOnClickListener(l);
    }

    private void init() {
        // Inflating with this as root attaches the children directly, so findViewById below finds
        // them on this view.
        LayoutInflater.from(context).inflate(R.layout.story_play_top_view, this);
        mStorySpeakerName = (TextView) findViewById(R.id.story_speaker);
        mStoryClassName = (TextView) findViewById(R.id.story_class_name);
        mStoryContent = (CollapsibleTextView) findViewById(R.id.story_play_intro);
        mStoryDate = (TextView) findViewById(R.id.story_date);
        mHelpUser = (TextView) findViewById(R.id.story_help);
        mStoryName = (TextView) findViewById(R.id.story_play_name);
        mStoryTheme = (TextView) findViewById(R.id.story_play_theme);
        mStoryImage = (BasicImageView) findViewById(R.id.story_image_view);
        mAudioCheckView = (StoryPlayAudioCheckView) findViewById(R.id.story_audio_play_view);
        mVideoPlayView = (JZVideoPlayerStandard) findViewById(R.id.story_video_play_view);
        mUserImage = (BasicImageView) findViewById(R.id.story_user_icon);
        mCommentNum = (TextView) findViewById(R.id.story_play_comment_num);
        mPraiseNum = (TextView) findViewById(R.id.story_play_fav_pairse_num);
    }

    private void setStoryValue() {
        String picUrl = null;
        // Type matching is exact and case-sensitive; a null or empty type falls through to the
        // picture-only branch.
        if (!StringUtils.isNull(story.getMediaType()) && story.getMediaType().equals("mp3")) {//音频
            picUrl = story.getJpgUrl();
            // A cover url containing ALI_PATH has it replaced by ALI_IMAGE_PATH and "@10p"
            // appended; other urls are loaded unchanged.
            if (!StringUtils.isNull(picUrl) && picUrl.contains(OSSUtils.ALI_PATH))
                picUrl = picUrl.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "@10p";
            // Loaded with the application context, so the Glide request is not tied to this view's
            // activity lifecycle.
            Glide.with(context.getApplicationContext()).load(picUrl).into(mAudioCheckView.getStoryImageView());
            mAudioCheckView.setVisibility(VISIBLE);
            mVideoPlayView.setVisibility(GONE);
            mAudioCheckView.getStoryImageView().setVisibility(VISIBLE);
            mAudioCheckView.showInfoLayout(GONE);
            // This starts the service binding inside the audio view; the listener is handed over
            // right after.
            mAudioCheckView.setAudioUrl(story.getMediaUrl());
            mAudioCheckView.setOnPlayStateListener(onPlayStateListener);
        } else if (!StringUtils.isNull(story.getMediaType()) && story.getMediaType().equals("mp4")) {
            picUrl = story.getJpgUrl();
            if (!StringUtils.isNull(picUrl) && picUrl.contains(OSSUtils.ALI_PATH))
                picUrl = picUrl.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "@10p";
            Glide.with(context.getApplicationContext()).load(picUrl).into(mVideoPlayView.thumbImageView);
            mVideoPlayView.setVisibility(VISIBLE);
            mAudioCheckView.setVisibility(GONE);
            mVideoPlayView.setUp(story.getMediaUrl(), 0, story.getTitle());
        } else {
            picUrl = story.getJpgUrl();
            // With no picture url the image view is hidden rather than left showing an earlier
            // story's image.
            if (StringUtils.isNull(picUrl)) {
                mStoryImage.setVisibility(GONE);
            } else {
                mStoryImage.setVisibility(VISIBLE);
                if (picUrl.contains(OSSUtils.ALI_PATH))
                    picUrl = picUrl.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH);
                mStoryImage.setUrl(picUrl, 0);
            }
            mVideoPlayView.setVisibility(GONE);
            mAudioCheckView.setVisibility(GONE);
        }

        mStoryName.setText(story.getTitle());
        mStorySpeakerName.setText(story.getSpeaker());
        mStoryClassName.setText(story.getClassName());
        mStoryContent.setText(story.getContent());
        // publishTime is formatted by DateUtil with the pattern yyyy-MM-dd.
        mStoryDate.setText(DateUtil.timeConvert(story.getPublishTime(), "yyyy-MM-dd"));
        mHelpUser.setText(context.getString(R.string.story_help_name, story.getHelpUser()));
        // String concatenation turns a null theme name into "#null".
        mStoryTheme.setText("#" + story.getThemeName());
        String headPic = story.getHeadPic();
        // The avatar is only set when a url is present; the rewritten url gets "@50p" appended.
        if (!TextUtils.isEmpty(headPic)) {
            if (headPic.contains(OSSUtils.ALI_PATH))
                headPic = headPic.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "@50p";
            mUserImage.setUrl(headPic, 100);
        }
    }

    public void play() {
        // No media type means nothing to play; for "mp3" the audio view toggles start, pause or
        // resume.
        if (StringUtils.isNull(story.getMediaType())) return;
        if (story.getMediaType().equals("mp3")) {//音频
            mAudioCheckView.continuePlay();
        } else if (story.getMediaType().equals("mp4")) {
            mVideoPlayView.startPlay();
        }
    }

    /**
     * Returns null if there is no audio view or its service has not connected yet.
     */
    public StoryPlayer getPlayer() {
        if (mAudioCheckView == null) return null;
        return mAudioCheckView.getStoryPlayer();
    }

    public StoryPlayAudioCheckView.MyServiceConnection getServiceConnection() {
        // May return null: the connection is created on the first setAudioUrl call, so it is null
        // until then (for example for a video story).
        return mAudioCheckView.getMyServiceConnection();
    }

    public void setCommentNum(int num) {
        // num is turned into text, e.g. 12 becomes "12", and inserted into the resource format.
        mCommentNum.setText(context.getString(R.string.story_play_comment_num, "" + num));
    }

    public void setPraiseNum(int num) {
        // The second value comes from the story's click count, so setStory must have been called.
        mPraiseNum.setText(context.getString(R.string.story_play_like_fav_num, "" + num, "" + story.getClickCount()));
    }

}
