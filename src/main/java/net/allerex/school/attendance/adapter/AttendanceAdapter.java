package net.allerex.school.attendance.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.attendance.R;
import net.allerex.school.attendance.bean.AttendanceInfo;

/**
 * Desc:考勤记录的适配器. Each row carries its position as its tag for the click listener.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AttendanceInfo> mList;
    private View.OnClickListener mListener;

    public AttendanceAdapter(List<AttendanceInfo> list, View.OnClickListener listener) {
        mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_list_item, parent, false);
        return new RecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        AttendanceInfo info = mList.get(position);
        viewHolder.tvName.setText(info.getStudentName());
        viewHolder.tvCourse.setText(info.getClassName() + " " + info.getCourse());
        viewHolder.tvDate.setText(info.getAttDate());
        viewHolder.tvState.setText(info.getState());
        // the state's colour, from the parallel arrays attendance_state and attendance_color
        String[] colorArray = holder.itemView.getResources().getStringArray(R.array.attendance_color);
        String[] stateArray = holder.itemView.getResources().getStringArray(R.array.attendance_state);
        for (int i = 0; i < stateArray.length; i++) {
            if (stateArray[i].equals(info.getState())) viewHolder.tvState.setTextColor(Color.parseColor(colorArray[i]));
        }
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(mListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCourse;
        TextView tvDate;
        TextView tvState;

        RecordViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.attendance_list_item_tvName);
            tvCourse = (TextView) view.findViewById(R.id.attendance_list_item_tvCourse);
            tvDate = (TextView) view.findViewById(R.id.attendance_list_item_tvDate);
            tvState = (TextView) view.findViewById(R.id.attendance_list_item_tvState);
        }
    }
}
