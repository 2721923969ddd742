/*
 * Keeps a menu label whose tap either goes to an outside OnMenuClickListen or opens a
 * ListPopupWindow built fresh from the texts list. setLists turns any items into display strings,
 * through GetItemText or String.valueOf, and clears the click listener. The two modes therefore
 * exclude each other by call order: a later setOnMenuClickListen takes over again. The arrow shows
 * upIcon while the popup is open and downIcon after it closes, unless the arrow is hidden.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.R;

/**
 * A menu label with an arrow. A tap opens a list under the anchor (this view unless
 * setAnchorView gave another) with the items of setLists; picking one shows its text as the menu
 * text and reports to the item listener. With an OnMenuClickListen set, a tap goes to it instead
 * (for menus that open a date picker, say).
 */
public class BasicDropDownMenu extends LinearLayout implements View.OnClickListener {

    public interface GetItemText<T> {
        String getText(T item);
    }

    public interface OnMenuClickListen {
        void onClick(View v);
    }

    private TextView titleView;
    private TextView menuText;
    private ImageView menuIcon;
    private View anchorView;
    /**
     * Default arrow drawables; setMenuIcon replaces both.
     */
    private int upIcon = R.drawable.basic_drop_up;
    private int downIcon = R.drawable.basic_drop_down;
    /**
     * Remembered so the open and dismiss paths leave a hidden arrow alone.
     */
    private boolean iconHidden;
    private ListPopupWindow popupWindow;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnMenuClickListen onMenuClickListen;
    /**
     * Display strings of the current items; their positions match the positions reported to the
     * item listener.
     */
    private final List<String> texts = new ArrayList<>();

    public BasicDropDownMenu(Context context) {
        this(context, null);
    }

    public BasicDropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.basic_drop_down_menu, this, true);
        titleView = findViewById(R.id.basic_drop_menu_title);
        menuText = findViewById(R.id.basic_drop_menu_text);
        menuIcon = findViewById(R.id.basic_drop_menu_icon);
        menuIcon.setImageResource(downIcon);
        setOnClickListener(this);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setMenuIcon(int upIcon, int downIcon) {
        this.upIcon = upIcon;
        this.downIcon = downIcon;
        menuIcon.setImageResource(downIcon);
    }

    public void setMenuIconHide(boolean hide) {
        iconHidden = hide;
        menuIcon.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setMenuTextColor(int colorRes) {
        menuText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setMenuTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setMenuText(String text) {
        menuText.setText(text);
    }

    public void setMenuHint(String hint) {
        // Clearing the text first lets the hint show, since a TextView shows its hint only while
        // its text is empty.
        menuText.setText("");
        menuText.setHint(hint);
    }

    public void setMenuHint(int hintRes) {
        setMenuHint(getContext().getString(hintRes));
    }

    public String getMenuText() {
        return menuText.getText().toString();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnMenuClickListen(OnMenuClickListen listen) {
        this.onMenuClickListen = listen;
    }

    public <T> void setLists(List<T> list) {
        setLists(list, null);
    }

    public <T> void setLists(List<T> list, GetItemText<T> getItemText) {
        // Passing a list switches the view back to popup mode.
        onMenuClickListen = null;
        texts.clear();
        if (list != null) {
            for (T item : list) {
                // Without a converter each item's string form is used, so a null item shows as the
                // word null.
                texts.add(getItemText == null ? String.valueOf(item) : getItemText.getText(item));
            }
        }
    }

    public <T> void setLists(List<T> list, GetItemText<T> getItemText, AdapterView.OnItemClickListener listener) {
        setLists(list, getItemText);
        setOnItemClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (onMenuClickListen != null) {
            onMenuClickListen.onClick(this);
            return;
        }
        // With no items the tap does nothing, so no empty popup opens.
        if (texts.isEmpty()) {
            return;
        }
        // A new popup is built on every open, so it picks up any list changes made since the last
        // open.
        popupWindow = new ListPopupWindow(getContext());
        popupWindow.setAnchorView(anchorView != null ? anchorView : this);
        popupWindow.setAdapter(new ArrayAdapter<>(getContext(), R.layout.basic_drop_menu_item, texts));
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked text becomes the menu text before the listener runs, so getMenuText
                // already returns it there.
                menuText.setText(texts.get(position));
                popupWindow.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        popupWindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismiss follows both a pick and a tap outside the modal popup, so the arrow
                // returns to down either way.
                if (!iconHidden) menuIcon.setImageResource(downIcon);
            }
        });
        if (!iconHidden) menuIcon.setImageResource(upIcon);
        popupWindow.show();
    }
}
