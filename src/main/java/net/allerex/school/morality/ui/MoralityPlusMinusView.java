/*
 * A counter row of minus, number and plus that keeps an integer score within min and max. A click
 * works out the next value and either refuses it through the tips listener or passes it to change.
 * change shows the value, clears the tip and reports it with the stored row position. setNumber
 * only shows a value, so an adapter can restore a row without a report.
 */
package net.allerex.school.morality.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.school.morality.R;

/**
 * A score between min and max, stepped by one with its minus and plus; a step past a bound is
 * refused with a tip. Each change is reported with the row position it was given.
 */
public class MoralityPlusMinusView extends LinearLayout implements View.OnClickListener {

    public interface OnScoreNumCallBack {
        void scoreNum(float scoreNum, int position);
    }

    public interface OnNumChangerTipsListener {
        void isBounds(boolean flag, String msg);
    }

    private final TextView tvNumber;
    private final View btnMinus;
    private final View btnPlus;
    /**
     * An int checked against float bounds; the int is widened for the comparisons.
     */
    private int number;
    private float min;
    private float max;
    private OnScoreNumCallBack callBack;
    /**
     * Row position handed back with each report; it is set together with the callback.
     */
    private int position;
    private OnNumChangerTipsListener tipsListener;

    public MoralityPlusMinusView(Context context) {
        this(context, null);
    }

    public MoralityPlusMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.morality_plus_minus_view, this);
        tvNumber = findViewById(R.id.morality_plus_minus_tvNumber);
        btnMinus = findViewById(R.id.morality_plus_minus_btnMinus);
        btnPlus = findViewById(R.id.morality_plus_minus_btnPlus);
        btnMinus.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
    }

    public void setNumber(int number) {
        this.number = number;
        tvNumber.setText(String.valueOf(number));
    }

    public void setMin(float min) {
        this.min = min;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void clearNum() {
        // Unlike setNumber, this reports 0 through the callback.
        change(0);
    }

    public void setOnScoreNumCallBack(OnScoreNumCallBack callBack, int position) {
        this.callBack = callBack;
        this.position = position;
    }

    public void setOnNumChangerTipsListener(OnNumChangerTipsListener listener) {
        tipsListener = listener;
    }

    @Override
    public void onClick(View v) {
        // For example, with min -3 and max 5, plus at 5 gives 6 and minus at -3 gives -4, and both
        // are refused.
        int next = v == btnPlus ? number + 1 : number - 1;
        if (next > max || next < min) {
            if (tipsListener != null) {
                // The min tip gets -min, so in that example the lower limit shows as 3.
                tipsListener.isBounds(true, getContext().getString(next > max ? R.string.morality_max_tips
                        : R.string.morality_min_tips, next > max ? max : -min));
            }
            return;
        }
        change(next);
    }

    private void change(int next) {
        setNumber(next);
        // A step inside the bounds clears a tip left by an earlier refusal.
        if (tipsListener != null) tipsListener.isBounds(false, "");
        if (callBack != null) callBack.scoreNum(next, position);
    }
}
