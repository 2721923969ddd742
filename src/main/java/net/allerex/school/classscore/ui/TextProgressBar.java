/*
 * A horizontal bar shows a value by its width, with a number label and a rocket image beside it.
 * init inflates the layout, sets the inner ProgressBar's max to 100 and copies its layout params.
 * setProgress later resizes the bar from measured widths, scaled by maximum. startAnimator works
 * separately: it sweeps the inner bar's fill from 0 to its max over one second, then hides the
 * rocket and, if asked, reveals the number.
 */
package net.allerex.school.classscore.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.allerex.school.classscore.R;
import net.allerex.school.compoent_basic.utils.ScreenUtil;

public class TextProgressBar extends LinearLayout {

    private Context mContext;
    private View mView;
    private ProgressBar mProgressBar;
    private ImageView mImagRocket;
    private TextView mTextView;
    /**
     * Used as the divisor in setProgress; setMaximum changes only this field, while startAnimator
     * reads the inner bar's own max.
     */
    private int maximum = 100;
    private int progress = 0;
    /**
     * Copied once from the bar's original params and changed by each setProgress, so only the
     * width differs from the inflated layout.
     */
    private LayoutParams layoutParams;

    public TextProgressBar(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public TextProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        init();
    }

    public TextProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        mView = View.inflate(mContext, R.layout.classscore_view_textprogressbar, null);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.view_textprogressbar);
        mProgressBar.setMax(maximum);
        mTextView = (TextView) mView.findViewById(R.id.view_textprogressbar_num);
        mImagRocket=(ImageView)mView.findViewById(R.id.view_textprogressbar_Rocket);
        layoutParams = new LayoutParams(mProgressBar.getLayoutParams());
        addView(mView);
    }

    public void setProgressDrawable(Drawable drawable) {
        mProgressBar.setProgressDrawable(drawable);
    }

    public void setProgress(final int progress) {
        // Stored at once, so getProgress returns the new value even before the delayed resize
        // runs.
        this.progress = progress;
        // Measured sizes stay 0 until a layout pass, so the resize is posted to this view's queue
        // to run 100 ms later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mTextView.setText(String.valueOf(progress));
                // The bar may use this view's width minus the rocket's width.
                int barSpace = TextProgressBar.this.getMeasuredWidth() - mImagRocket.getWidth();
                int minWidth = mProgressBar.getHeight();
                // Example: progress 30, maximum 100 and barSpace 600 px give 180 px; the 1.0f
                // forces float division, since 30/100 in int arithmetic is 0.
                float barWidth = progress * 1.0f / maximum * barSpace;
                // Clamped to the bar's height, so progress 0 still leaves a bar as wide as it is
                // tall.
                barWidth = barWidth < minWidth ? minWidth : barWidth;
                layoutParams.width = (int) barWidth;
                mProgressBar.setLayoutParams(layoutParams);
            }
        }, 100);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public int getMaximum() {
        return maximum;
    }

    public int getProgress() {
        return progress;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public void setTextVisibility(int visibility) {
        mTextView.setVisibility(visibility);
    }

    public void startAnimator(final boolean isShowText) {
        // Runs from 0 to the inner bar's max, which init set to 100, whatever progress value was
        // given.
        ValueAnimator va = ValueAnimator.ofInt(0, mProgressBar.getMax())
                .setDuration(1000);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgressBar.setProgress(((Integer) animation.getAnimatedValue()));
            }
        });

        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mImagRocket.setVisibility(View.INVISIBLE);
                if (isShowText) {
                    // The new Handler binds to the looper of the thread running this callback, so
                    // the label appears 150 ms after the sweep ends.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTextView.setVisibility(View.VISIBLE);
                        }
                    }, 150);

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        va.start();


    }

    private void startAnima() {
        mImagRocket.setVisibility(View.VISIBLE);
        // Moves the rocket one full screen width to the right of its laid-out position over 1.5 s.
        ObjectAnimator tranAnim = ObjectAnimator.ofFloat(mImagRocket, "translationX",
                ScreenUtil.getScreenWidth(mContext));
        tranAnim.setDuration(1500);
        tranAnim.start();

    }

}
