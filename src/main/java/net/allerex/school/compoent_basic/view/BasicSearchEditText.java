/*
 * Adds nothing to AppCompatEditText: both constructors pass straight through, so it behaves as a
 * plain compat edit text.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The search field of the contact lists.
 */
public class BasicSearchEditText extends AppCompatEditText {
    public BasicSearchEditText(Context context) {
        super(context);
    }

    public BasicSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
