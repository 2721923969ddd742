/*
 * Plays one recording at a time and keeps optional widgets in step with it: the start button's
 * image, a CircleSeekBar counting milliseconds, a Chronometer and a total-time label. setPlayPath
 * stores the source; the first toPlayAudio(1) builds a MediaPlayer and prepares it asynchronously,
 * and playback starts in onPrepared. Later calls pause or resume, while completion, an error or
 * any other action releases the player. mediaPlayer and prepared are the shared state, and each
 * widget and the listener may be absent.
 */
package net.allerex.school.compoent_basic.media.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plays one recording (path or URL) with its controls: the start button switches between its
 * play and pause pictures, the seek bar and chronometer follow the position, the total time
 * shows the length. toPlayAudio(1) plays or pauses; other values stop.
 */
public class GreenMediaPlayer {

    public interface OnPlayRecordListener {
        void hasPlay();

        void finish();

        void updateState();

        void onPrepared();

        void reSetMedia();
    }

    /**
     * Bound to the main looper, so progress updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private String path;
    private boolean prepared;
    private ImageView startButton;
    private int playRes, pauseRes;
    private CircleSeekBar seekBar;
    private Chronometer chronometer;
    private TextView totalTime;
    private OnPlayRecordListener listener;

    /**
     * Reschedules itself every 100 ms only while playing, so it dies on pause or release and
     * start() has to post it again.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (seekBar != null) seekBar.setProgress(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, 100);
            }
        }
    };

    public GreenMediaPlayer(Context context) {
    }

    public void setStartButton(ImageView button, int playRes, int pauseRes) {
        this.startButton = button;
        this.playRes = playRes;
        this.pauseRes = pauseRes;
    }

    public void setCircleSeekBar(CircleSeekBar seekBar) {
        this.seekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                // The seek bar's max is the duration, so progress is a position in ms; seeking is
                // ignored until the player is prepared.
                if (mediaPlayer != null && prepared) mediaPlayer.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch() {
            }

            @Override
            public void onStopTrackingTouch() {
            }
        });
    }

    public void setChronometer(Chronometer chronometer) {
        this.chronometer = chronometer;
    }

    public void setTotalTime(TextView totalTime) {
        this.totalTime = totalTime;
    }

    public void setOnPlayRecordListener(OnPlayRecordListener listener) {
        this.listener = listener;
    }

    /** A new recording: any playing one is released first. */
    public void setPlayPath(String path) {
        // Releasing first stops the previous recording before the new path takes its place.
        release();
        this.path = path;
        if (listener != null) listener.reSetMedia();
    }

    public void toPlayAudio(int action) {
        // After a stop the player is gone, so the next toPlayAudio(1) prepares again and plays
        // from the start.
        if (action != 1) {
            release();
            return;
        }
        if (mediaPlayer == null) {
            prepare();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (chronometer != null) chronometer.stop();
            updateButton(false);
        } else if (prepared) {
            start();
        }
    }

    private void prepare() {
        // With no path nothing happens, and the listener hears nothing.
        if (path == null) return;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (seekBar != null) seekBar.setProgressMax(mp.getDuration());
                    // Shows minutes and seconds without wrapping hours: 125000 ms gives "02:05"
                    // and 3725000 ms gives "62:05".
                    if (totalTime != null) totalTime.setText(String.format("%02d:%02d", mp.getDuration() / 60000, mp.getDuration() / 1000 % 60));
                    if (listener != null) listener.onPrepared();
                    start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releasing resets the seek bar to 0 and the button to its play image before
                    // the listener's finish.
                    release();
                    if (listener != null) listener.finish();
                }
            });
            // Returns at once; playback starts only in the onPrepared callback above.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("GreenMediaPlayer", "Cannot play recording", e);
            release();
            if (listener != null) listener.finish();
        }
    }

    private void start() {
        mediaPlayer.start();
        if (chronometer != null) {
            // Setting the base back by the current position makes the chronometer resume from it,
            // e.g. 00:30 after a pause at 30 s.
            chronometer.setBase(SystemClock.elapsedRealtime() - mediaPlayer.getCurrentPosition());
            chronometer.start();
        }
        updateButton(true);
        handler.post(progressTask);
        if (listener != null) listener.hasPlay();
    }

    private void updateButton(boolean playing) {
        // While playing, the button shows the pause picture, the action a tap would now take.
        if (startButton != null) startButton.setImageResource(playing ? pauseRes : playRes);
        if (listener != null) listener.updateState();
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        // Only a live player is torn down, so updateButton and updateState fire only when
        // something was actually stopped.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
            if (chronometer != null) chronometer.stop();
            if (seekBar != null) seekBar.setProgress(0);
            updateButton(false);
        }
    }
}
