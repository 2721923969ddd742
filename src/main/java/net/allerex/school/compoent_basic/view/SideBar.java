/*
 * Draws its letter list in equal horizontal bands from top to bottom and maps each touch's y
 * position to a band. The touched index, choose, drives the highlight in onDraw, the listener call
 * and the dialog text; lifting the finger or a cancelled touch clears it. The default list is A to
 * Z followed by "#", and setIndexText swaps in another list.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The A–Z index beside a contact list. Touching a letter reports it and shows it in the dialog
 * TextView set by setTextView until the touch ends.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private List<String> letters = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private OnTouchingLetterChangedListener listener;
    private TextView dialog;
    /**
     * -1 means no letter is touched; otherwise it is an index into letters.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView dialog) {
        this.dialog = dialog;
    }

    public void setTextSize(int dimenRes) {
        paint.setTextSize(getResources().getDimension(dimenRes));
        invalidate();
    }

    public void setIndexText(List<String> letters) {
        // Copied, so later changes to the caller's list do not reach the bar.
        this.letters = new ArrayList<>(letters);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) return;
        // Integer band height: 540 pixels over 27 letters gives 20, so letter 0's baseline is at
        // 20 and letter 26's at 540.
        int single = getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.WHITE : Color.DKGRAY);
            // Centres each letter horizontally by its measured width.
            float x = getWidth() / 2f - paint.measureText(letters.get(i)) / 2;
            canvas.drawText(letters.get(i), x, single * i + single, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) return true;
        // Band index from y: at 270 of 540 pixels with 27 letters the value is 13.5, cut to 13,
        // which is "N" in the default list.
        int c = (int) (event.getY() / getHeight() * letters.size());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (dialog != null) dialog.setVisibility(INVISIBLE);
        } else if (c != choose && c >= 0 && c < letters.size()) {
            choose = c;
            if (listener != null) listener.onTouchingLetterChanged(letters.get(c));
            if (dialog != null) {
                dialog.setText(letters.get(c));
                dialog.setVisibility(VISIBLE);
            }
        }
        invalidate();
        // Consuming every event keeps the whole gesture on this view.
        return true;
    }
}
