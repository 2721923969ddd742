/*
 * Shows a countdown on a TextView: each tick writes the remaining time into a string resource and
 * keeps the view unclickable, and finishing restores the retry text and makes the view clickable
 * again.
 */
package net.allerex.school.component_user.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import net.allerex.school.component_user.R;

public class TimeCount extends CountDownTimer {
    private TextView mTextView;
    private SimpleDateFormat time;
    private Context context;

    /**
     * Call before start(), because onTick and onFinish use the view, context and format set here;
     * type 1 formats seconds only, any other type uses mm:ss.
     */
    public void setView(Context context, TextView textView, int type) {
        mTextView = textView;
        this.context = context;
        if (type == 1) {
            time = new SimpleDateFormat("ss");
        } else {
            time = new SimpleDateFormat("mm:ss");
        }
        // UTC keeps the zone offset out of the duration, so 65000 ms left formats as "01:05".
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setText(context.getString(R.string.user_forgot_checkcode_agin,time.format(millisUntilFinished)));
    }

    @Override
    public void onFinish() {
        mTextView.setText(R.string.user_forgot_recheck);
        mTextView.setClickable(true);
    }
}
