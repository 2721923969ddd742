/*
 * Inflates a comment row layout and keeps its five child views. Each setter writes to one of them,
 * so a row can be filled field by field in any order.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.image.BasicImageView;

/**
 * One comment: the writer's avatar and name, the floor number, the text and the time.
 */
public class CommentItemView extends LinearLayout {
    /**
     * Final fields, set once in the constructor after inflation; each id must exist in
     * basic_comment_item_view.
     */
    private final BasicImageView iconView;
    private final TextView nameView;
    private final TextView floorView;
    private final TextView contentView;
    private final TextView timeView;

    public CommentItemView(Context context) {
        this(context, null);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.basic_comment_item_view, this, true);
        iconView = findViewById(R.id.basic_comment_icon);
        nameView = findViewById(R.id.basic_comment_name);
        floorView = findViewById(R.id.basic_comment_floor);
        contentView = findViewById(R.id.basic_comment_content);
        timeView = findViewById(R.id.basic_comment_time);
    }

    public void setUserIcon(String url) {
        // The URL and the fixed 100 are passed unchanged to BasicImageView.
        iconView.setUrl(url, 100);
    }

    public void setPublishName(String name) {
        nameView.setText(name);
    }

    public void setLouceng(String floor) {
        // The floor is shown through the basic_comment_floor format string, with the floor as its
        // argument, not as raw text.
        floorView.setText(getContext().getString(R.string.basic_comment_floor, floor));
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setTime(String time) {
        timeView.setText(time);
    }
}
