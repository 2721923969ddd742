/*
 * Lists students for a work item in one of two modes fixed at construction. readType 1 shows
 * submitted entries with class, student name and submission time, and makes rows clickable. Any
 * other value shows class and name only, with no click handling. View creation and binding both
 * branch on the same readType, which keeps each holder cast matched to the layout inflated for it.
 */
package net.allerex.school.component_work.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.component_work.R;
import net.allerex.school.component_work.bean.response.WorkSubmitResponse;

public class WorkSubmitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed for the adapter's lifetime. If it could change, the casts in onBindViewHolder would no
     * longer match holders that were already created.
     */
    private int readType;

    private List<WorkSubmitResponse.WorkSubmitInfo> mList;
    private View.OnClickListener mClickListener;


    public WorkSubmitAdapter(int readType, List<WorkSubmitResponse.WorkSubmitInfo> list, View.OnClickListener listener) {
        this.mList = list;
        this.readType = readType;
        mClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // getItemViewType is not overridden, so every row has the same view type and RecyclerView
        // reuses holders freely. The layout choice comes from readType alone.
        if (readType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_list_item_submit, viewGroup, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_list_item_unsubmit, viewGroup, false);
            return new UnreadItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        WorkSubmitResponse.WorkSubmitInfo info = mList.get(i);
        String time = DateUtil.timeConvert(info.subtime, "yyyy-MM-dd HH:mm");
        if (readType == 1) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.tvClass.setText(info.className);
            // Submitted rows show stuname while unsubmitted rows show name, so the two branches
            // read different fields of the same info type.
            holder.tvName.setText(info.stuname);
            holder.tvTime.setText(time);
            // The tag carries the bind-time position for the shared listener.
            holder.itemView.setTag(i);
            holder.itemView.setOnClickListener(mClickListener);
        } else {
            UnreadItemViewHolder holder = (UnreadItemViewHolder) viewHolder;
            holder.tvClass.setText(info.className);
            holder.tvName.setText(info.name);

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvClass;
        TextView tvTime;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvName);
            tvClass = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvClass);
            tvTime = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvTime);

        }
    }

    static class UnreadItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvClass;
        TextView tvTime;

        public UnreadItemViewHolder(View itemView) {
            super(itemView);

            // The unsubmitted layout is looked up with the same view IDs as the submitted one, so
            // it must define them for these fields to be non-null.
            tvName = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvName);
            tvClass = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvClass);
            tvTime = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvTime);

        }
    }

}
