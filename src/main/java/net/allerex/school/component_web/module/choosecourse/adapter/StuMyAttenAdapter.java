/*
 * Shows one student's attendance records, using the row layout and Holder of TeacherSigninAdapter.
 * Each row has the course as title, the student name as detail, the sign date and an attendance
 * word chosen from a string array. The array is loaded once in the constructor. Records come from
 * setRecords, and the caller refreshes the list.
 */
package net.allerex.school.component_web.module.choosecourse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.data.entity.SigninEntity;

/**
 * One student's attendance in community course sessions: course, date, attendance type.
 */
public class StuMyAttenAdapter extends RecyclerView.Adapter<TeacherSigninAdapter.Holder> {
    private final Context context;
    private final String[] attendances;
    private List<SigninEntity> records;

    public StuMyAttenAdapter(Context context) {
        this.context = context;
        // Read once here, so each bind only indexes the array.
        attendances = context.getResources().getStringArray(R.array.web_attendance_shetuan);
    }

    public void setRecords(List<SigninEntity> records) {
        this.records = records;
    }

    @Override
    public TeacherSigninAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherSigninAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.web_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TeacherSigninAdapter.Holder holder, int position) {
        SigninEntity entity = records.get(position);
        holder.title.setText(entity.getCourseName());
        holder.detail.setText(entity.getStudentName());
        holder.date.setText(entity.getSignDate());
        // signFlag "1".."6" counts the rows of web_attendance_shetuan from 1
        int flag = entity.getSignFlag() == null ? 1 : Integer.parseInt(entity.getSignFlag());
        // The flag is clamped to 1..length before one is subtracted. "0" gives index 0, "3" gives
        // index 2, and "9" with six rows gives index 5. A null flag counts as 1.
        holder.status.setText(attendances[Math.max(1, Math.min(flag, attendances.length)) - 1]);
    }

    @Override
    public int getItemCount() {
        // A null list, before setRecords, shows no rows.
        return records == null ? 0 : records.size();
    }
}
