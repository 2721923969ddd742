/*
 * Lists saved work templates with their creation date, weekday and content, and each row offers
 * delete and modify actions. The adapter is itself the click listener for all three targets in a
 * row. It routes each click by view ID to the matching WorkTemplateAdapterListener callback,
 * passing the row's position from the last bind.
 */
package net.allerex.school.component_work.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.component_work.R;
import net.allerex.school.component_work.bean.WorkTemplateInfo;

public class WorkTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    Context mContext;
    List<WorkTemplateInfo> mDatas;
    WorkTemplateAdapterListener mListener;

    public WorkTemplateAdapter(Context context, List<WorkTemplateInfo> mDatas, WorkTemplateAdapterListener listener) {

        mContext = context;
        this.mDatas = mDatas;
        mListener = listener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_list_item_template, viewGroup, false);
        return new TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        TemplateViewHolder holder = (TemplateViewHolder) viewHolder;

        WorkTemplateInfo info = mDatas.get(i);

        // Clears reused text before filling it, so content stays empty when the template has none.
        holder.tvDate.setText("");
        holder.tvContent.setText("");

        String date = DateUtil.timeConvert(info.createTime, "yyyy-MM-dd");
        // The weekday is computed from the formatted yyyy-MM-dd string, not from the raw time, so
        // it always agrees with the date text shown.
        String week = DateUtil.getWeekOfDate(mContext, date, 1);
        holder.tvDate.setText(date + " " + week);

        if (info.content != null) holder.tvContent.setText(info.content);

        // All three views carry the same Integer position, which onClick reads back with an
        // unboxing cast. Each clickable view must therefore get its tag here.
        holder.tvDel.setTag(i);
        holder.tvModify.setTag(i);
        holder.itemView.setTag(i);
        holder.tvDel.setOnClickListener(this);
        holder.tvModify.setOnClickListener(this);
        holder.itemView.setOnClickListener(this);


    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View view) {

        // With no listener set, clicks are ignored.
        if (mListener != null) {

            int i = (int) view.getTag();
            int id = view.getId();
            if (id == R.id.work_list_item_template_tvDel) {
                mListener.onDelete(i);
            } else if (id == R.id.work_list_item_template_tvModify) {
                mListener.onModify(i);
            } else if (id == R.id.work_list_item_template_llRoot) {
                mListener.onItemClick(i);
            }
        }
    }


    class TemplateViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvContent, tvDel, tvModify;

        public TemplateViewHolder(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.work_list_item_template_tvDate);
            tvContent = itemView.findViewById(R.id.work_list_item_template_tvContent);
            tvDel = itemView.findViewById(R.id.work_list_item_template_tvDel);
            tvModify = itemView.findViewById(R.id.work_list_item_template_tvModify);

        }
    }

    /**
     * Each callback receives the adapter position recorded when the row was last bound.
     */
    public interface WorkTemplateAdapterListener {

        void onDelete(int position);

        void onModify(int position);

        void onItemClick(int position);

    }
}
