/*
 * Lays a control layer over the base surface player: the play button starts playback, a tap on the
 * video surface stops it, and the state hooks hide the thumbnail and button while playing and show
 * them again on stop. setUp also puts the title on screen.
 */
package net.allerex.school.compoent_basic.media.util.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.allerex.school.compoent_basic.R;

/**
 * The player with its controls: the thumbnail (thumbImageView) and a play button over the video
 * until it plays, and the title.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {
    public ImageView thumbImageView;
    private final ImageView startButton;
    private final TextView titleView;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base constructor has already added the surface, so these inflated views come after
        // it in the FrameLayout and draw on top of it.
        LayoutInflater.from(context).inflate(R.layout.basic_video_player_standard, this, true);
        thumbImageView = findViewById(R.id.basic_video_thumb);
        startButton = findViewById(R.id.basic_video_start);
        titleView = findViewById(R.id.basic_video_title);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlay();
            }
        });
        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping releases the player, so the next tap on the play button prepares the
                // video again from its start.
                stopPlay();
            }
        });
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // The title is the first extra argument; if it is missing or null the label is cleared, as
        // with setUp(path, 0).
        titleView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }

    @Override
    protected void onStatePlaying() {
        thumbImageView.setVisibility(GONE);
        startButton.setVisibility(GONE);
    }

    @Override
    protected void onStateNormal() {
        thumbImageView.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
    }
}
