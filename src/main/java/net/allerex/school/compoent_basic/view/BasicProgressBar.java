/*
 * Turns a plain ProgressBar horizontal by passing the platform's horizontal style attribute as the
 * default style.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar.
 */
public class BasicProgressBar extends ProgressBar {
    public BasicProgressBar(Context context) {
        // A bar created in code gets the same horizontal style.
        this(context, null);
    }

    public BasicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
