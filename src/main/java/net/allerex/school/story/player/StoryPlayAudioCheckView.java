/*
 * Shows an audio story's play button, circular progress bar and labels, and drives a StoryPlayer
 * obtained by binding to StoryPlayService. setAudioUrl stores the path and binds. Once
 * onServiceConnected runs, the view registers onPlayRecordListener on the player, hands it the
 * path and caches its MediaPlayer. Taps on the button cycle the player through play, pause and
 * resume. The player calls back to refresh the button icon, to set the bar's maximum and start a
 * 100 ms progress loop when prepared, and to forward start and finish events to an
 * OnPlayStateListener. Dragging the bar seeks the cached MediaPlayer.
 */
package net.allerex.school.story.player;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.common.BasicHandler;
import net.allerex.school.compoent_basic.media.util.CircleSeekBar;
import net.allerex.school.story.R;
import net.allerex.school.story.StoryPlayActivity;

public class StoryPlayAudioCheckView extends LinearLayout {
    private MyHandler myHandler;
    private View checkView;
    private Context context;
    private ImageView mPlayBtn;
    private CircleSeekBar mPlaySeekBar;
    /**
     * Cached reference to the player's MediaPlayer, set on connection and refreshed by reSetMedia;
     * the seek listener and the progress loop read it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Kept so onServiceConnected can hand the path over when the binding completes after
     * setAudioUrl.
     */
    private String filePath;
    private TextView mFileName;
    private TextView mFileTime;
    private LinearLayout mStoryInfoLayout;
    private LinearLayout mTimeLayout;
    /**
     * Null until the service connects; until then taps on the play button are ignored.
     */
    private StoryPlayer storyPlayer;
    private StoryPlayService.MyBinder myBinder;
    private MyServiceConnection myServiceConnection;
    private OnPlayStateListener onPlayStateListener;
    private Chronometer mTime;
    private TextView mTotalTime;
    private ImageView mStoryImage;


    public StoryPlayAudioCheckView(Context context) {
        this(context, null);
    }

