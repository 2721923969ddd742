package net.allerex.school.compoent_basic.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

import net.allerex.school.compoent_basic.R;

/**
 * A date picker opened on today's date; the chosen date goes to the OnDateSetListener with the
 * month counted from 1 (DatePicker counts it from 0), as its callers read it.
 */
public class BasicDateDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }

    private final Context context;
    private final OnDateSetListener listener;

    public BasicDateDialog(Context context, OnDateSetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Its all-dates button hands the listener a year of 0, which the callers read as no date. */
    public void showDateDialog() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                listener.onDateSet(view, year, month + 1, dayOfMonth);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.basic_all_date),
                (d, which) -> listener.onDateSet(dialog.getDatePicker(), 0, 0, 0));
        dialog.show();
    }
}
