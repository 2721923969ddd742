/*
 * A CompoundButton drawn entirely in onDraw: checked state and toggling come from the base class,
 * and each redraw follows isChecked. It asks for 50 by 30 dp unless the parent imposes another
 * size.
 */
package net.allerex.school.compoent_basic.rong.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An iOS-style switch (after the open-source SwitchButton): a rounded track, green when checked,
 * with a white thumb on the checked side. A tap toggles it.
 */
public class BasicSwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BasicSwitchButton(Context context) {
        this(context, null);
    }

    public BasicSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so a tap reaches CompoundButton's toggle.
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Desired size in pixels from the density, e.g. density 2 asks for 100 by 60; resolveSize
        // yields to an exact or smaller limit from the parent.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes the track's ends semicircles.
        float h = getHeight(), w = getWidth(), r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(isChecked() ? Color.rgb(0x2b, 0xa2, 0x45) : Color.LTGRAY);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The thumb sits at the right end when checked and at the left when not; radius r - 2
        // leaves a 2px rim of track, e.g. height 60 gives radius 28 centred at (w - 30, 30).
        canvas.drawCircle(isChecked() ? w - r : r, r, r - 2, paint);
    }
}
