/*
 * Shows an audio attachment as a duration label next to an icon whose frame animation runs during
 * playback. addAudioFile sets the label from a WorkFileBean, and playing and stop start and halt
 * the animation while tracking the flag that isPlaying reports.
 */
package net.allerex.school.homework.view.item;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.WorkFileBean;

public class AudioItemView extends RelativeLayout {
    private AnimationDrawable mAnimation;
    private TextView mTimeTv;
    private ImageView mIconIv;
    private boolean isPlaying;
    private Context context;

    public AudioItemView(Context context) {
        this(context, null);
    }

    public AudioItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.homework_audio_item, this);
        mIconIv = findViewById(R.id.homework_audio_play_ivPlaying);
        mTimeTv = findViewById(R.id.homework_audio_play_tvDuration);
        // The layout must give the icon an AnimationDrawable; it is stopped here so that each new
        // item starts idle.
        mAnimation = (AnimationDrawable) mIconIv.getDrawable();
        mAnimation.stop();
    }

    public void addAudioFile(WorkFileBean workFileBean) {
        String timeString;
        // A duration over 60 is formatted as minutes and seconds, and 60 or less as seconds only;
        // either way it is scaled by 1000 before formatting, and a result such as 01:15 becomes
        // 01'15'' after the colon swap and the suffix.
        if (workFileBean.getDuration() > 60) {
            timeString = DateUtil.timeConvert(workFileBean.getDuration() * 1000, "mm:ss");
        } else {
            timeString = DateUtil.timeConvert(workFileBean.getDuration() * 1000, "ss");
        }
        if (timeString.contains(":")) {
            timeString = timeString.replace(":", "'");
        }
        mTimeTv.setText(timeString + "''");
    }

    public void playing() {
        if (mAnimation != null && !mAnimation.isRunning()) {
            isPlaying = true;
            mAnimation.start();
        }
    }

    public void stop() {
        if (mAnimation != null && mAnimation.isRunning()) {
            isPlaying = false;
            mAnimation.stop();
            // After stopping, the frame at index 2 is shown; the flag changes only when the
            // animation actually switches state.
            mAnimation.selectDrawable(2);
        }
    }

    public boolean isPlaying(){
        return isPlaying;
    }
}
