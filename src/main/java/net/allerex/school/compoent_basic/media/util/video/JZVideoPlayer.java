package net.allerex.school.compoent_basic.media.util.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The video player view (after the open-source JiaoZi player): setUp gives the video, startPlay
 * plays it on the surface, stopPlay releases it. One player plays at a time; backPress() ends
 * a full-screen play if one is shown (this player has none, so it always answers false).
 */
public class JZVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    public static final int SCREEN_WINDOW_NORMAL = 0;
    private static JZVideoPlayer current;

    protected final SurfaceView surfaceView;
    protected String url;
    protected MediaPlayer mediaPlayer;
    private SurfaceHolder holder;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static boolean backPress() {
        return false;
    }

    /** url: a file path or URL; screen: SCREEN_WINDOW_NORMAL; the first object is the title. */
    public void setUp(String url, int screen, Object... objects) {
        stopPlay();
        this.url = url;
    }

    public void startPlay() {
        if (url == null) return;
        if (current != null && current != this) current.stopPlay();
        stopPlay();
        current = this;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            if (holder != null) mediaPlayer.setDisplay(holder);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    onStatePlaying();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            stopPlay();
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            onStateNormal();
        }
        if (current == this) current = null;
    }

    protected void onStatePlaying() {
    }

    protected void onStateNormal() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        stopPlay();
    }
}
