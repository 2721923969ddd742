/*
 * Gates both touch entry points of ViewPager on one flag. While noScroll is true, dragging cannot
 * change the page, but setCurrentItem still can.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off (setNoScroll(true)); pages then change only
 * through setCurrentItem.
 */
public class MainViewPager extends ViewPager {
    private boolean noScroll;

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false declines the touch, so no drag starts.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the current page's own children.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
