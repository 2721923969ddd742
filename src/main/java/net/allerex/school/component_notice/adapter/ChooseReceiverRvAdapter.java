/*
 * Binds a list of ListItemObject rows, showing value as the name and isSelected as the check box,
 * in the same child row layout as the receiver tree. The list is held by reference, so the caller
 * changes it and then notifies the adapter. All rows share one click listener, which tells them
 * apart by the row's tag, the Integer position at bind time.
 */
package net.allerex.school.component_notice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.bean.ListItemObject;
import net.allerex.school.component_notice.R;

/**
 * Search hits of the receiver picker: one checkable row per member, tagged with its position.
 */
public class ChooseReceiverRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ListItemObject> list;
    private final View.OnClickListener listener;

    public ChooseReceiverRvAdapter(List<ListItemObject> list, View.OnClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_choose_receiver_child_item, parent, false);
        // An anonymous ViewHolder is enough because the row's views are found with findViewById on
        // each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItemObject item = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.notice_choose_receiver_child_tvName)).setText(item.value);
        ((CheckBox) holder.itemView.findViewById(R.id.notice_choose_receiver_child_cb)).setChecked(item.isSelected);
        // The tag is the adapter position as of this bind, boxed as an Integer, for the shared
        // listener to read.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
