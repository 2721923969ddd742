/*
 * Shows student performance records grouped under day headers. onBindViewHolder fills each row
 * from a PerformanceInfo, and shows the date row only when that record's day differs from the
 * record above it. Clicks on any row go to the single listener passed in, which can read the bound
 * position from the row's tag. The adapter keeps the caller's list by reference, so the caller
 * must notify it after changing that list.
 */
package net.allerex.school.performance.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.performance.R;
import net.allerex.school.performance.bean.PerformanceInfo;

public class PerformanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every bind and by getItemCount, so it must not be null.
     */
    List<PerformanceInfo> mList;
    View.OnClickListener mListener;
    /**
     * Used only to build the weekday label in onBindViewHolder.
     */
    Context mContext;
    public PerformanceAdapter(Context mContext, List<PerformanceInfo> mList, View.OnClickListener mListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_list_item, parent, false);
        return new PerformanceAdapterViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PerformanceAdapterViewHolder viewHolder = (PerformanceAdapterViewHolder) holder;
        // The tag carries the position so the shared listener can look up the item in the caller's
        // list.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(mListener);
        // Recycled rows keep old text, so every field is cleared first; when both bak1 and
        // communityName are empty, the class label stays blank.
        viewHolder.tvClass.setText("");
        viewHolder.tvContent.setText("");
        viewHolder.tvDate.setText("");
        viewHolder.tvName.setText("");
        viewHolder.tvRate.setText("");
        PerformanceInfo info = mList.get(position);
        //设置班级名称，有bak1就优先显示bak1的value
        if (!TextUtils.isEmpty(info.bak1)) {
            viewHolder.tvClass.setText(info.bak1);
        } else if (!TextUtils.isEmpty(info.communityName)) {
            viewHolder.tvClass.setText(info.communityName);
        }
        viewHolder.tvContent.setText(info.content);
        viewHolder.tvName.setText(info.studentName);
        viewHolder.tvRate.setText(info.performanceStatusName);
        // The label and the header comparison both use this day string, so two records with
        // different times on the same day compare equal.
        String time = DateUtil.timeConvert(info.inputTime, "yyyy-MM-dd");
        String weekOfDate = DateUtil.getWeekOfDate(mContext, time, 1);
        viewHolder.tvDate.setText(time + " " + weekOfDate);
        // The first row always shows its header, and later rows compare their day with the
        // previous item's. If items 3 and 4 give the same day string, row 4 hides its header, so
        // changing one record's time also changes the next row's header.
        if (position == 0) {
            viewHolder.llDate.setVisibility(View.VISIBLE);
        } else {
            String time1 = DateUtil.timeConvert(mList.get(position - 1).inputTime, "yyyy-MM-dd");
            if (time.equals(time1)) {
                viewHolder.llDate.setVisibility(View.GONE);
            } else {
                viewHolder.llDate.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class PerformanceAdapterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llDate;
        TextView tvDate;
        TextView tvName;
        TextView tvRate;
        TextView tvClass;
        TextView tvContent;

        public PerformanceAdapterViewHolder(View itemView) {
            super(itemView);
            llDate = itemView.findViewById(R.id.performance_list_item_llDate);
            tvDate = itemView.findViewById(R.id.performance_list_item_tvDate);
            tvName = itemView.findViewById(R.id.performance_list_item_tvName);
            tvRate = itemView.findViewById(R.id.performance_list_item_tvRate);
            tvClass = itemView.findViewById(R.id.performance_list_item_tvClass);
            tvContent = itemView.findViewById(R.id.performance_list_item_tvContent);
        }
    }
}
