/*
 * Binds a list of TeacherWorkInfo records into RecyclerView rows for the student record layout,
 * one row per list entry. Each bind first blanks the row through setViewDefaults and then fills it
 * in setValue. setValue formats the input time, compares the day with the previous entry to decide
 * whether the row opens a new date group, and picks the submit and read labels from the record's
 * flags. Every row click goes to the one listener passed in, which finds the row through the
 * position stored as the view's tag.
 */
package net.allerex.school.homework.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.TeacherWorkInfo;

public class WorkStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every row; it reads the clicked row's position from the itemView tag set in
     * setValue.
     */
    View.OnClickListener mClickListener;
    /**
     * Held by reference, so later changes to the caller's list show up here; the date grouping
     * assumes entries of the same day sit next to each other.
     */
    List<TeacherWorkInfo> mList;

    public WorkStudentAdapter(List<TeacherWorkInfo> list, View.OnClickListener listener) {
        mClickListener = listener;
        mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_list_item_student_record, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Order matters: the defaults run first so a recycled holder does not keep date, time,
        // subject or teacher text from its previous row, and setValue then overwrites them.
        setViewDefaults(position, itemHolder);
        setValue(itemHolder, position);
    }

    private void setViewDefaults(int position, ItemViewHolder holder) {
        holder.tvDate.setText("");
        holder.tvTime.setText("");
        holder.tvSubject.setText("");
        holder.tvTeacher.setText("");
        holder.tvRead.setText(holder.tvRead.getContext().getResources().getString(R.string.homework_text_19));
        holder.llDate.setVisibility(View.GONE);
    }

    private void setValue(ItemViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(mClickListener);
        TeacherWorkInfo info = mList.get(position);
        String time = DateUtil.timeConvert(info.getInputtime(), "HH:mm");
        String date = DateUtil.timeConvert(info.getInputtime(), "yyyy-MM-dd");
        // A date header shows on the first row and on any row whose day differs from the row
        // above, so for days A, A, B the header appears on rows 0 and 2 only. The divider is
        // hidden on row 0 and shown on every later row.
        if (position == 0) {
            holder.llDate.setVisibility(View.VISIBLE);
            holder.viewDivider.setVisibility(View.GONE);
        } else {
            holder.viewDivider.setVisibility(View.VISIBLE);
            String d = DateUtil.timeConvert(mList.get(position - 1).getInputtime(), "yyyy-MM-dd");
            if (date.equals(d)) {
                holder.llDate.setVisibility(View.GONE);
            } else {
                holder.llDate.setVisibility(View.VISIBLE);
            }
        }
        holder.tvDate.setText(date);
        holder.tvTime.setText(time);
        holder.tvSubject.setText(info.getCourseName());
        holder.tvTeacher.setText(info.getTeacherName());

        Context context = holder.itemView.getContext();
        // The submit label is shown only when isSubmit is 1; otherwise it is made INVISIBLE, so it
        // still takes up its space. With isFinished 1 the text starts as homework_text_20 and is
        // replaced by homework_text_21 or homework_text_22 when isRead is 1 or 0. Any other isRead
        // value leaves homework_text_20.
        if (info.getIsSubmit() == 1) {
            holder.tvSubmit.setVisibility(View.VISIBLE);
            if (info.getIsFinished() == 1) {
                holder.tvSubmit.setText(context.getResources().getString(R.string.homework_text_20));
                if (info.getIsRead() == 1)
                    holder.tvSubmit.setText(context.getResources().getString(R.string.homework_text_21));
                else if (info.getIsRead() == 0)
                    holder.tvSubmit.setText(context.getResources().getString(R.string.homework_text_22));
            } else {
                holder.tvSubmit.setText(context.getResources().getString(R.string.homework_text_23));
            }
        } else
            holder.tvSubmit.setVisibility(View.INVISIBLE);

        //-1:未反馈   0,已反馈   老师已读
        if (info.getReadStatus() == 0)
            holder.tvRead.setText(context.getResources().getString(R.string.homework_text_19));
        else
            holder.tvRead.setText(context.getResources().getString(R.string.homework_text_18));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's views once at creation so that each later bind of a recycled row can
     * reuse them.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvSubject, tvTeacher, tvSubmit, tvRead, tvTime;
        LinearLayout llDate;
        View viewDivider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.work_list_item_student_record_tvDate);
            tvSubject = (TextView) itemView.findViewById(R.id.work_list_item_student_record_tvSubject);
            tvTeacher = (TextView) itemView.findViewById(R.id.work_list_item_student_record_tvTeacher);
            tvSubmit = (TextView) itemView.findViewById(R.id.work_list_item_student_record_tvSubmit);
            tvRead = (TextView) itemView.findViewById(R.id.work_list_item_student_record_tvRead);
            tvTime = (TextView) itemView.findViewById(R.id.work_list_item_student_record_tvTime);
            llDate = (LinearLayout) itemView.findViewById(R.id.work_list_item_student_record_llDate);
            viewDivider=itemView.findViewById(R.id.work_list_item_student_record_viewDivider);
        }
    }
}
