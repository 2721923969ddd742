package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontally scrolling tab strip of the schedule screen.
 */
public class BasicHVScrollView extends HorizontalScrollView {
    public BasicHVScrollView(Context context) {
        super(context);
    }

    public BasicHVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
