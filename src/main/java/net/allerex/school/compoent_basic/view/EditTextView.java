/*
 * Inflates an input row and keeps its icon, title, field and line. The setters write to these
 * views, and getContent or getEditeText read the field back.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.school.compoent_basic.R;

/**
 * An input row: an optional icon or title on the left, the field, and a line under it.
 */
public class EditTextView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final EditText editText;
    private final View line;

    public EditTextView(Context context) {
        this(context, null);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.basic_edit_text_view, this, true);
        iconView = findViewById(R.id.basic_edit_icon);
        titleView = findViewById(R.id.basic_edit_title);
        editText = findViewById(R.id.basic_edit_et);
        line = findViewById(R.id.basic_edit_line);
    }

    /**
     * Also makes the icon visible, so this one call is enough to show it.
     */
    public void setIconTitle(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(VISIBLE);
    }

    /**
     * Makes the title visible as well as setting its text.
     */
    public void setTextTitle(int resId) {
        titleView.setText(resId);
        titleView.setVisibility(VISIBLE);
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setText(String text) {
        editText.setText(text);
        // Puts the cursor after the new text: "abc" leaves the selection at 3, so typing continues
        // at the end.
        editText.setSelection(editText.length());
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void showLine(int visibility) {
        line.setVisibility(visibility);
    }

    /**
     * The field itself, for listeners or settings the row does not wrap.
     */
    public EditText getEditeText() {
        return editText;
    }

    /** The text typed, trimmed. */
    public String getContent() {
        return editText.getText().toString().trim();
    }
}
