/*
 * Hosts a single StoryPlayer, created in onCreate, and hands it out through a MyBinder returned
 * from every onBind. All clients bound to one service instance therefore share one player and its
 * one listener slot. The binder's play, pause, continue and stop methods forward to the player and
 * do nothing if it is absent.
 */
package net.allerex.school.story.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class StoryPlayService extends Service {
    private StoryPlayer mPlayer;

    private MyBinder myBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("StoryPlayService", "==onCreate==");
        mPlayer = new StoryPlayer();
        // The null check keeps one binder per service instance; each client gets the same object
        // from onBind.
        if (myBinder == null)
            myBinder = new MyBinder();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }


    public class MyBinder extends Binder implements PlayListener {
        @Override
        public void play() {
            if (mPlayer != null)
                mPlayer.playAudio();
        }

        @Override
        public void pause() {
            if (mPlayer != null) {
                mPlayer.pauseAudio();
            }
        }

        @Override
        public void continuePlay() {
            if (mPlayer != null)
                mPlayer.continuePlay();
        }

        @Override
        public void stopPlay() {
            if (mPlayer != null)
                mPlayer.stopAudio();
        }

        public StoryPlayer getPlayer() {
            return mPlayer;
        }
    }

    public interface PlayListener {

        void play();

        void pause();

        void continuePlay();

        void stopPlay();
    }

}
