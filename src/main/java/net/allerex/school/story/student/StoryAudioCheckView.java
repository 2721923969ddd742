/*
 * Builds a compound audio player widget: it inflates a layout of name, time, play button, circular
 * seek bar, chronometer, total-time text and an image, and owns one GreenMediaPlayer. The player
 * is created when the view is built. It is tied to the widgets only when setAudioUrl supplies a
 * non-empty path. The play button and continuePlay both call toPlayAudio(1) on that player.
 * Callers toggle the info and time sections and read the image view or player through the public
 * methods.
 */
package net.allerex.school.story.student;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.school.compoent_basic.media.util.CircleSeekBar;
import net.allerex.school.compoent_basic.media.util.GreenMediaPlayer;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.story.R;

public class StoryAudioCheckView extends LinearLayout {
    private Context context;

    private TextView mFileName;
    private TextView mFileTime;
    private ImageView mPlayBtn;
    private CircleSeekBar mPlaySeekBar;

    private View checkView;

    private GreenMediaPlayer mPlayer;
    private LinearLayout mStoryInfoLayout;
    private LinearLayout mTimeLayout;   //显示音频时间
    private Chronometer mTime;   //显示音频时间
    private TextView mTotalTime;   //显示音频时间
    private ImageView mStoryImage; //家长预览 上传的图片
    private String filePath;

    public StoryAudioCheckView(Context context) {
        this(context, null);
    }

    public StoryAudioCheckView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both chain here, so init runs for every construction
     * path.
     */
    public StoryAudioCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // init must run before addView because it creates checkView; reversing the two lines would
        // add a null child.
        init();
        addView(checkView);
    }

    /**
     * Stores the path and at once rebinds the player, so the path must be set before playback is
     * expected.
     */
    public void setAudioUrl(String url) {
        this.filePath = url;
        initPlayStory();
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * info section.
     */
    public void showInfoLayout(int show) {
        mStoryInfoLayout.setVisibility(show);
    }

    public void showTimeLayout(int show) {
        mTimeLayout.setVisibility(show);
    }

    public void setName(String name) {
        mFileName.setText(name);
    }

    public void setTime(String time) {
        mFileTime.setText(time);
    }

    /**
     * Exposes the image widget so the caller can load a picture into it.
     */
    public ImageView getStoryImageView() {
        return mStoryImage;
    }

    private void init() {
        // Inflated with a null parent, so any layout_* attributes on the layout's root are ignored
        // when it is later added with addView.
        checkView = LayoutInflater.from(context).inflate(R.layout.story_audio_check_view, null);
        // The player exists from construction, so getPlayer and setOnPlayListener never see null
        // once the constructor returns.
        mPlayer = new GreenMediaPlayer(context);
        mFileName = (TextView) checkView.findViewById(R.id.record_name);
        mFileTime = (TextView) checkView.findViewById(R.id.record_time);
        mPlayBtn = (ImageView) checkView.findViewById(R.id.record_play_btn);
        mPlaySeekBar = (CircleSeekBar) checkView.findViewById(R.id.record_play_seek);
        mStoryInfoLayout = (LinearLayout) checkView.findViewById(R.id.record_audio_info_layout);
        mTimeLayout = (LinearLayout) checkView.findViewById(R.id.record_time_layout);
        mTime = (Chronometer) checkView.findViewById(R.id.story_detail_time);
        mTotalTime = (TextView) checkView.findViewById(R.id.story_total_time);
        mStoryImage = (ImageView) checkView.findViewById(R.id.record_story_image);


        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same action as continuePlay; the button and the public method share one entry
                // into the player.
                if (mPlayer != null)
                    mPlayer.toPlayAudio(1);
            }
        });
    }

    public void continuePlay() {
        if (mPlayer != null)
            mPlayer.toPlayAudio(1);
    }



    private void initPlayStory() {
        // A null or empty path leaves the player unbound to the widgets and without a play path.
        if (!StringUtils.isNull(filePath)) {
            // Gives the button two drawables, the play and pause icons, for the player to switch
            // between.
            mPlayer.setStartButton(mPlayBtn, R.drawable.icon_story_play, R.drawable.icon_story_pause);
            mPlayer.setCircleSeekBar(mPlaySeekBar);
            mPlayer.setChronometer(mTime);
            mPlayer.setTotalTime(mTotalTime);
            mPlayer.setPlayPath(filePath);
        }
    }


    /**
     * Delegates to the player created in init, so it can be called before setAudioUrl.
     */
    public void setOnPlayListener(GreenMediaPlayer.OnPlayRecordListener listener) {
        mPlayer.setOnPlayRecordListener(listener);
    }

    public GreenMediaPlayer getPlayer() {
        return mPlayer;
    }
}
