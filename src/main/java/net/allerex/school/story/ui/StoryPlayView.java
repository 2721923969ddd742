/*
 * Story header for a play screen. The constructors inflate a layout and cache its child views, and
 * setStory then fills those views and shows an audio player, a video player or a still image
 * according to the story's media type. play, setPraiseNum and setStory all read the story, so
 * setStory has to come first. setOnPlayListener should be called before setStory, because the
 * listener reaches the audio view only while setStory runs.
 */
package net.allerex.school.story.ui;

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
import net.allerex.school.compoent_basic.media.util.GreenMediaPlayer;
import net.allerex.school.compoent_basic.media.util.video.JZVideoPlayerStandard;
import net.allerex.school.compoent_basic.oss.OSSUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.story.R;
import net.allerex.school.story.data.entity.StoryBean;
import net.allerex.school.story.student.StoryAudioCheckView;

@Deprecated
public class StoryPlayView extends LinearLayout {
    private TextView mStorySpeakerName;
    private CollapsibleTextView mStoryContent;
    private TextView mStoryClassName;
    private TextView mStoryDate;
    private TextView mHelpUser;
    private TextView mStoryName;
    private TextView mStoryTheme;
    private TextView mCommentNum;
    private TextView mPraiseNum;
    private StoryAudioCheckView mAudioCheckView;
    private JZVideoPlayerStandard mVideoPlayView;
    private BasicImageView mUserImage;
    private BasicImageView mStoryImage;

    /**
     * Stays null until setStory is called.
     */
    private StoryBean story;
    private Context context;
    /**
     * Stored here, but the listener is attached only to the speaker name view.
     */
    private View.OnClickListener onClickListener;
    private GreenMediaPlayer.OnPlayRecordListener onPlayRecordListener;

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

    public void setStory(StoryBean story) {
        this.story = story;
        setStoryValue();
    }

    public void setOnPlayListener(GreenMediaPlayer.OnPlayRecordListener onPlayRecordListener) {
        this.onPlayRecordListener = onPlayRecordListener;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        mStorySpeakerName.setOnClickListener(onClickListener);
    }

    /**
     * Every constructor chains into the three-argument one, so this runs exactly once per
     * instance.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.story_play_top_view, this);
        mStorySpeakerName = (TextView) findViewById(R.id.story_speaker);
        mStoryClassName = (TextView) findViewById(R.id.story_class_name);
        mStoryContent = (CollapsibleTextView) findViewById(R.id.story_play_intro);
        mStoryDate = (TextView) findViewById(R.id.story_date);
        mHelpUser = (TextView) findViewById(R.id.story_help);
        mStoryName = (TextView) findViewById(R.id.story_play_name);
        mStoryTheme = (TextView) findViewById(R.id.story_play_theme);
        mStoryImage = (BasicImageView) findViewById(R.id.story_image_view);
        mAudioCheckView = (StoryAudioCheckView) findViewById(R.id.story_audio_play_view);
        mVideoPlayView = (JZVideoPlayerStandard) findViewById(R.id.story_video_play_view);
        mUserImage = (BasicImageView) findViewById(R.id.story_user_icon);
        mCommentNum = (TextView) findViewById(R.id.story_play_comment_num);
        mPraiseNum = (TextView) findViewById(R.id.story_play_fav_pairse_num);
    }

    private void setStoryValue() {
        // Audio case. A cover URL that contains OSSUtils.ALI_PATH gets that segment swapped for
        // ALI_IMAGE_PATH and "@10p" appended; a URL without it is loaded unchanged.
        if (!StringUtils.isNull(story.getMediaType()) && story.getMediaType().equals("mp3")) {
            String url = story.getJpgUrl();
            if (url != null && url.contains(OSSUtils.ALI_PATH)) {
                url = url.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "@10p";
            }
            // Loading through the application context ties the Glide request to the application
            // lifecycle rather than to the hosting screen.
            Glide.with(context.getApplicationContext()).load(url).into(mAudioCheckView.getStoryImageView());
            mAudioCheckView.setVisibility(VISIBLE);
            mVideoPlayView.setVisibility(GONE);
            mAudioCheckView.getStoryImageView().setVisibility(VISIBLE);
            mAudioCheckView.showInfoLayout(GONE);
            mAudioCheckView.setAudioUrl(story.getMediaUrl());
            // The listener is passed on only at this point, so a setOnPlayListener call made
            // afterwards reaches the audio view only on the next setStory.
            mAudioCheckView.setOnPlayListener(onPlayRecordListener);
        } else if (!StringUtils.isNull(story.getMediaType()) && story.getMediaType().equals("mp4")) {
            String url = story.getJpgUrl();
            if (url != null && url.contains(OSSUtils.ALI_PATH)) {
                url = url.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "@10p";
            }
            Glide.with(context.getApplicationContext()).load(url)
                    .into(mVideoPlayView.thumbImageView);
            mVideoPlayView.setVisibility(VISIBLE);
            mAudioCheckView.setVisibility(GONE);
            mVideoPlayView.setUp(story.getMediaUrl(), 0, story.getTitle());
        } else {
            String url = story.getJpgUrl();
            if (StringUtils.isNull(url)) {
                mStoryImage.setVisibility(GONE);
            } else {
                mStoryImage.setVisibility(VISIBLE);
                if (url.contains(OSSUtils.ALI_PATH)) {
                    url = url.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH);
                }
                mStoryImage.setUrl(url, 0);
            }
            mVideoPlayView.setVisibility(GONE);
            mAudioCheckView.setVisibility(GONE);
        }

        mStoryName.setText(story.getTitle());
        mStorySpeakerName.setText(story.getSpeaker());
        mStoryClassName.setText(story.getClassName());
        mStoryContent.setText(story.getContent());
        // The publish time is shown as a date only, in the form year-month-day.
        mStoryDate.setText(DateUtil.timeConvert(story.getPublishTime(), "yyyy-MM-dd"));
        mHelpUser.setText(context.getString(R.string.story_help_name, story.getHelpUser()));
        // The theme name is shown with a leading "#", so a theme "Animals" is displayed as
        // "#Animals".
        mStoryTheme.setText("#" + story.getThemeName());
        String head = story.getHeadPic();
        // The avatar is loaded only for a non-empty URL, with "@50p" appended after the path swap;
        // otherwise mUserImage keeps whatever it showed before.
        if (!TextUtils.isEmpty(head)) {
            if (head.contains(OSSUtils.ALI_PATH)) {
                head = head.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "@50p";
            }
            mUserImage.setUrl(head, 100);
        }
    }

    /**
     * Returns early when there is no media type; any type other than "mp3" or "mp4" also does
     * nothing.
     */
    public void play() {
        if (StringUtils.isNull(story.getMediaType())) return;
        if (story.getMediaType().equals("mp3")) {
            mAudioCheckView.continuePlay();
        } else if (story.getMediaType().equals("mp4")) {
            mVideoPlayView.startPlay();
        }
    }

    /**
     * Returns the audio view's player even when the current story is a video or has no media.
     */
    public GreenMediaPlayer getPlayer() {
        if (mAudioCheckView == null) return null;
        return mAudioCheckView.getPlayer();
    }

    public void setCommentNum(int num) {
        // The count is turned into text for the format argument, so 12 becomes "12".
        mCommentNum.setText(context.getString(R.string.story_play_comment_num, num + ""));
    }

    public void setPraiseNum(int num) {
        // The format takes two arguments, the given praise count and the story's click count, so
        // setStory must have been called first.
        mPraiseNum.setText(context.getString(R.string.story_play_like_fav_num, num + "", story.getClickCount() + ""));
    }
}
