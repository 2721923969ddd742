/*
 * Builds a focusable popup holding a single-choice list of grade names and checks the row whose id
 * matches the current grade. showPopupWindow drops it below an anchor, and picks go to the
 * listener set on the inner list.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.data.db.entity.GradeEntity;

/**
 * A popup list of grades under an anchor, the current grade checked.
 */
public class BasicGradeSelView extends PopupWindow {
    private final ListView listView;

    public BasicGradeSelView(Context context, List<GradeEntity> grades, GradeEntity curGrade) {
        super(context);
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.basic_grade_sel_view, null);
        List<String> names = new ArrayList<>();
        // Stays -1 when curGrade is null or no id matches, and then no row is checked.
        int checked = -1;
        for (int i = 0; i < grades.size(); i++) {
            names.add(grades.get(i).getName());
            if (curGrade != null && grades.get(i).getId() == curGrade.getId()) checked = i;
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) listView.setItemChecked(checked, true);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.basic_white)));
        // Focusable together with outside-touchable lets a tap outside the popup or the back key
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Positions reported here index the grades list given to the constructor, because the names
     * follow its order.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
