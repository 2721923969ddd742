/*
 * Binds the teacher's homework records to list rows in two passes: setViewDefaults clears text and
 * hides every optional view, then setValue shows only what the current record has. Each row shows
 * its time, class, subject, content and a submit marker, plus audio, video and attachment icons
 * and up to three thumbnails. A date header appears only where the day changes from the row above.
 * Row clicks go to the caller's listener, which finds the position in the row's tag.
 */
package net.allerex.school.homework.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.allerex.school.compoent_basic.oss.OSSUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.TeacherWorkInfo;
import net.allerex.school.homework.bean.WorkFileBean;

/**
 * 老师作业记录适配器
 */
public class WorkRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TeacherWorkInfo> mList;
    /**
     * Receives whole-row clicks; the clicked view's tag holds its adapter position.
     */
    private View.OnClickListener mListener;

    public WorkRecordAdapter(Context ctx,List<TeacherWorkInfo> list,View.OnClickListener listener){
        this.mContext = ctx;
        this.mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homework_list_item_record,viewGroup,false);
        return new WorkRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        WorkRecordViewHolder holder = (WorkRecordViewHolder)viewHolder;
        // The reset must come before setValue, because setValue only ever turns views on and would
        // otherwise leave a recycled row's icons visible.
        setViewDefaults(position,holder);
        setValue(holder,position);
    }

    private void setValue(WorkRecordViewHolder holder,int position){
        TeacherWorkInfo info = mList.get(position);
        String time = DateUtil.timeConvert(info.getInputtime(),"HH:mm");
        String date = DateUtil.timeConvert(info.getInputtime(),"yyyy-MM-dd");
        String week = DateUtil.getWeekOfDate(mContext,date,1);
        // Groups rows by day: with rows dated A, A, B, the header shows on rows 0 and 2 and is
        // hidden on row 1. This assumes the list is ordered by date.
        if(position==0)//第一个显示日期
            holder.llDate.setVisibility(View.VISIBLE);
        else{
            String date1 = DateUtil.timeConvert(mList.get(position-1).getInputtime(),"yyyy-MM-dd");
            if(date.equals(date1))//隐藏
                holder.llDate.setVisibility(View.GONE);
            else
                holder.llDate.setVisibility(View.VISIBLE);
        }
        holder.tvDate.setText(date+" "+week);
        holder.tvTime.setText(time);
        if(info.getClassName()!=null)
            holder.tvClass.setText(info.getClassName());
        if(info.getCourseName()!=null)
            holder.tvSubject.setText(info.getCourseName());
        if(info.getContent()!=null)
            holder.tvContent.setText(info.getContent());
        // A value of 1 marks the record as requiring submission; any other value keeps the marker
        // invisible.
        if(info.getIsSubmit()==1)
            holder.tvSubmit.setVisibility(View.VISIBLE);
        if(info.getAudio().size()>0)
            holder.audio.setVisibility(View.VISIBLE);
        if(info.getVideo().size()>0)
            holder.video.setVisibility(View.VISIBLE);
        if(info.getDocument().size()>0)
            holder.attachment.setVisibility(View.VISIBLE);
        // Up to three thumbnails are shown from the first three picture entries; more pictures are
        // not displayed.
        List<WorkFileBean> picSummary = info.getPicsummary();
        if(picSummary.size()>0) {
            holder.iv1.setVisibility(View.VISIBLE);
            String url = info.getPicsummary().get(0).getUrl();
            // Images stored on OSS get an image-processing suffix so the server returns a copy
            // resized to 120 on the longer side; other URLs load unchanged.
            if(url.startsWith(OSSUtils.ALI_IMAGE_PATH))
                Glide.with(mContext).load(url+"?x-oss-process=image/resize,l_120").into(holder.iv1);
            else
                Glide.with(mContext).load(url).into(holder.iv1);
        }
        if(picSummary.size()>1) {
            holder.iv2.setVisibility(View.VISIBLE);
            String url = info.getPicsummary().get(1).getUrl();
            if(url.startsWith(OSSUtils.ALI_IMAGE_PATH))
                Glide.with(mContext).load(url+"?x-oss-process=image/resize,l_120").into(holder.iv2);
            else
                Glide.with(mContext).load(url).into(holder.iv2);
        }
        if(picSummary.size()>2){
            holder.iv3.setVisibility(View.VISIBLE);
            String url = info.getPicsummary().get(2).getUrl();
            if(url.startsWith(OSSUtils.ALI_IMAGE_PATH))
                Glide.with(mContext).load(url+"?x-oss-process=image/resize,l_120").into(holder.iv3);
            else
                Glide.with(mContext).load(url).into(holder.iv3);
        }
    }
    /**
     * Restores the blank state for a recycled holder and attaches the tag and listener before any
     * value is set.
     */
    private void setViewDefaults(int position,WorkRecordViewHolder holder){
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(mListener);
        holder.tvDate.setText("");
        holder.tvContent.setText("");
        holder.tvTime.setText("");
        holder.tvSubject.setText("");
        holder.tvClass.setText("");
        holder.llDate.setVisibility(View.GONE);
        holder.iv1.setVisibility(View.GONE);
        holder.iv2.setVisibility(View.GONE);
        holder.iv3.setVisibility(View.GONE);
        holder.audio.setVisibility(View.GONE);
        holder.video.setVisibility(View.GONE);
        holder.attachment.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // between submitted and non-submitted records.
        holder.tvSubmit.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class WorkRecordViewHolder extends RecyclerView.ViewHolder{
        TextView tvDate,tvTime,tvContent,tvSubject,tvClass,tvSubmit;
        LinearLayout llDate;
        ImageView iv1,iv2,iv3,audio,video,attachment;
        public WorkRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.work_list_item_record_tvDate);
            tvContent = itemView.findViewById(R.id.work_list_item_record_tvContent);
            tvSubject = itemView.findViewById(R.id.work_list_item_record_tvSubject);
            tvSubmit = itemView.findViewById(R.id.work_list_item_record_tvSubmit);
            tvClass = itemView.findViewById(R.id.work_list_item_record_tvClass);
            tvTime = itemView.findViewById(R.id.work_list_item_record_tvTime);
            llDate = itemView.findViewById(R.id.work_list_item_record_llDate);
            iv1 = itemView.findViewById(R.id.work_list_item_record_iv1);
            iv2 = itemView.findViewById(R.id.work_list_item_record_iv2);
            iv3 = itemView.findViewById(R.id.work_list_item_record_iv3);
            audio = itemView.findViewById(R.id.work_list_item_record_audio);
            video = itemView.findViewById(R.id.work_list_item_record_video);
            attachment = itemView.findViewById(R.id.work_list_item_record_attachment);
        }
    }
}
