/*
 * Binds LeaveListItemInfo entries into student rows. Each row shows the apply date with its
 * weekday, a status label and colour, the leave type, the start-to-end range, the duration and an
 * optional reply remark. Each row's tag is its item. Only pending rows are given the click
 * listener during binding.
 */
package net.allerex.school.leave.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.leave.LeaveActivity;
import net.allerex.school.leave.R;
import net.allerex.school.leave.bean.LeaveListItemInfo;

public class LeaveStudentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LeaveListItemInfo> mList;
    private Context mContext;
    private View.OnClickListener mClickListener;

    public LeaveStudentListAdapter(Context context, List<LeaveListItemInfo> list, View.OnClickListener clickListener) {
        mList = list;
        mContext = context;
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_list_item_student, parent, false);
        return new LeaveStudentListAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LeaveStudentListAdapterViewHolder viewHolder = (LeaveStudentListAdapterViewHolder) holder;
        LeaveListItemInfo item = mList.get(position);

        // The apply time is first turned into a day string; that string, not the raw time, is what
        // getWeekOfDate receives, along with a flag of 1.
        String date = DateUtil.timeConvert(item.getApplyTime(),"yyyy-MM-dd");
        String week = DateUtil.getWeekOfDate(mContext,date,1);
        viewHolder.tvApplyTime.setText(date + " " + week);

        // The tag is set on every row, while the listener that reads it is attached only in the
        // pending branch.
        viewHolder.itemView.setTag(item);
        viewHolder.tvName.setText(item.getName());
        viewHolder.tvContent.setText(item.getReason());

        // Accepted, pending and rejected each get their own label and colour.
        if(item.getStatus()==LeaveActivity.STATUS_ACCEPT){ //已审批
            viewHolder.tvStatus.setText(mContext.getResources().getString(R.string.leave_approve2));
            viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.basic_text_color_gray));
        }else if (item.getStatus()==LeaveActivity.STATUS_PENDING) {//待我审批
            // Only pending rows get the click listener.
            viewHolder.itemView.setOnClickListener(mClickListener);
            viewHolder.tvStatus.setText(mContext.getResources().getString(R.string.leave_waiting_for_approval2));
            viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.basic_text_color_red));
        }else if (item.getStatus()==LeaveActivity.STATUS_REJECT){
            viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.basic_text_color_green));
            viewHolder.tvStatus.setText(mContext.getResources().getString(R.string.leave_disagree2));
        }

        // Four leave types are mapped to labels here.
        if (item.getLeaveType()==LeaveActivity.TYPE_MATTER){ //事假
            viewHolder.tvType.setText(mContext.getResources().getString(R.string.leave_type_busy));
        }else if (item.getLeaveType()==LeaveActivity.TYPE_DISEASE){ //病假
            viewHolder.tvType.setText(mContext.getResources().getString(R.string.leave_type_sick_leave));
        }else if (item.getLeaveType()==LeaveActivity.TYPE_OTHER){ //其他请假
            viewHolder.tvType.setText(mContext.getResources().getString(R.string.leave_type_other));
        }else if (item.getLeaveType()==LeaveActivity.TYPE_BUSINESS){ //公出
        viewHolder.tvType.setText(mContext.getResources().getString(R.string.leave_type_business));
        }
        String start = DateUtil.timeConvert(item.getStartTime(), "yyyy-MM-dd HH:mm");
        String end =DateUtil.timeConvert(item.getEndTime(), "yyyy-MM-dd HH:mm");
        // Start and end are joined with "~", each with date, hour and minute.
        viewHolder.tvDateExtent.setText(start+ "~" + end);

        // The duration comes from end minus start in the same way as in LeaveListAdapter.
        String duration = DateUtil.getDurationTimeByMillis(item.getEndTime() - item.getStartTime());
        viewHolder.tvDuration.setText(duration);

        // An empty reply hides the remark and clears its text; otherwise the reply is put into the
        // leave_teacher_respons format string and shown.
        if (StringUtils.isNull(item.getReplyMessage())){
            viewHolder.tvRemark.setVisibility(View.GONE);
            viewHolder.tvRemark.setText("");
        }else {
            viewHolder.tvRemark.setVisibility(View.VISIBLE);
            String remark = mContext.getResources().getString(R.string.leave_teacher_respons,item.getReplyMessage());
            viewHolder.tvRemark.setText(remark);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    static class LeaveStudentListAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tvApplyTime;
        TextView tvStatus;
        TextView tvName;
        TextView tvContent;
        TextView tvType;
        TextView tvDateExtent;
        TextView tvRemark;
        TextView tvDuration;

        public LeaveStudentListAdapterViewHolder(View itemView) {
            super(itemView);
            tvApplyTime = itemView.findViewById(R.id.leave_list_item_student_tvApplyDate);
            tvContent = itemView.findViewById(R.id.leave_list_item_student_tvContent);
            tvDateExtent = itemView.findViewById(R.id.leave_list_item_student_tvDateExtent);
            tvDuration = itemView.findViewById(R.id.leave_list_item_student_tvDuration);
            tvName = itemView.findViewById(R.id.leave_list_item_student_tvName);
            tvRemark = itemView.findViewById(R.id.leave_list_item_student_tvRemark);
            tvStatus = itemView.findViewById(R.id.leave_list_item_student_tvStatus);
            tvType = itemView.findViewById(R.id.leave_list_item_student_tvType);
        }

    }
}
