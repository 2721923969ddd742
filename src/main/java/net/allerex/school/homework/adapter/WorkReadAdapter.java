/*
 * Shows a read-state list in which each WorkReadStateInfo fills one two-column row, with the name
 * on the left and the class name on the right. The adapter keeps the caller's list reference, so
 * changes to that list appear once the adapter is notified.
 */
package net.allerex.school.homework.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.response.WorkReadStateResponse;

public class WorkReadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<WorkReadStateResponse.WorkReadStateInfo> mList;
    public WorkReadAdapter(List<WorkReadStateResponse.WorkReadStateInfo> list ){
        mList = list;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Uses the shared two-text row layout from the basic module instead of a homework-specific
        // one.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.basic_list_item_simple_text2,viewGroup,false);
        return new WorkReadItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        WorkReadStateResponse.WorkReadStateInfo info = mList.get(i);
        WorkReadItemViewHolder viewHolder = (WorkReadItemViewHolder)holder;
        // Both fields are written on every bind, so recycled rows never keep an earlier person's
        // values.
        viewHolder.tvName.setText(info.name);
        viewHolder.tvClass.setText(info.className);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class WorkReadItemViewHolder extends RecyclerView.ViewHolder{
        TextView tvName,tvClass;
        public WorkReadItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvName = itemView.findViewById(R.id.basic_list_item_simple_tvLeft);
            this.tvClass = itemView.findViewById(R.id.basic_list_item_simple_tvRight);
        }
    }
}
