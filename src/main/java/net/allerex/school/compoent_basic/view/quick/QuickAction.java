/*
 * Builds a popup holding a LinearLayout with one TextView per added ActionItem, and reports clicks
 * to a single listener with the item's position and action id. The constructor fixes the
 * orientation and the white background. addActionItem appends the item and its view together, so
 * positions follow the order of addition. show drops the popup below an anchor and dismiss closes
 * it. The listener is read at click time, so it may be set before or after the items are added.
 */
package net.allerex.school.compoent_basic.view.quick;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.R;

/**
 * A popup menu of ActionItems under an anchor (after the open-source QuickAction widget):
 * orientation 0 lays the items out in a row, any other value in a column.
 */
public class QuickAction {

    /**
     * pos is the zero-based index of the item in the order of addition.
     */
    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final Context context;
    private final PopupWindow window;
    private final LinearLayout container;
    private final List<ActionItem> items = new ArrayList<>();
    private OnActionItemClickListener listener;

    public QuickAction(Context context, int orientation) {
        this.context = context;
        container = new LinearLayout(context);
        // 0 gives a row; any other value, for example 1, gives a column.
        container.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        container.setBackgroundColor(ContextCompat.getColor(context, R.color.basic_white));
        // The popup is sized to its content, and the last argument makes the window focusable.
        window = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.basic_white)));
        // A touch outside the popup may dismiss it; a background drawable is set alongside this.
        window.setOutsideTouchable(true);
    }

    public void addActionItem(final ActionItem item) {
        // The position is taken before the add, so the first item gets 0 and the second gets 1.
        final int pos = items.size();
        items.add(item);
        TextView view = new TextView(context);
        // 12 dp converted to pixels: at a density of 2.0 this gives 24 px on every side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(item.getTitle());
        view.setTextColor(ContextCompat.getColor(context, R.color.basic_text_color));
        // The icon is drawn left of the title; a null icon draws nothing.
        view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the click is ignored; the popup is not dismissed here.
                if (listener != null) listener.onItemClick(QuickAction.this, pos, item.getActionId());
            }
        });
        container.addView(view);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
