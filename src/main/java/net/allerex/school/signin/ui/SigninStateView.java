/*
 * Shows signed and unsigned counts as two equal-width labels, with a bar drawn inside the view's
 * bottom padding. setValue and setUnit rewrite the labels and invalidate. startAnim animates the
 * fraction that onDraw multiplies into the bar's width, so the bar grows while the labels stay
 * fixed.
 */
package net.allerex.school.signin.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bar split into signed (green) and unsigned (red) parts of the total, with the two counts
 * written above it ("已签 18人", "未签 2人"); startAnim grows the bar from empty.
 */
public class SigninStateView extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final TextView signedView;
    private final TextView unsignedView;
    private int total;
    private int signed;
    private int unsigned;
    private String unit = "";
    private float radius;
    /**
     * The fraction of the full width the bar now covers. It starts at 1, so the bar is drawn at
     * full width even if startAnim is never called.
     */
    private float shown = 1f;

    public SigninStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        int bar = (int) (12 * getResources().getDisplayMetrics().density);
        // The bottom padding is 1.5 times the 12dp bar height. At density 2, bar is 24 and the
        // padding 36; onDraw divides by 1.5 to get 24 back, so the bar fills the bottom 24 pixels
        // and leaves 12 as a gap under the labels.
        setPadding(0, 0, 0, bar + bar / 2);
        signedView = new TextView(context);
        unsignedView = new TextView(context);
        // Zero width with weight 1 on both labels splits the row evenly between them.
        addView(signedView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(unsignedView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        showCounts();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setSiginTitleColor(int color) {
        signedView.setTextColor(color);
        unsignedView.setTextColor(color);
    }

    public void setValue(int total, int signed, int unsigned) {
        this.total = total;
        this.signed = signed;
        this.unsigned = unsigned;
        showCounts();
    }

    public void setValue(int signed, int unsigned) {
        // Here the total is the sum, so the signed share becomes signed / (signed + unsigned).
        setValue(signed + unsigned, signed, unsigned);
    }

    public void setUnit(String unit) {
        this.unit = unit;
        showCounts();
    }

    public void startAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs from 0 to 1 over 600 ms, redrawing on each frame.
                shown = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void showCounts() {
        signedView.setText("已签 " + signed + unit);
        unsignedView.setText("未签 " + unsigned + unit);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getPaddingBottom() / 1.5f;
        float top = getHeight() - height;
        float width = getWidth() * shown;
        rect.set(0, top, width, getHeight());
        // The back bar spans the whole animated width. With total 0 it takes the other colour and
        // the signed part is skipped, which also keeps the division below from dividing by zero.
        paint.setColor(total > 0 ? 0xFFF2453D : 0xFFE5E5E5);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (total > 0) {
            // The signed part is a share of the animated width: width 300, signed 18 and total 20
            // give 270. The product is a float, so the share is not truncated to a whole step.
            rect.set(0, top, width * signed / total, getHeight());
            paint.setColor(0xFF1AB99B);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
