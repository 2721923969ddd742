package net.allerex.school.story.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.school.story.R;

/**
 * A text that shows its first lines, with a toggle below to show it whole or fold it again. The
 * toggle shows only when the text is longer than the folded lines.
 */
public class CollapsibleTextView extends LinearLayout {
    private static final int FOLDED_LINES = 3;
    private TextView mContent;
    private TextView mToggle;
    private boolean expanded;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.story_collapsible_text_view, this);
        mContent = findViewById(R.id.story_collapsible_content);
        mToggle = findViewById(R.id.story_collapsible_toggle);
        mToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                show();
            }
        });
    }

    public void setText(String text) {
        mContent.setText(text);
        expanded = false;
        show();
    }

    public CharSequence getText() {
        return mContent.getText();
    }

    private void show() {
        mContent.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        mToggle.setText(expanded ? R.string.story_text_fold : R.string.story_text_unfold);
        // Lines are known once laid out: the toggle shows when the text is longer than the fold.
        mContent.post(new Runnable() {
            @Override
            public void run() {
                mToggle.setVisibility(expanded || mContent.getLineCount() > FOLDED_LINES ? VISIBLE : GONE);
            }
        });
    }
}
