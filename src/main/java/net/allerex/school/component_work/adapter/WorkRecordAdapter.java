/*
 * Renders work records as rows grouped by calendar day. A date header with the weekday appears
 * only on the first row of each day, followed by time, class, course, content, an optional submit
 * marker, an optional audio clip and up to three thumbnails. Each bind first blanks and hides a
 * reused row through setViewDefaults, then setValue fills in and reveals only what the record
 * holds. Clicks go to one shared listener that reads the position from the row's tag.
 */
package net.allerex.school.component_work.adapter;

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
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicAudioPlayView;
import net.allerex.school.component_work.R;
import net.allerex.school.component_work.bean.WorkInfo;

public class WorkRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for the weekday lookup and as the Glide load context.
     */
    Context mContext;
    List<WorkInfo> mDatas;
    /**
     * One listener serves all rows and tells them apart by the Integer tag set in setViewDefaults.
     */
    View.OnClickListener mListener;


    public WorkRecordAdapter(Context context, List<WorkInfo> mDatas,  View.OnClickListener listener) {

        mContext = context;
        this.mDatas = mDatas;
        mListener = listener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_list_item_record, viewGroup, false);
        return new WorkRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        WorkRecordViewHolder holder = (WorkRecordViewHolder) viewHolder;
        // This must run before setValue. setValue never hides a view or clears a text when a field
        // is null, so without the reset a recycled row would keep the previous record's text,
        // images or audio.
        setViewDefaults(i,holder);
        setValue(holder,i);

    }

    private void setValue(WorkRecordViewHolder holder, int i) {


        WorkInfo info = mDatas.get(i);
        // time and date both come from the same input time. date is also the key for the same-day
        // grouping check below.
        String time = DateUtil.timeConvert(info.getInputtime(), "HH:mm");
        String date = DateUtil.timeConvert(info.getInputtime(), "yyyy-MM-dd");
        String week = DateUtil.getWeekOfDate(mContext, date, 1);

        // A header shows on the first row, or when the previous row's day differs. For example,
        // rows on day A, day A and day B show headers on rows 0 and 2 only. Grouping therefore
        // assumes same-day records are adjacent in the list.
        if(i==0){

            holder.llDate.setVisibility(View.VISIBLE);
        }else {

            String compareDate = DateUtil.timeConvert(mDatas.get(i - 1).getInputtime(), "yyyy-MM-dd");
            if(date.equals(compareDate)){

                holder.llDate.setVisibility(View.GONE);
            }else {

                holder.llDate.setVisibility(View.VISIBLE);
            }
        }
        // The header text is filled even when llDate is gone; only its visibility decides whether
        // it shows.
        holder.tvDate.setText(date+" "+ week);
        holder.tvTime.setText(time);
        holder.audioView.setPlayAvailable(false);
        // A null field is skipped, leaving the empty text written in setViewDefaults.
        if(info.getClassName()!=null)holder.tvClass.setText(info.getClassName());
        if(info.getCourseName()!=null)holder.tvSubject.setText(info.getCourseName());
        if(info.getContent()!=null)holder.tvContent.setText(info.getContent());

        // Only the value 1 reveals the marker. Any other value keeps the INVISIBLE default, which
        // still reserves its space in the layout.
        if(info.getIssubmit()==1){

            holder.tvSubmit.setVisibility(View.VISIBLE);
        }

        // The audio view stays GONE unless the record has an audio path by StringUtils.isNull's
        // test.
        if(!StringUtils.isNull(info.getAudioPath())){

            holder.audioView.setVisibility(View.VISIBLE);
            holder.audioView.setParameter(info.getAudioPath(),info.getAudioDuration());
        }

        // The image strip shows if any of the three slots has a path, and each image view is then
        // revealed on its own. A record with only the third picture shows just iv3 inside the
        // strip.
        if(!StringUtils.isNull(info.getPicsummary1())||!StringUtils.isNull(info.getPicsummary2())||!StringUtils.isNull(info.getPicsummary3())){

            holder.llImage.setVisibility(View.VISIBLE);
            if(!StringUtils.isNull(info.getPicsummary1())){

                holder.iv1.setVisibility(View.VISIBLE);
                // Paths under OSSUtils.ALI_IMAGE_PATH get the OSS image-processing suffix, so the
                // server returns a copy resized to a longest side of 120 pixels. Other paths load
                // as stored.
                if(info.getPicsummary1().startsWith(OSSUtils.ALI_IMAGE_PATH)){

                    Glide.with(mContext).load(info.getPicsummary1()+ "?x-oss-process=image/resize,l_120").into(holder.iv1);
                }else {

                    Glide.with(mContext).load(info.getPicsummary1()).into(holder.iv1);
                }
            }
            if(!StringUtils.isNull(info.getPicsummary2())){

                holder.iv2.setVisibility(View.VISIBLE);
                if(info.getPicsummary2().startsWith(OSSUtils.ALI_IMAGE_PATH)){

                    Glide.with(mContext).load(info.getPicsummary2()+"?x-oss-process=image/resize,l_120").into(holder.iv2);
                }else {

                    Glide.with(mContext).load(info.getPicsummary2()).into(holder.iv2);
                }
            }
            if(!StringUtils.isNull(info.getPicsummary3())){

                holder.iv3.setVisibility(View.VISIBLE);

                if(info.getPicsummary3().startsWith(OSSUtils.ALI_IMAGE_PATH)){

                    Glide.with(mContext).load(info.getPicsummary3()+"?x-oss-process=image/resize,l_120").into(holder.iv3);
                }else {

                    Glide.with(mContext).load(info.getPicsummary3()).into(holder.iv3);
                }

            }
        }


    }

    private void setViewDefaults(int i, WorkRecordViewHolder holder) {

        // The tag holds the position at bind time, and the click listener reads it back. The tag
        // only follows a moved item after that row is bound again.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(mListener);
        holder.tvDate.setText("");
        holder.tvContent.setText("");
        holder.tvTime.setText("");
        holder.tvSubject.setText("");
        holder.tvClass.setText("");
        // Every optional section starts hidden here, and setValue shows it only when the record
        // has data for it.
        holder.llDate.setVisibility(View.GONE);
        holder.llImage.setVisibility(View.GONE);
        holder.audioView.setVisibility(View.GONE);
        holder.iv1.setVisibility(View.GONE);
        holder.iv2.setVisibility(View.GONE);
        holder.iv3.setVisibility(View.GONE);
        holder.tvSubmit.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class WorkRecordViewHolder extends RecyclerView.ViewHolder{

        TextView tvDate,tvContent,tvSubject,tvSubmit,tvClass,tvTime;
        LinearLayout llDate,llImage;
        BasicAudioPlayView audioView;
        ImageView iv1,iv2,iv3;

        public WorkRecordViewHolder(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.work_list_item_record_tvDate);
            tvContent = itemView.findViewById(R.id.work_list_item_record_tvContent);
            tvSubject = itemView.findViewById(R.id.work_list_item_record_tvSubject);
            tvSubmit = itemView.findViewById(R.id.work_list_item_record_tvSubmit);
            tvClass = itemView.findViewById(R.id.work_list_item_record_tvClass);
            tvTime = itemView.findViewById(R.id.work_list_item_record_tvTime);
            llDate = itemView.findViewById(R.id.work_list_item_record_llDate);
            llImage = itemView.findViewById(R.id.work_list_item_record_llImage);
            audioView = itemView.findViewById(R.id.work_list_item_record_audioPlaying);
            iv1 = itemView.findViewById(R.id.work_list_item_record_iv1);
            iv2 = itemView.findViewById(R.id.work_list_item_record_iv2);
            iv3 = itemView.findViewById(R.id.work_list_item_record_iv3);
        }
    }
}
