/*
 * Binds PerformanceInfo records to the shared web_record_item row: the course name as title, the
 * status name, the noted content as detail and the input time formatted as a day. The list is
 * replaced through setPerforList, and the adapter does not notify itself, so the caller must
 * refresh it after setting a list. A null list shows no rows.
 */
package net.allerex.school.component_web.module.choosecourse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.component_web.R;
import net.allerex.school.performance.bean.PerformanceInfo;

/**
 * Performance records of community courses: course, status, what was noted and when.
 */
public class MyPerformanceAdapter extends RecyclerView.Adapter<MyPerformanceAdapter.Holder> {
    private final Context context;
    private List<PerformanceInfo> perforList;

    public MyPerformanceAdapter(Context context) {
        this.context = context;
    }

    public void setPerforList(List<PerformanceInfo> perforList) {
        // Stores the caller's list by reference, with no copy and no notify call.
        this.perforList = perforList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.web_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PerformanceInfo info = perforList.get(position);
        holder.title.setText(info.communityName);
        holder.status.setText(info.performanceStatusName);
        holder.detail.setText(info.content);
        // inputTime goes through DateUtil.timeConvert with the pattern yyyy-MM-dd, so only the day
        // is shown and the time of day is dropped.
        holder.date.setText(DateUtil.timeConvert(info.inputTime, "yyyy-MM-dd"));
    }

    @Override
    public int getItemCount() {
        // Guards the time before setPerforList is first called, when the list is still null.
        return perforList == null ? 0 : perforList.size();
    }

    /**
     * Looks up the four TextViews once for each inflated row, so binding does not search the view
     * tree again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView status;
        final TextView date;
        final TextView detail;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.web_item_title);
            status = view.findViewById(R.id.web_item_status);
            date = view.findViewById(R.id.web_item_date);
            detail = view.findViewById(R.id.web_item_detail);
        }
    }
}