    public StoryPlayAudioCheckView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context is stored before init runs because init inflates with it and casts it for the
     * handler; the inflated layout then becomes this view's child.
     */
    public StoryPlayAudioCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
        addView(checkView);
    }

    /**
     * Can be called again with a new path: the existing connection is reused and only the player's
     * path changes, which takes effect on its next playAudio.
     */
    public void setAudioUrl(String filePath) {
        this.filePath = filePath;
        initPlayStory();
    }

    /**
     * flag is a View visibility constant such as VISIBLE or GONE, passed straight through.
     */
    public void showInfoLayout(int flag) {
        mStoryInfoLayout.setVisibility(flag);
    }

    public void showTimeLayout(int flag) {
        mTimeLayout.setVisibility(flag);
    }

    public void setName(String name) {
        mFileName.setText(name);
    }

    public void setTime(String time) {
        mFileTime.setText(time);
    }

    public ImageView getStoryImageView() {
        return mStoryImage;
    }

    private void init() {
        // The context must be a StoryPlayActivity, otherwise this cast throws ClassCastException;
        // the handler is only used here to post the progress runnable.
        myHandler = new MyHandler((StoryPlayActivity) context);
        // Inflated without a parent, so the constructor attaches it afterwards with addView.
        checkView = LayoutInflater.from(context).inflate(R.layout.story_audio_check_view, null);
        mFileName = checkView.findViewById(R.id.record_name);
        mFileTime = checkView.findViewById(R.id.record_time);
        mPlayBtn = checkView.findViewById(R.id.record_play_btn);
        mPlaySeekBar = checkView.findViewById(R.id.record_play_seek);
        mStoryInfoLayout = checkView.findViewById(R.id.record_audio_info_layout);
        mTimeLayout = checkView.findViewById(R.id.record_time_layout);
        mTime = checkView.findViewById(R.id.story_detail_time);
        mTotalTime = checkView.findViewById(R.id.story_total_time);
        mStoryImage = checkView.findViewById(R.id.record_story_image);
        mPlaySeekBar.setOnSeekBarChangeListener(circleChangeListener);
        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No player yet means the service has not connected, so the tap does nothing.
                if (storyPlayer != null)
                    storyPlayer.toPlayAudio();
            }
        });
    }


    /**
     * Calls toPlayAudio, so depending on the player's state this starts, pauses or resumes
     * playback.
     */
    public void continuePlay() {
        if (storyPlayer != null) {
            storyPlayer.toPlayAudio();
        }
    }

    private void initPlayStory() {
        // Each view binds once, whether or not the service is already running, so every instance
        // receives its own connection and player.
        if (myServiceConnection == null) {
            //没有这个service
            Intent serviceIntent = new Intent(context, StoryPlayService.class);
            myServiceConnection = new MyServiceConnection();
            context.bindService(serviceIntent, myServiceConnection, Context.BIND_AUTO_CREATE);
        }
        if (storyPlayer != null) storyPlayer.setPlayPath(filePath);
    }

    private long subtime = 0;
    private long beginTime = 0, falgTime = 0, pauseTime = 0;

    /**
     * Maps the player's state to the button background: a pause icon while playing, a play icon
     * before start or when paused.
     */
    private void setStartBtnState() {
        switch (storyPlayer.getPlayState()) {
            case StoryPlayer.PLAYING://正在播放
                if (mPlayBtn != null) mPlayBtn.setBackgroundResource(R.drawable.basic_record_check_pause);
                break;
            case StoryPlayer.PLAYPRE://未开始播放
            case StoryPlayer.PLAYPAUSE://暂停播放
                if (mPlayBtn != null)
                    mPlayBtn.setBackgroundResource(R.drawable.basic_record_check_play);
                break;
        }
    }

    /**
     * 设置进度
     *
     * @param current
     */
    private void setProgress(int current) {
        // current is a position in milliseconds, matching the maximum set in prepared.
        if (mPlaySeekBar != null) mPlaySeekBar.setProgress(current);
        if (mPlaySeekBar != null) {
            mPlaySeekBar.setProgress(current);
        }
    }

    /**
     * 准备完成后设置最大进度并开始刷新进度
     */
    public void prepared() {
        // Runs after the player finishes async preparation, so mediaPlayer is expected to be set;
        // the maximum is the duration in milliseconds, e.g. a 95-second clip gives 95000.
        if (mPlaySeekBar != null) {
            mPlaySeekBar.setProgressMax(mediaPlayer.getDuration());
            myHandler.post(updateThread);
        }
    }

    /**
     * Adds no messages of its own; it only delegates to BasicHandler and serves as the queue for
     * updateThread.
     */
    class MyHandler extends BasicHandler<StoryPlayActivity> {
        public MyHandler(StoryPlayActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(StoryPlayActivity activity, Message msg) {
            super.handleMessage(activity, msg);
        }
    }

    CircleSeekBar.OnSeekBarChangeListener circleChangeListener = new CircleSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(int progress) {
            try {
                // progress is in milliseconds; values above the maximum are ignored, and errors
                // from seeking a player in a bad state are printed and swallowed.
                if (mediaPlayer != null && progress <= mPlaySeekBar.getProgressMax())
                    mediaPlayer.seekTo(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch() {

        }

        @Override
        public void onStopTrackingTouch() {

        }
    };

    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every 100 ms; the loop ends when mediaPlayer is null or when
            // getCurrentPosition throws, because the repost sits after it inside the try.
            if (mediaPlayer != null) {
                try {
                    setProgress(mediaPlayer.getCurrentPosition());
                    myHandler.postDelayed(updateThread, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Bridges player events to the view: state changes refresh the button, preparation starts
     * progress updates, and start and finish are passed to the outer listener.
     */
    StoryPlayer.OnPlayRecordListener onPlayRecordListener = new StoryPlayer.OnPlayRecordListener() {
        @Override
        public void hasPlay() {
            if (onPlayStateListener != null) onPlayStateListener.hasPlay();
        }

        @Override
        public void finish() {
            if (onPlayStateListener != null) onPlayStateListener.finish();
        }

        @Override
        public void updateState() {
            setStartBtnState();
        }

        @Override
        public void onPrepared() {
            prepared();
        }

        @Override
        public void reSetMedia() {
            // Called when the player builds a new MediaPlayer after releasing the old one, so the
            // seek listener and progress loop use the current instance.
            mediaPlayer = null;
            mediaPlayer = storyPlayer.getMediaPlayer();
        }
    };

    public StoryPlayer getStoryPlayer() {
        return storyPlayer;
    }

    public MyServiceConnection getMyServiceConnection() {
        return myServiceConnection;
    }

    /**
     * 连接后台音频播放服务的连接类
     **/
    public class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on the service running in this process and returning its MyBinder
            // from onBind.
            myBinder = (StoryPlayService.MyBinder) service;
            // Without a player this returns early, leaving storyPlayer null so the play button
            // stays inert.
            if (myBinder == null || myBinder.getPlayer() == null)
                return;
            storyPlayer = myBinder.getPlayer();
            // The player holds a single listener, so a later view connecting to the same service
            // replaces this one.
            storyPlayer.setOnPlayRecordListener(onPlayRecordListener);
            storyPlayer.setPlayPath(filePath);
            mediaPlayer = storyPlayer.getMediaPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    public void setOnPlayStateListener(OnPlayStateListener onPlayStateListener) {
        this.onPlayStateListener = onPlayStateListener;
    }

    public interface OnPlayStateListener {
        void hasPlay();

        void finish();
    }

    /**
     * 判断后台服务是否正在运行
     *
     * @param mContext
     * @param className 判断的服务名字
     * @return true 在运行 false 不在运行
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        // Compares the fully qualified class name exactly against at most 30 running services
        // reported by ActivityManager; a null or empty name gives false.
        boolean isRunning = false;
        if ("".equals(className) || className == null) {
            return isRunning;
        }
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
