/*
 * RecyclerView adapter that lists students so the user can pick some. Each ListItemObject wraps a
 * StudentEntity in its object field and a state label in value. Binding shows the name, the avatar
 * or a default icon, and the checkbox state. It colours the state label by finding value in the
 * attendance_state array and using the colour at the same index in attendance_color. Clicking a
 * row toggles its isSelected flag and rebinds all rows, and getSelects gathers the selected items
 * in list order.
 */
package net.allerex.school.attendance.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.attendance.R;
import net.allerex.school.compoent_basic.bean.ListItemObject;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.StringUtils;

/**
 * Desc:选择学生的适配器
 */
public class AttendancePublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The caller's list is kept by reference, so selection flags are written into the caller's
     * objects.
     */
    List<ListItemObject> mList;

    public AttendancePublishAdapter(List<ListItemObject> mList) {
        this.mList = mList;
    }

    /**
     * Builds a new list on each call; it is empty when nothing is selected.
     */
    public ArrayList<ListItemObject> getSelects() {
        ArrayList<ListItemObject> selectList = new ArrayList<ListItemObject>();
        for (ListItemObject obj : mList) {
            if (obj.isSelected) selectList.add(obj);
        }
        return selectList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.attendance_list_item_choose_stu, parent, false);
        return new StudentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StudentViewHolder studentViewHolder = (StudentViewHolder) holder;
        ListItemObject itemObject = mList.get(position);
        StudentEntity studentEntity = (StudentEntity) itemObject.object;
        studentViewHolder.tvName.setText(studentEntity.getName());
        studentViewHolder.tvState.setText(itemObject.value);
        if (StringUtils.isNull(studentEntity.getPicSummary())) {
            studentViewHolder.ivAvatars.setDefaultImg(R.drawable.basic_user_default_icon);
        } else {
            studentViewHolder.ivAvatars.setUrl(studentEntity.getPicSummary(),0);
        }
        studentViewHolder.cbSelect.setChecked(itemObject.isSelected);
        // The position is stored as the tag so that the one shared click listener can find the
        // item in onClick.
        studentViewHolder.itemView.setTag(position);
        studentViewHolder.itemView.setOnClickListener(this);
        // The two arrays must be index-aligned, so state i gets colour i; a value that matches no
        // state keeps whatever background the view already has.
        String colorArray[] = studentViewHolder.itemView.getContext().getResources().getStringArray(R.array.attendance_color);
        String stateArray[] = studentViewHolder.itemView.getContext().getResources().getStringArray(R.array.attendance_state);
        for (int i = 0; i < stateArray.length; i++) {
            // If the state array held the same label twice, the later index would win, because the
            // loop does not break.
            if (itemObject.value.equals(stateArray[i])) {
                studentViewHolder.tvState.setBackgroundColor(Color.parseColor(colorArray[i]));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // Reads back the position set as the tag in onBindViewHolder.
        int pos = (int) v.getTag();
        ListItemObject listItemObject = mList.get(pos);
        listItemObject.setSelected(!listItemObject.isSelected);
        // Rebinds every row, not only the one that was clicked.
        notifyDataSetChanged();
    }

    /**
     * Holds the four child views, looked up once for each inflated row.
     */
    static class StudentViewHolder extends RecyclerView.ViewHolder {

        TextView tvState;
        TextView tvName;
        BasicImageView ivAvatars;
        CheckBox cbSelect;

        public StudentViewHolder(View view) {
            super(view);
            tvState = (TextView) view.findViewById(R.id.attendance_list_item_choose_stu_tvState);
            tvName = (TextView) view.findViewById(R.id.attendance_list_item_choose_stu_tvName);
            ivAvatars = (BasicImageView) view.findViewById(R.id.attendance_list_item_choose_stu_ivAvatars);
            cbSelect = (CheckBox) view.findViewById(R.id.attendance_list_item_choose_stu_cb);
        }
    }
}
