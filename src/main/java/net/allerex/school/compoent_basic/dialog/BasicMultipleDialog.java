/*
 * Shows the list as a multi-choice AlertDialog: show copies each item's text and isSelected state
 * into arrays, taps change only the array, and OK copies the array back to every item's isSelected
 * and hands the checked ones to the listener.
 */
package net.allerex.school.compoent_basic.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.bean.ListItemObject;

/**
 * Check any of a list (the items' value texts, isSelected marks them). OK reports the checked
 * items in list order; Cancel reports nothing.
 */
public class BasicMultipleDialog {

    public interface OnItemSelectedListener {
        void onItemSelected(ArrayList<ListItemObject> selectItemList);
    }

    private final Activity activity;
    private final List<ListItemObject> list;
    private final OnItemSelectedListener listener;
    private String title;

    public BasicMultipleDialog(Activity activity, List<ListItemObject> list, OnItemSelectedListener listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        String[] items = new String[list.size()];
        // Final so the two listeners below can share it; it holds the working state until OK, so
        // Cancel or back leaves every isSelected as it was.
        final boolean[] checked = new boolean[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.get(i).value;
            checked[i] = list.get(i).isSelected;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton(R.string.basic_cancel, null)
                .setPositiveButton(R.string.basic_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<ListItemObject> result = new ArrayList<>();
                        // Indexes checked and list together, so the list must keep its size and
                        // order while the dialog is open. Example: items A, B, C with only B
                        // ticked give the result [B] and set A and C to false.
                        for (int i = 0; i < checked.length; i++) {
                            list.get(i).isSelected = checked[i];
                            if (checked[i]) result.add(list.get(i));
                        }
                        // Called only on OK; with an empty list or nothing ticked it receives an
                        // empty list, never null.
                        listener.onItemSelected(result);
                    }
                })
                .show();
    }
}
