/*
 * Shows a list of read-state entries, one row per entry, with the name on the left and the class
 * name on the right of a shared two-text layout. The adapter keeps the caller's list by reference,
 * so the caller must notify it after changing that list.
 */
package net.allerex.school.component_work.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.component_work.R;
import net.allerex.school.component_work.bean.response.WorkReadStateResponse;

public class WorkReadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied. Its size is the row count, and each position passed to
     * onBindViewHolder indexes straight into it.
     */
    List<WorkReadStateResponse.WorkReadStateInfo> mList;


    public WorkReadAdapter(List<WorkReadStateResponse.WorkReadStateInfo> list) {

        this.mList = list;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.basic_list_item_simple_text2, viewGroup, false);
        return new WorkReadItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {


        WorkReadStateResponse.WorkReadStateInfo info = mList.get(i);
        // The cast holds because onCreateViewHolder creates only this holder type.
        WorkReadItemViewHolder holder = (WorkReadItemViewHolder) viewHolder;

        holder.tvName.setText(info.name);
        holder.tvClass.setText(info.className);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class WorkReadItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvClass;

        public WorkReadItemViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.basic_list_item_simple_tvLeft);
            tvClass = itemView.findViewById(R.id.basic_list_item_simple_tvRight);

        }
    }
}
