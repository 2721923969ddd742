/*
 * Shows the list as a single-choice AlertDialog; the tapped index is kept in a field, and OK
 * reports the item at that index.
 */
package net.allerex.school.compoent_basic.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.bean.ListItemObject;

/**
 * Pick one of a list (the items' value texts). OK reports the item picked, or null when none
 * was; Cancel reports nothing.
 */
public class BasicSingleDialog {

    public interface OnItemSelectedListener {
        void onItemSelected(ListItemObject selectObj);
    }

    private final Activity activity;
    private final List<ListItemObject> list;
    private final OnItemSelectedListener listener;
    private String title;
    /**
     * -1 means no row is marked. The field outlives show, so a second show marks the row tapped
     * last time, even when that dialog was cancelled, because taps write it at once.
     */
    private int checked = -1;

    public BasicSingleDialog(Activity activity, List<ListItemObject> list, OnItemSelectedListener listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        String[] items = new String[list.size()];
        // Only each item's value text is shown; list order sets the index that checked refers to.
        for (int i = 0; i < items.length; i++) items[i] = list.get(i).value;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked = which;
                    }
                })
                .setNegativeButton(R.string.basic_cancel, null)
                .setPositiveButton(R.string.basic_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no row ever tapped, checked is still -1, so the listener gets null;
                        // otherwise the list must still hold that index.
                        listener.onItemSelected(checked < 0 ? null : list.get(checked));
                    }
                })
                .show();
    }
}
