/*
 * Switches one layout between three states through show(): loading shows the spinner, while error
 * and empty show an icon, and each state sets the message text. The three messages start from
 * string resources, and the setters replace them; the String forms of showEmptyTips and
 * showLoadding also change the message used by later calls. The isError flag decides whether a tap
 * on the view reaches the listener. Every show() clears it, and only showErrorTips sets it again.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.allerex.school.compoent_basic.R;

/**
 * Stands in for a list while it loads, failed or is empty. Tapping the error state calls the
 * OnTipsClickListener's reload().
 */
public class BasicTipsView extends LinearLayout {

    public interface OnTipsClickListener {
        void reload();
    }

    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView msgView;
    private String errorMsg;
    private String emptyMsg;
    private String loadingMsg;
    /**
     * Null until setOnTipsClickListener is called; taps then do nothing.
     */
    private OnTipsClickListener onTipsClickListener;
    /**
     * True only between showErrorTips and the next show(); the click handler checks it.
     */
    private boolean isError;

    public BasicTipsView(Context context) {
        this(context, null);
    }

    public BasicTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.basic_tips_view, this, true);
        progressBar = findViewById(R.id.basic_tips_progress);
        iconView = findViewById(R.id.basic_tips_icon);
        msgView = findViewById(R.id.basic_tips_msg);
        errorMsg = context.getString(R.string.basic_loaded_error_msg);
        emptyMsg = context.getString(R.string.basic_data_empty_msg);
        loadingMsg = context.getString(R.string.basic_loading_tips_msg);
        // The listener sits on the whole layout, so a tap anywhere on it counts, but in the
        // loading or empty state the tap is ignored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isError && onTipsClickListener != null) {
                    onTipsClickListener.reload();
                }
            }
        });
    }

    public void setOnTipsClickListener(OnTipsClickListener listener) {
        this.onTipsClickListener = listener;
    }

    public void setErrorMsg(String msg) {
        errorMsg = msg;
    }

    /**
     * Only the next showErrorTips uses the new text; an error already on screen keeps its old
     * message.
     */
    public void setErrorMsg(int resId) {
        errorMsg = getContext().getString(resId);
    }

    public void setEmptyMsg(int resId) {
        emptyMsg = getContext().getString(resId);
    }

    public void setLoaddingMsg(String msg) {
        loadingMsg = msg;
        // The text changes at once, whatever state is currently shown.
        msgView.setText(msg);
    }

    public void showErrorTips() {
        show(false, R.drawable.basic_tips_error, errorMsg);
        // Set after show(), because show() clears the flag on every call.
        isError = true;
    }

    public void showEmptyTips() {
        show(false, R.drawable.basic_tips_empty, emptyMsg);
    }

    public void showEmptyTips(String msg) {
        emptyMsg = msg;
        showEmptyTips();
    }

    public void showLoadding() {
        show(true, 0, loadingMsg);
    }

    public void showLoadding(String msg) {
        loadingMsg = msg;
        showLoadding();
    }

    /**
     * Hides only the spinner; the message and the error flag stay as they were.
     */
    public void hiddentLoading() {
        progressBar.setVisibility(GONE);
    }

    private void show(boolean loading, int icon, String msg) {
        isError = false;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        iconView.setVisibility(loading ? GONE : VISIBLE);
        // Loading passes icon 0, so the image is set only when the icon is visible.
        if (!loading) {
            iconView.setImageResource(icon);
        }
        msgView.setText(msg);
    }
}
