/*
 * Wraps an AppToolBar built in code and sends clicks on its left icon, left text, title, right
 * text and right icon to one onClick. The title and right-side setters are forwarded to the
 * AppToolBar. With no AppToolBarListener set, a left click finishes the activity found behind the
 * view's context, and all other clicks do nothing. Once a listener is set, every click goes to it
 * and the activity is left alone.
 */
package net.allerex.school.compoent_basic.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The screens' title bar. The left icon closes the hosting activity unless a listener is set;
 * the right text or icon and the title report to the listener.
 */
public class BasicToolBar extends LinearLayout implements View.OnClickListener {

    public interface AppToolBarListener {
        void onLeftClick(View v);

        void onRightClick(View v);

        void onMiddClick(View v);
    }

    private AppToolBar toolBar;
    private AppToolBarListener listener;

    public BasicToolBar(Context context) {
        this(context, null);
    }

    public BasicToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        toolBar = new AppToolBar(context);
        addView(toolBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // All five parts share this one handler; onClick tells them apart by object identity.
        toolBar.getLeftIv().setOnClickListener(this);
        toolBar.getLeftTextView().setOnClickListener(this);
        toolBar.getTitleView().setOnClickListener(this);
        toolBar.getRightTextView().setOnClickListener(this);
        toolBar.getRightIv().setOnClickListener(this);
    }

    public AppToolBar getMyToolBar() {
        return toolBar;
    }

    public void setAppToolBarListener(AppToolBarListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return toolBar.getTitleView().getText().toString();
    }

    public void setTitle(String title) {
        toolBar.getTitleView().setText(title);
    }

    public void setTitle(int resId) {
        toolBar.getTitleView().setText(resId);
    }

    public String getRightTitle() {
        return toolBar.getRightTextView().getText().toString();
    }

    public void setRightTitle(String title) {
        // Goes through AppToolBar's own setter rather than writing to the right text view
        // directly.
        toolBar.setRightTitleText(title);
    }

    public void setRightTitle(int resId) {
        setRightTitle(getContext().getString(resId));
    }

    public void setRightIcon(int resId) {
        toolBar.getRightIv().setImageResource(resId);
        toolBar.getRightIv().setVisibility(VISIBLE);
    }

    public void setLeftIcon(int resId) {
        toolBar.getLeftIv().setImageResource(resId);
        toolBar.getLeftIv().setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The left icon and the left text both count as the left side.
        boolean left = v == toolBar.getLeftIv() || v == toolBar.getLeftTextView();
        if (listener == null) {
            Context context = getContext();
            // The context may be a wrapper around the activity, so base contexts are unwrapped
            // until an Activity turns up or a context that is not a ContextWrapper ends the loop;
            // in that case nothing is finished.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (left && context instanceof Activity) {
                ((Activity) context).finish();
            }
            return;
        }
        if (left) {
            listener.onLeftClick(v);
        } else if (v == toolBar.getTitleView()) {
            listener.onMiddClick(v);
        } else {
            listener.onRightClick(v);
        }
    }
}
