/*
 * Builds a toolbar whose content is inflated from basic_app_tool_bar into the toolbar itself. The
 * constructor finds the five child views once and keeps them in fields that the getters hand out,
 * so callers change icons, texts and clicks on those views directly.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import net.allerex.school.compoent_basic.R;

/**
 * The Toolbar inside BasicToolBar (getMyToolBar()): a left icon and text, a centred title, and a
 * right text and icon, from layout basic_app_tool_bar.
 */
public class AppToolBar extends Toolbar {
    private ImageView leftIv;
    private TextView leftTextView;
    private TextView titleView;
    private TextView rightTextView;
    private ImageView rightIv;

    public AppToolBar(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so a toolbar made in code and one declared in XML are filled the
     * same way.
     */
    public AppToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Zero insets let the inflated layout span the full toolbar width instead of starting
        // after the default start inset.
        setContentInsetsAbsolute(0, 0);
        LayoutInflater.from(context).inflate(R.layout.basic_app_tool_bar, this, true);
        leftIv = findViewById(R.id.basic_toolbar_left_iv);
        leftTextView = findViewById(R.id.basic_toolbar_left_tv);
        titleView = findViewById(R.id.basic_toolbar_title);
        rightTextView = findViewById(R.id.basic_toolbar_right_tv);
        rightIv = findViewById(R.id.basic_toolbar_right_iv);
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * Package-private, so only classes in this package reach the right icon and the title view.
     */
    ImageView getRightIv() {
        return rightIv;
    }

    TextView getTitleView() {
        return titleView;
    }

    public void setRightTitleText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
    }
}
