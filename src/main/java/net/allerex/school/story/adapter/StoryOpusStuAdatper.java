/*
 * Lists StoryUploadBean entries in a RecyclerView, using one story_upload_stu_item row per entry.
 * The type passed to the constructor picks the row style for the adapter's whole life. With type 0
 * a row shows the speaker, the class and a formatted publish time. With any other type it shows
 * the speaker, hides the class column and the arrow, and puts the class name in the date slot. Row
 * taps are sent to an optional listener by position.
 */
package net.allerex.school.story.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.story.R;
import net.allerex.school.story.data.entity.StoryUploadBean;

public class StoryOpusStuAdatper extends RecyclerView.Adapter<StoryOpusStuAdatper.HolderView> {
    private Context context;
    private List<StoryUploadBean> studentList;
    private BasicRvItemClickListener onRvItemClickListener;
    /**
     * Fixed at construction. 0 picks the dated layout, and every other value picks the compact
     * one.
     */
    private int type;

    public StoryOpusStuAdatper(Context context, int type) {
        this.context = context;
        this.type = type;
        // Empty until setStudentList is called, so getItemCount starts at 0. The setter keeps the
        // caller's reference and does not notify.
        studentList = new ArrayList<>();
    }

    public void setStudentList(List<StoryUploadBean> studentList) {
        this.studentList = studentList;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.story_upload_stu_item, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, final int position) {
        StoryUploadBean bean = studentList.get(position);
        // type never changes, so every holder of this adapter goes through the same branch. The
        // visibility changes in the else branch therefore never have to be undone.
        if (type == 0) {
            holder.mUsername.setText(bean.getSpeaker());
            holder.mClass.setText(bean.getClassName());
            // A null or blank publishTime clears the date. A present value must be all
            // digits, or Long.parseLong throws NumberFormatException.
            if (!StringUtils.isNull(bean.getPublishTime())) {
                holder.mDate.setText(DateUtil.timeConvert(Long.parseLong(bean.getPublishTime()), "yy-MM-dd HH:mm:ss"));
            } else {
                holder.mDate.setText("");
            }
        } else {
            holder.mUsername.setText(bean.getSpeaker());
            holder.mClass.setVisibility(View.INVISIBLE);
            holder.mArrow.setVisibility(View.GONE);
            // In this mode the date view is reused to show the class name.
            holder.mDate.setText(bean.getClassName());
        }
        // The listener captures the bind-time position. A null listener makes taps do nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRvItemClickListener != null) {
                    onRvItemClickListener.OnItemClickListener(v, position);
                }
            }
        };
        // The whole row is the click target. No child view has its own listener.
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(BasicRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    class HolderView extends RecyclerView.ViewHolder {
        TextView mUsername;
        TextView mClass;
        TextView mDate;
        ImageView mArrow;

        public HolderView(View view) {
            super(view);
            mUsername = view.findViewById(R.id.upload_username);
            mClass = view.findViewById(R.id.upload_class);
            mDate = view.findViewById(R.id.upload_date);
            mArrow = view.findViewById(R.id.upload_arrow_icon);
        }
    }
}
