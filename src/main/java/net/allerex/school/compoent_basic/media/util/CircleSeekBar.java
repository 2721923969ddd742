/*
 * Draws a light grey full ring with a green arc over it that sweeps clockwise from the top in
 * proportion to progress/progressMax, and turns drags around the ring into progress values
 * reported to one listener. Touches are only taken over once a listener is set; without one they
 * go to the default View handling. setProgress and setProgressMax both redraw at once.
 */
package net.allerex.school.compoent_basic.media.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring that fills clockwise from the top with progress/max; dragging around it seeks.
 */
public class CircleSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(int progress);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int progressMax = 100;
    private OnSeekBarChangeListener listener;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp converted to pixels, so on a screen with density 2 it is 8 px wide.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressMax(int max) {
        this.progressMax = max;
        invalidate();
    }

    public int getProgressMax() {
        return progressMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        // Insetting the oval by the stroke width keeps the whole stroke inside the view's bounds.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x2b, 0xa2, 0x45));
        // Android arc angles run clockwise from three o'clock, so -90 starts at twelve; progress
        // 25 of 100 sweeps 90 degrees, top to right. A max of zero or less draws no arc instead of
        // dividing by zero.
        canvas.drawArc(oval, -90, progressMax <= 0 ? 0 : 360f * progress / progressMax, false, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) return super.onTouchEvent(event);
        // atan2(dx, -dy) measures clockwise from the top: a touch straight right of centre gives
        // 90, straight left gives -90, which the next line turns into 270.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        if (angle < 0) angle += 360;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onStartTrackingTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                // With max 60000 and a touch at 90 degrees, progress becomes 15000.
                setProgress((int) (progressMax * angle / 360));
                listener.onProgressChanged(progress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onStopTrackingTouch();
                break;
        }
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }
}
