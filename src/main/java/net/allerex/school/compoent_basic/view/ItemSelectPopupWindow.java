/*
 * A Builder collects the options, and its show() builds the window and opens it at the bottom of
 * the parent's window. The window inflates one layout, shows each item's value string in a
 * ListView and maps a tapped row back to the item at the same position. Picking an item does not
 * close the window; the listener receives the window and decides. Cancel closes the window, and so
 * does a touch outside it.
 */
package net.allerex.school.compoent_basic.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.bean.ListItemObject;

/**
 * A bottom sheet of choices (ListItemObject values), with an optional title and Cancel row.
 * Built with the Builder; the listener gets the window and the item picked.
 */
public class ItemSelectPopupWindow extends PopupWindow {

    public interface OnItemSelectListener {
        void onItemSelected(PopupWindow window, ListItemObject item);
    }

    /**
     * Private, so windows are made only through Builder.show.
     */
    private ItemSelectPopupWindow(Activity activity, final List<ListItemObject> list, boolean showTitle,
                                  String title, boolean showCancel, final OnItemSelectListener listener) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.basic_item_select_popup, null);
        TextView titleView = view.findViewById(R.id.basic_item_select_title);
        // The title row is hidden unless showTitle is true; its text is set either way.
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        View cancel = view.findViewById(R.id.basic_item_select_cancel);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the listener is not told.
                dismiss();
            }
        });
        List<String> values = new ArrayList<>();
        // Values are added in list order, so row position n stands for list.get(n).
        for (ListItemObject item : list) values.add(item.value);
        ListView listView = view.findViewById(R.id.basic_item_select_list);
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.basic_drop_menu_item, values));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The window stays open after this call; the listener receives it and may dismiss
                // it.
                if (listener != null) listener.onItemSelected(ItemSelectPopupWindow.this, list.get(position));
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background, together with the focusable and outside-touchable settings below, lets a
        // touch outside the window or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.basic_white)));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Starts empty, so show() without setList opens a window with no rows.
         */
        private List<ListItemObject> list = new ArrayList<>();
        private boolean showCancel;
        private boolean showTitle;
        private String title;
        private OnItemSelectListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setList(List<ListItemObject> list) {
            this.list = list;
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setListener(OnItemSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds a new window on each call, so one Builder can show the sheet again after it is
         * dismissed.
         */
        public ItemSelectPopupWindow show(View parent) {
            ItemSelectPopupWindow window = new ItemSelectPopupWindow(activity, list, showTitle, title, showCancel, listener);
            // Bottom gravity with zero offsets places the sheet at the bottom of the window that
            // holds parent.
            window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            return window;
        }
    }
}
