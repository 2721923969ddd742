/*
 * Drives a four-button filter bar. Each tap opens a menu or date picker, writes the choice on the
 * tapped button and passes its value to OnSearchListener. Choosing a place takes two steps: a
 * place-type menu, then choosePlace offers that type's children. Nothing opens until
 * setOnSearchListener has been called. Place types come from setPlaceTypeBean, and classes come
 * from ClassService each time their menu opens.
 */
package net.allerex.school.repair.old.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.repair.R;
import net.allerex.school.repair.data.response.RepairBaseTypeResponse;

/**
 * Filter bar above a repair list: priority, place (a place type, then one of its places), date
 * and class. Each choice is reported to the OnSearchListener; the first entry of each menu clears
 * that filter (priority 0, place 0/0, date "0-0-0", class 0). The place types are read when the
 * menu opens, since they arrive after the list is shown.
 */
public class RepairSearchView extends LinearLayout implements View.OnClickListener {

    /**
     * onSearchPriority receives the tapped item's index in the repair_priority array, so the
     * array's order fixes the priority numbers. The other methods receive ids or a date string
     * built from the menus.
     */
    public interface OnSearchListener {
        void onSearchPriority(int priority);

        void onSearchPlace(long placeTypeId, long placeId);

        void onSearchDate(String date);

        void onSearchClass(int classId);
    }

    /**
     * Stays null until setPlaceTypeBean is called; until then the place menu offers only the "all"
     * item.
     */
    private List<RepairBaseTypeResponse.RepairTypeBean> placeTypes;
    private OnSearchListener onSearchListener;
    private TextView priorityView, placeView, dateView, classView;

    public RepairSearchView(Context context) {
        this(context, null);
    }

    public RepairSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.repair_old_search_view, this, true);
        priorityView = findViewById(R.id.repair_search_priority);
        placeView = findViewById(R.id.repair_search_place);
        dateView = findViewById(R.id.repair_search_date);
        classView = findViewById(R.id.repair_search_class);
        priorityView.setOnClickListener(this);
        placeView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        classView.setOnClickListener(this);
    }

    public void setPlaceTypeBean(List<RepairBaseTypeResponse.RepairTypeBean> placeTypes) {
        this.placeTypes = placeTypes;
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap opens no dialog, because every choice would have nowhere to go.
        if (onSearchListener == null) return;
        final Context context = getContext();
        final String all = context.getString(R.string.basic_all);
        if (v == priorityView) {
            final String[] items = context.getResources().getStringArray(R.array.repair_priority);
            new AlertDialog.Builder(context).setItems(items, (dialog, which) -> {
                priorityView.setText(items[which]);
                onSearchListener.onSearchPriority(which);
            }).show();
        } else if (v == placeView) {
            // Item 0 is "all", so every type sits one slot later in the menu. With two types there
            // are three items, and tapping item 2 picks types.get(1).
            final List<RepairBaseTypeResponse.RepairTypeBean> types = placeTypes == null ? new ArrayList<>() : placeTypes;
            String[] items = new String[types.size() + 1];
            items[0] = all;
            for (int i = 0; i < types.size(); i++) items[i + 1] = types.get(i).getName();
            new AlertDialog.Builder(context).setItems(items, (dialog, which) -> {
                if (which == 0) {
                    placeView.setText(R.string.repair_search_place);
                    onSearchListener.onSearchPlace(0, 0);
                } else {
                    choosePlace(types.get(which - 1));
                }
            }).show();
        } else if (v == dateView) {
            Calendar today = Calendar.getInstance();
            DatePickerDialog picker = new DatePickerDialog(context, (view, year, month, day) -> {
                // The picker reports months from 0, hence the +1. Nothing is zero-padded, so month
                // index 2 and day 5 give "year-3-5".
                String date = year + "-" + (month + 1) + "-" + day;
                dateView.setText(date);
                onSearchListener.onSearchDate(date);
            }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            // The neutral button, labelled with the "all" text, clears the date filter instead of
            // picking a day.
            picker.setButton(DatePickerDialog.BUTTON_NEUTRAL, all, (dialog, which) -> {
                dateView.setText(R.string.repair_search_date);
                onSearchListener.onSearchDate("0-0-0");
            });
            picker.show();
        } else if (v == classView) {
            // The list is read again on every open, so classes loaded later still appear. Item i +
            // 1 maps back to classes.get(i).
            final List<ClassesEntity> classes = ClassService.getInstance().getDataList();
            String[] items = new String[classes.size() + 1];
            items[0] = all;
            for (int i = 0; i < classes.size(); i++) items[i + 1] = classes.get(i).getClassname();
            new AlertDialog.Builder(context).setItems(items, (dialog, which) -> {
                classView.setText(which == 0 ? context.getString(R.string.repair_search_class) : items[which]);
                // The class id is narrowed with an int cast to fit onSearchClass.
                onSearchListener.onSearchClass(which == 0 ? 0 : (int) classes.get(which - 1).getId());
            }).show();
        }
    }

    /**
     * A type with no children is reported at once with place 0. Otherwise a second menu opens,
     * whose first item is the type's own name and stands for the whole type, so choosing it also
     * sends place 0.
     */
    private void choosePlace(final RepairBaseTypeResponse.RepairTypeBean type) {
        final List<RepairBaseTypeResponse.RepairTypeBean> places = type.getChildren();
        if (CollUtils.isNull(places)) {
            placeView.setText(type.getName());
            onSearchListener.onSearchPlace(type.getId(), 0);
            return;
        }
        String[] items = new String[places.size() + 1];
        items[0] = type.getName();
        for (int i = 0; i < places.size(); i++) items[i + 1] = places.get(i).getName();
        new AlertDialog.Builder(getContext()).setItems(items, (dialog, which) -> {
            // The button shows the tapped name, which is either the type itself or one of its
            // places.
            placeView.setText(items[which]);
            onSearchListener.onSearchPlace(type.getId(), which == 0 ? 0 : places.get(which - 1).getId());
        }).show();
    }
}
