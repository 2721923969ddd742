/*
 * Lets the user tick students in a list. Each ListItemObject wraps a StudentEntity or
 * GroupUserEntity whose name and avatar are shown, with a checkbox mirroring the item's isSelected
 * flag. The adapter is its own row click listener, so tapping anywhere on a row flips that item's
 * flag and redraws the list. getSelects then reads the flags back to collect the choice.
 */
package net.allerex.school.performance.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.bean.ListItemObject;
import net.allerex.school.compoent_basic.data.db.entity.GroupUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.performance.R;

public class PerformanceStudentAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference; the selection state lives in these items, not in the views.
     */
    List<ListItemObject> mList;


    public PerformanceStudentAdapter(List<ListItemObject> mList) {
        this.mList = mList;
    }

    /**
     * Builds a fresh list of the selected items, in list order, on each call; it is empty when
     * nothing is ticked.
     */
    public ArrayList<ListItemObject> getSelects() {
        ArrayList<ListItemObject> select=new ArrayList<>();
        for (ListItemObject item : mList) {
            if (item.isSelected) {
                select.add(item);
            }
        }
        return select;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_list_item_choose_stu, parent, false);
        return new PerformanceStudentViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PerformanceStudentViewHolder viewHolder= (PerformanceStudentViewHolder) holder;
        ListItemObject listItemObject = mList.get(position);
        Object object = listItemObject.object;
        // Both entity types are shown the same way: the name as text, and the default icon when
        // StringUtils.isNull reports no pic summary, otherwise a load from that URL.
        if (object instanceof StudentEntity) {

            StudentEntity studentEntity = (StudentEntity) object;
            viewHolder.tvName.setText(studentEntity.getName());
            if (StringUtils.isNull(studentEntity.getPicSummary())) {
                viewHolder.ivAvatars.setDefaultImg(R.drawable.basic_user_default_icon);
            } else {
                viewHolder.ivAvatars.setUrl(studentEntity.getPicSummary(), 0);
            }
        } else if (object instanceof GroupUserEntity) {
            GroupUserEntity groupUserEntity = (GroupUserEntity) object;
            viewHolder.tvName.setText(groupUserEntity.getName());
            if (StringUtils.isNull(groupUserEntity.getPicSummary())) {
                viewHolder.ivAvatars.setDefaultImg(R.drawable.basic_user_default_icon);
            } else {
                viewHolder.ivAvatars.setUrl(groupUserEntity.getPicSummary(), 0);
            }
        }
        // The checkbox is set from the item on every bind, so recycled rows never show another
        // item's tick.
        viewHolder.cbSelect.setChecked(listItemObject.isSelected);
        // onClick reads this position back to find the item.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View view) {
        int position =(int) view.getTag();
        ListItemObject listItemObject = mList.get(position);
        // Toggling the model and then calling notifyDataSetChanged rebinds every row, and that
        // rebind is what updates the checkbox. Tapping the same row twice returns the item to
        // unselected.
        listItemObject.setSelected(!listItemObject.isSelected);
        notifyDataSetChanged();
    }


    static class PerformanceStudentViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbSelect;
        BasicImageView ivAvatars;
        TextView tvName;

        public PerformanceStudentViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.performance_list_item_choose_stu_tvName);
            ivAvatars = itemView.findViewById(R.id.performance_list_item_choose_stu_ivAvatars);
            cbSelect = itemView.findViewById(R.id.performance_list_item_choose_stu_cb);
        }
    }
}
