package net.allerex.school.signin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots under the sign-in pager; the layout holds it and no code feeds it yet.
 */
public class SigninDotIndicator extends View {

    public SigninDotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
