/*
 * Lists saved homework templates; each row shows the creation date with its weekday and the
 * template content, plus delete and modify buttons. The adapter is itself the click listener for
 * all three clickable views of every row. Each bind stores the row position as their tag, and
 * onClick turns the clicked view's id into a call on the WorkTemplateAdapterListener with that
 * position.
 */
package net.allerex.school.homework.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.WorkTemplateInfo;

public class WorkTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context mContext;
    List<WorkTemplateInfo> mDatas;
    WorkTemplateAdapterListener mListener;

    public WorkTemplateAdapter(Context context, List<WorkTemplateInfo> list, WorkTemplateAdapterListener listener) {
        mContext = context;
        mDatas = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_list_item_template, parent, false);
        return new TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateViewHolder templateHolder=(TemplateViewHolder)holder;
        WorkTemplateInfo info=mDatas.get(position);

        // Cleared first so a recycled row shows empty content when this entry's content is null.
        templateHolder.tvDate.setText("");
        templateHolder.tvContent.setText("");

        String date= DateUtil.timeConvert(info.createTime,"yyyy-MM-dd");
        // Weekday name for the formatted date, looked up through the context given at
        // construction.
        String week=DateUtil.getWeekOfDate(mContext,date,1);
        templateHolder.tvDate.setText(date+" "+week);
        if(info.content!=null)
            templateHolder.tvContent.setText(info.content);

        templateHolder.tvDel.setTag(position);
        templateHolder.tvModify.setTag(position);
        templateHolder.itemView.setTag(position);
        templateHolder.tvDel.setOnClickListener(this);
        templateHolder.tvModify.setOnClickListener(this);
        templateHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * With no listener, clicks are ignored. Because itemView is matched by its own id, the
     * whole-row case fires only if the inflated item root carries the id
     * work_list_item_template_llRoot. Clicks on views with any other id do nothing.
     */
    @Override
    public void onClick(View view) {
        if (mListener != null) {
            int position = (int) view.getTag();
            int viewId = view.getId();
            if (viewId == R.id.work_list_item_template_tvDel) {
                mListener.onDelete(position);
            } else if (viewId == R.id.work_list_item_template_tvModify) {
                mListener.onModify(position);
            } else if (viewId == R.id.work_list_item_template_llRoot) {
                mListener.onItemClick(position);
            }
        }
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvContent,tvDel,tvModify;
        public TemplateViewHolder(View itemView) {
            super(itemView);
            tvDate=(TextView)itemView.findViewById(R.id.work_list_item_template_tvDate);
            tvContent=(TextView)itemView.findViewById(R.id.work_list_item_template_tvContent);
            tvDel=(TextView)itemView.findViewById(R.id.work_list_item_template_tvDel);
            tvModify=(TextView)itemView.findViewById(R.id.work_list_item_template_tvModify);
        }
    }

    /**
     * Callbacks receive the position taken from the view tag, which is the position at the time of
     * the last bind.
     */
    public interface WorkTemplateAdapterListener {
        void onDelete(int position);
        void onModify(int position);
        void onItemClick(int position);
    }
}
