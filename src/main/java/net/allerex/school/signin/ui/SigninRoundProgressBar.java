/*
 * Draws a progress ring behind two stacked, centred text views. setMax and setProgress update the
 * two int fields, and each of them (and the constructor) rewrites the percentage text and
 * invalidates. onDraw then repaints both arcs from those same fields.
 */
package net.allerex.school.signin.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A ring that fills with progress out of max, with the percentage and a caption in its middle.
 */
public class SigninRoundProgressBar extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final TextView percentView;
    private final TextView contentView;
    private int max = 100;
    private int progress;

    public SigninRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // A LinearLayout skips onDraw unless this flag is cleared, so without it no ring would be
        // painted.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        // An 8dp stroke; onDraw insets the oval by half of it so the ring is not clipped at the
        // view's edge.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        percentView = new TextView(context);
        percentView.setTextColor(Color.BLACK);
        percentView.setTextSize(18);
        contentView = new TextView(context);
        contentView.setTextColor(Color.GRAY);
        contentView.setTextSize(12);
        addView(percentView);
        addView(contentView);
        showPercent();
    }

    /** @throws IllegalArgumentException when max is not above 0 */
    public void setMax(int max) {
        if (max <= 0) {
            throw new IllegalArgumentException("max must be above 0: " + max);
        }
        this.max = max;
        showPercent();
    }

    public void setProgress(int progress) {
        // Clamped against the current max: with max 100, setProgress(130) stores 100 and -5 stores
        // 0. setMax does not clamp again, so set max before progress.
        this.progress = Math.max(0, Math.min(progress, max));
        showPercent();
    }

    public void setTextContent(String text) {
        contentView.setText(text);
    }

    private void showPercent() {
        // Integer arithmetic truncates: progress 2 of max 3 shows "66%". max cannot be 0 because
        // it starts at 100 and setMax rejects values of 0 or less.
        percentView.setText(progress * 100 / max + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Uses the largest centred square, shrunk by half the stroke on each side. A 200x120 view
        // with an 8px stroke gives size 120 and an oval spanning x 44..156, y 4..116.
        oval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        paint.setColor(0xFFE5E5E5);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF1AB99B);
        // The sweep starts at -90 degrees (the top) and grows clockwise; 25 of 100 sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
