/*
 * Lists teachers' sign-ins for course sessions. It also defines the Holder over web_record_item
 * that StuMyAttenAdapter and StudentAttendanceAdapter reuse. Each row shows the course, the
 * teacher, the date and time joined by a space, and a normal or abnormal word taken from
 * signStatus.
 */
package net.allerex.school.component_web.module.choosecourse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.data.entity.SigninEntity;

/**
 * Teachers' sign-ins for community course sessions: course, teacher, date and time, normal or
 * abnormal.
 */
public class TeacherSigninAdapter extends RecyclerView.Adapter<TeacherSigninAdapter.Holder> {
    private final Context context;
    private List<SigninEntity> records;

    public TeacherSigninAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(List<SigninEntity> records) {
        this.records = records;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.web_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SigninEntity entity = records.get(position);
        holder.title.setText(entity.getCourseName());
        holder.detail.setText(entity.getTeacherName());
        holder.date.setText(entity.getSignDate() + " " + entity.getSignTime());
        // Only the exact string "1" reads as abnormal. "0", null or any other value shows as
        // normal.
        holder.status.setText("1".equals(entity.getSignStatus()) ? R.string.web_sigin_state_abnormal : R.string.web_sigin_state_normal);
    }

    @Override
    public int getItemCount() {
        // Shows zero rows until setRecords supplies a list.
        return records == null ? 0 : records.size();
    }

    /**
     * Public and static so the other sign-in adapters can create and bind the same Holder. Its
     * fields are package-private, so only adapters in this package can reach the TextViews.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView status;
        final TextView date;
        final TextView detail;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.web_item_title);
            status = view.findViewById(R.id.web_item_status);
            date = view.findViewById(R.id.web_item_date);
            detail = view.findViewById(R.id.web_item_detail);
        }
    }
}
