/*
 * Lists saved comment templates, one row each, showing the creation date with its weekday and the
 * template text. Clicks on the delete button, the modify button and the row itself all go to this
 * adapter's single onClick. That method reads the row position stored in the view's tag and passes
 * it to the matching WorkTemplateAdapterListener method.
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
import net.allerex.school.homework.bean.CommentTemplateInfo;

public class WorkCommentTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context mContext;
    List<CommentTemplateInfo> mDatas;
    WorkTemplateAdapterListener mListener;
    public WorkCommentTemplateAdapter(Context ctx, List<CommentTemplateInfo> list, WorkTemplateAdapterListener listener){
        this.mContext = ctx;
        this.mDatas = list;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homework_list_item_template,viewGroup,false);
        return new TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        TemplateViewHolder holder = (TemplateViewHolder)viewHolder;
        CommentTemplateInfo info = mDatas.get(i);
        // Clears recycled text first so a row whose template is null does not show the previous
        // row's content.
        holder.tvDate.setText("");
        holder.tvContent.setText("");
        String time = DateUtil.timeConvert(info.createDate,"yyyy-MM-dd");
        // The weekday is derived from the formatted "yyyy-MM-dd" string, so both parts always
        // describe the same day.
        String week = DateUtil.getWeekOfDate(mContext,time,1);
        holder.tvDate.setText(time+" "+week);
        if(info.template!=null)
            holder.tvContent.setText(info.template);
        // Each clickable view carries its adapter position, which onClick turns back into a list
        // index.
        holder.tvDel.setTag(i);
        holder.tvModify.setTag(i);
        holder.itemView.setTag(i);
        holder.tvDel.setOnClickListener(this);
        holder.tvModify.setOnClickListener(this);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    class TemplateViewHolder extends RecyclerView.ViewHolder{
        TextView tvDate,tvContent;
        TextView tvModify,tvDel;
        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.work_list_item_template_tvDate);
            tvContent = itemView.findViewById(R.id.work_list_item_template_tvContent);
            tvDel = itemView.findViewById(R.id.work_list_item_template_tvDel);
            tvModify = itemView.findViewById(R.id.work_list_item_template_tvModify);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks are silently dropped.
        if(mListener!=null){
            int pos = (int) view.getTag();
            int id = view.getId();
            if(id==R.id.work_list_item_template_tvDel) {
                mListener.onDelete(pos);
            }else if(id==R.id.work_list_item_template_tvModify) {
                mListener.onModify(pos);
            }else if(id==R.id.work_list_item_template_llRoot) {
                mListener.onItemClick(pos);
            }
        }
    }

    public interface WorkTemplateAdapterListener{
        void onDelete(int index);//删除
        void onModify(int index);//编辑
        void onItemClick(int index);
    }
}
