/*
 * Wraps one MediaPlayer in a three-state machine (PLAYPRE, PLAYING, PLAYPAUSE) and reports changes
 * to a single OnPlayRecordListener. playAudio resets the player, loads the path and prepares
 * asynchronously; the prepared callback starts playback only if the state is still PLAYING.
 * Completion and stopAudio release the MediaPlayer and return to PLAYPRE, and the next playAudio
 * builds a fresh one, telling the listener through reSetMedia.
 */
package net.allerex.school.story.player;

import android.media.MediaPlayer;

import net.allerex.school.compoent_basic.utils.StringUtils;

//故事音频播放器
public class StoryPlayer {
    public static final int PLAYPRE = 0;
    public static final int PLAYING = 1;
    public static final int PLAYPAUSE = 2;
    private MediaPlayer mediaPlayer = null;
    private int playSate = PLAYPRE;
    private String path;
    public OnPlayRecordListener onPlayRecordListener;

    public StoryPlayer() {
        initMediaPlayer();
    }

    private void initMediaPlayer() {
        // From the constructor the listener is still null, so reSetMedia fires only when a
        // released player is recreated; listeners are re-attached on every call.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            if (onPlayRecordListener != null)
                onPlayRecordListener.reSetMedia();
        }
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
    }

    public void setPlayPath(String path) {
        this.path = path;
    }

    public void toPlayAudio() {
        // One toggle for the UI: PLAYPRE starts, PLAYING pauses, PLAYPAUSE resumes.
        switch (playSate) {
            case PLAYPRE:
                playAudio();
                break;
            case PLAYING:
                pauseAudio();
                break;
            case PLAYPAUSE:
                continuePlay();
                break;
        }
    }

    public void playAudio() {
        try {
            initMediaPlayer();
            // With an empty path nothing is loaded and the state stays PLAYPRE, yet the listener
            // still gets updateState and hasPlay.
            if (!StringUtils.isNull(path)) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                // Set before preparation ends; a pause while preparing moves to PLAYPAUSE, so
                // onPrepared will not start and a later continuePlay does.
                playSate = PLAYING;
            }
            if (onPlayRecordListener != null) {
                onPlayRecordListener.updateState();
                onPlayRecordListener.hasPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Reset even when no MediaPlayer existed; finish is reported before the button refresh.
        playSate = PLAYPRE;
        if (onPlayRecordListener != null) {
            onPlayRecordListener.finish();
            onPlayRecordListener.updateState();
        }
    }


    public void pauseAudio() {
        if (playSate == PLAYING) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playSate = PLAYPAUSE;
            if (onPlayRecordListener != null)
                onPlayRecordListener.updateState();
        }
    }

    public void continuePlay() {
        if (playSate == PLAYPAUSE) {
            // In PLAYPAUSE the MediaPlayer is expected to exist, since only completion and
            // stopAudio null it and both move to PLAYPRE.
            mediaPlayer.start();
            playSate = PLAYING;
            if (onPlayRecordListener != null)
                onPlayRecordListener.updateState();
        }
    }

    public int getPlayState() {
        return playSate;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (playSate == PLAYING)
                mediaPlayer.start();
            if (onPlayRecordListener != null)
                onPlayRecordListener.onPrepared();
        }
    };

    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Releases right after playback ends and reports only finish; the next playAudio
            // recreates the player.
            mediaPlayer.release();
            mediaPlayer = null;
            playSate = PLAYPRE;
            if (onPlayRecordListener != null)
                onPlayRecordListener.finish();
        }
    };

    public void setOnPlayRecordListener(OnPlayRecordListener onPlayRecordListener) {
        this.onPlayRecordListener = onPlayRecordListener;
    }

    public interface OnPlayRecordListener {
        void hasPlay();

        void finish();

        void updateState();

        void onPrepared();

        void reSetMedia();
    }

}
