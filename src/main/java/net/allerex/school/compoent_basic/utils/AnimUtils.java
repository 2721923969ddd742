/*
 * Runs a frame animation in an image view and stops it again, leaving the view on the first frame.
 */
package net.allerex.school.compoent_basic.utils;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * Frame animations on image views.
 */
public class AnimUtils {

    public static void startAnimation(ImageView imageView, AnimationDrawable animationDrawable) {
        imageView.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    public static void stopAnimation(ImageView imageView, AnimationDrawable animationDrawable) {
        animationDrawable.stop();
        // Without this rewind the view would keep whichever frame was showing at the moment it
        // stopped.
        animationDrawable.selectDrawable(0);
        imageView.setImageDrawable(animationDrawable);
    }
}
