/*
 * Builds a search bar from an inflated layout and routes two triggers, a tap on the button and the
 * keyboard's search action, into one private search step. That step reads the field, trims it and
 * passes the result to the listener set last. With no listener set, a search does nothing. The
 * hint can be changed from outside after construction.
 */
package net.allerex.school.story.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.school.story.R;

/**
 * A search bar over the local recordings: a keyword field and a search button. The button (or the
 * keyboard's search key) hands the typed keyword, trimmed, to the listener; an empty one lists all.
 */
public class FileSearchView extends LinearLayout {
    private EditText mKeyword;
    private OnSearchClickListener onSearchClickListener;

    public FileSearchView(Context context) {
        // Delegates so that inflation and wiring happen in one constructor only.
        this(context, null);
    }

    public FileSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself, so the two ids looked up next must exist in that layout.
        inflate(context, R.layout.story_file_search_view, this);
        mKeyword = findViewById(R.id.story_search_keyword);
        findViewById(R.id.story_search_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for any other action lets
                // the field handle it as usual.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
                search();
                return true;
            }
        });
    }

    public void setHint(int resId) {
        mKeyword.setHint(resId);
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    private void search() {
        // Trimming means "  cat " is sent as "cat", and a field holding only spaces is sent as an
        // empty string, which lists all.
        if (onSearchClickListener != null) onSearchClickListener.onClickSearch(mKeyword.getText().toString().trim());
    }

    public interface OnSearchClickListener {
        void onClickSearch(String str);
    }
}
