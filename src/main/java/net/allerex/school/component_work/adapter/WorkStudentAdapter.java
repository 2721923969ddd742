/*
 * Lists a student's work records grouped by day, each row showing time, course, teacher, a submit
 * state and a read state. onBindViewHolder resets the reused row with setViewDefaults, then fills
 * it with setValue. Unlike the reset, setValue sets the divider, the submit label and the read
 * label on every path, so those need no default. The shared click listener identifies a row by the
 * Integer position stored in its tag.
 */
package net.allerex.school.component_work.adapter;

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
import net.allerex.school.component_work.R;
import net.allerex.school.component_work.bean.WorkInfo;

public class WorkStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by all rows. It receives the clicked row view, whose tag is that row's adapter
     * position at bind time.
     */
    View.OnClickListener mClickListener;
    List<WorkInfo> mList;

    public WorkStudentAdapter(List<WorkInfo> list, View.OnClickListener listener) {

        this.mClickListener = listener;
        this.mList = list;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_list_item_student_record, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        setViewDefaults(i,holder);
        setValue(holder,i);
    }

    private void setViewDefaults(int i, ItemViewHolder holder) {

        holder.tvDate.setText("");
        holder.tvTime.setText("");
        holder.tvSubject.setText("");
        holder.tvTeacher.setText("");
        // The default read label is the same text setValue shows for an unread record, where
        // readstatus is 0.
        holder.tvRead.setText(holder.tvRead.getContext().getResources().getString(R.string.work_text_19));
        holder.llDate.setVisibility(View.GONE);
    }

    private void setValue(ItemViewHolder holder, int i) {

        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(mClickListener);

        WorkInfo info = mList.get(i);
        String time = DateUtil.timeConvert(info.getInputtime(), "HH:mm");
        String date = DateUtil.timeConvert(info.getInputtime(), "yyyy-MM-dd");

        // The first row always shows the date header and hides the top divider. Later rows show
        // the divider and repeat the header only when their day differs from the previous row's.
        // For example, two rows on one day and then one on the next give headers on rows 0 and 2.
        if (i == 0) {

            holder.llDate.setVisibility(View.VISIBLE);
            holder.viewDivider.setVisibility(View.GONE);
        } else {

            holder.viewDivider.setVisibility(View.VISIBLE);
            String compareDate = DateUtil.timeConvert(mList.get(i - 1).getInputtime(), "yyyy-MM-dd");
            if (date.equals(compareDate)) {

                holder.llDate.setVisibility(View.GONE);
            } else {

                holder.llDate.setVisibility(View.VISIBLE);

            }
        }
        holder.tvDate.setText(date);
        holder.tvTime.setText(time);
        // Course and teacher are set directly, so a null value shows as empty text in the
        // TextView.
        holder.tvSubject.setText(info.getCourseName());
        holder.tvTeacher.setText(info.getTeacher());

        Context context = holder.itemView.getContext();
        // When submission is not required, the label becomes INVISIBLE and keeps its layout space.
        // When it is required, isFinished equal to 1 picks work_text_20 and any other value picks
        // work_text_23.
        if (info.getIssubmit() == 1) {//作业需提交
            holder.tvSubmit.setVisibility(View.VISIBLE);
            if (info.getIsFinished() == 1) {//作业已提交

                holder.tvSubmit.setText(context.getResources().getString(R.string.work_text_20));
            } else {//作业未提交

                holder.tvSubmit.setText(context.getResources().getString(R.string.work_text_23));
            }
        }else {

            holder.tvSubmit.setVisibility(View.INVISIBLE);
        }

        // Only readstatus 0 counts as unread. Any other value, including unexpected ones, shows
        // work_text_18.
        if (info.getReadstatus() == 0) {//未读

            holder.tvRead.setText(context.getResources().getString(R.string.work_text_19));
        } else {
            holder.tvRead.setText(context.getResources().getString(R.string.work_text_18));
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate;
        TextView tvSubject;
        TextView tvTeacher;
        TextView tvSubmit;
        TextView tvRead;
        TextView tvTime;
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
            viewDivider = itemView.findViewById(R.id.work_list_item_student_record_viewDivider);

        }
    }
}
