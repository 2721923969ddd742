/*
 * Draws a small rounded red badge as a text view and grafts it onto a target view. The badge's own
 * FrameLayout parameters pin it to the top-end corner, which takes effect once it sits in a
 * FrameLayout that also holds the target.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A red count badge (after the open-source BadgeView): setTargetView puts it on the top-right
 * corner of another view; a count of 0 hides it.
 */
public class BasicBadgeView extends AppCompatTextView {

    public BasicBadgeView(Context context) {
        this(context, null);
    }

    public BasicBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        setLayoutParams(lp);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // 4 dp in pixels, e.g. 12 px at density 3; the corner radius is three times that, so a
        // short badge looks like a pill.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(pad * 3);
        bg.setColor(Color.RED);
        setBackground(bg);
        setVisibility(GONE);
    }

    public void setBadgeCount(int count) {
        // Counts above 99 read 99+, and zero or a negative count hides the badge.
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /** Wraps target in a frame (in its place in its parent) that also holds this badge. */
    public void setTargetView(View target) {
        // Detaching from any earlier parent first lets one badge move between targets.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) return;
        // A target already inside a FrameLayout just gets the badge as a sibling drawn on top.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            // Otherwise a new frame takes the target's slot and layout params, and the target
            // fills that frame. A target with no parent gets no badge.
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.setLayoutParams(target.getLayoutParams());
            target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index);
            frame.addView(target);
            frame.addView(this);
        }
    }
}
