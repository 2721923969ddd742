/*
 * A horizontal scroll view with one horizontal LinearLayout as its only child, into which
 * addViewInQueue puts views. After startScroll, step moves the scroll position by speed pixels
 * every 30 ms and wraps at either end, so the strip loops.
 */
package net.allerex.school.leave.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A strip that keeps scrolling the views queued in it, round and round: speed in pixels a step,
 * direction 1 to the right, any other to the left.
 */
public class MarqueeView extends HorizontalScrollView {
    private static final long STEP_MS = 30;
    private final LinearLayout queue;
    private int speed = 1;
    private int direction = 2;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // This is the furthest scroll position. Math.max keeps it at 0 when the queued views
            // are narrower than the strip.
            int end = Math.max(0, queue.getWidth() - getWidth());
            // Direction 1 lowers scrollX, so the content moves right. Any other value raises it.
            int x = getScrollX() + (direction == 1 ? -speed : speed);
            // Past either end it jumps to the other. With end 300 and speed 1, x 301 becomes 0,
            // and x -1 becomes 300.
            if (x > end) x = 0;
            if (x < 0) x = end;
            scrollTo(x, 0);
            // Reschedules itself, so the loop runs until its callbacks are removed.
            postDelayed(this, STEP_MS);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        queue = new LinearLayout(context);
        queue.setOrientation(LinearLayout.HORIZONTAL);
        addView(queue);
    }

    public void addViewInQueue(View view) {
        queue.addView(view);
    }

    public void setScrollSpeed(int speed) {
        this.speed = speed;
    }

    public void setScrollDirection(int direction) {
        this.direction = direction;
    }

    public void startScroll() {
        // Removing first keeps a repeated call from starting a second loop at double speed.
        removeCallbacks(step);
        postDelayed(step, STEP_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop once the view leaves the window.
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
