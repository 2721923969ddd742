/*
 * Lists the sign sessions of community courses, using TeacherSigninAdapter's row and Holder. Each
 * row shows the course, the teacher, the date and a status line built from the session's total and
 * abnormal counts. A tap passes the clicked view and its current adapter position to the listener
 * set by setOnItemClick. With no listener, taps do nothing.
 */
package net.allerex.school.component_web.module.choosecourse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.data.entity.SigninEntity;

/**
 * Sign sessions of community courses with their student counts; a tap on a row goes to the
 * listener with its position.
 */
public class StudentAttendanceAdapter extends RecyclerView.Adapter<TeacherSigninAdapter.Holder> {
    private final Context context;
    private List<SigninEntity> records;
    private BasicRvItemClickListener onItemClick;

    public StudentAttendanceAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClick(BasicRvItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setRecords(List<SigninEntity> records) {
        this.records = records;
    }

    @Override
    public TeacherSigninAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherSigninAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.web_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final TeacherSigninAdapter.Holder holder, int position) {
        SigninEntity entity = records.get(position);
        holder.title.setText(entity.getCourseName());
        holder.detail.setText(entity.getTeacherName());
        holder.date.setText(entity.getSignDate());
        // web_sigin_count is formatted with total first and abnormal second, so the placeholders
        // in the string must follow that order.
        holder.status.setText(context.getString(R.string.web_sigin_count, entity.getTotal(), entity.getAbnormal()));
        // A new click listener is set on each bind and replaces the one left from the row's
        // earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onItemClick is read at tap time, so a listener set after binding still works.
                // getAdapterPosition gives the row's position at the moment of the tap, not at
                // binding, and it can be RecyclerView.NO_POSITION while the layout is changing.
                if (onItemClick != null) onItemClick.OnItemClickListener(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }
}
