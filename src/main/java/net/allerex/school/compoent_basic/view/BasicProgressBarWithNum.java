/*
 * Draws the integer percentage over the bar after the superclass has drawn the bar itself.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A horizontal progress bar with its percentage written in the middle.
 */
public class BasicProgressBarWithNum extends BasicProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BasicProgressBarWithNum(Context context) {
        this(context, null);
    }

    public BasicProgressBarWithNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp in pixels, so the label follows the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division rounds down, e.g. 37 of 120 gives 30. A max of 0 shows 0% instead of
        // dividing by zero.
        int percent = getMax() == 0 ? 0 : getProgress() * 100 / getMax();
        // Subtracting half of descent plus ascent centres the text vertically on the middle of the
        // bar.
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
