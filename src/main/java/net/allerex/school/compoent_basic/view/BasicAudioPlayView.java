/*
 * Plays one recording at a time. Taps toggle between callPlay and callRelease: callPlay builds a
 * fresh MediaPlayer and starts it once async preparation finishes, and callRelease frees it. The
 * player field doubles as the playing flag, so stop() nulls it on each path out of playback, and
 * the icon switches between pause and play to match. setParameter releases any current playback
 * before taking a new source.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.school.compoent_basic.R;

/**
 * A recording's play bar: tap to play or stop the audio at the path/URL given by setParameter,
 * with its length in seconds. The listener hears onPlayFinish(false) when playback reaches the
 * end and onPlayFinish(true) when it is stopped or released before that.
 */
public class BasicAudioPlayView extends LinearLayout implements View.OnClickListener {

    public interface OnPlayStateListener {
        void onPlayFinish(boolean isFinish);
    }

    private final ImageView playIcon;
    private final TextView durationView;
    /**
     * Non-null from callPlay until stop(); onClick reads it to choose between play and release.
     */
    private MediaPlayer player;
    private String path;
    private boolean playAvailable = true;
    private OnPlayStateListener listener;

    public BasicAudioPlayView(Context context) {
        this(context, null);
    }

    public BasicAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.basic_audio_play_view, this, true);
        playIcon = findViewById(R.id.basic_audio_play_icon);
        durationView = findViewById(R.id.basic_audio_duration);
        setOnClickListener(this);
    }

    public void setParameter(String path, int duration) {
        callRelease();
        this.path = path;
        // Shows the length in seconds followed by two single quotes, e.g. 12 gives 12''.
        durationView.setText(duration + "''");
    }

    /** false: the bar only shows the length, taps do nothing. */
    public void setPlayAvailable(boolean available) {
        this.playAvailable = available;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!playAvailable) return;
        if (player != null) {
            callRelease();
        } else {
            callPlay();
        }
    }

    public void callPlay() {
        // With no path set there is nothing to play, so the tap is ignored and the icon stays on
        // play.
        if (path == null) return;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Natural completion frees the player without going through callRelease, so
                    // the listener hears false (reached the end) and not also true.
                    stop();
                    if (listener != null) listener.onPlayFinish(false);
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation runs in the background and start happens in onPrepared, so the pause
            // icon appears before the sound begins.
            player.prepareAsync();
            playIcon.setImageResource(R.drawable.basic_record_check_pause);
        } catch (Exception e) {
            // When setDataSource or prepareAsync throws, stop() frees the half-built player and
            // restores the play icon.
            stop();
            AppToast.showToast(R.string.basic_loaded_error);
        }
    }

    public void callRelease() {
        if (player != null) {
            stop();
            if (listener != null) listener.onPlayFinish(true);
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playIcon.setImageResource(R.drawable.basic_record_check_play);
    }
}
