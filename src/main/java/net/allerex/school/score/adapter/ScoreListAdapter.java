/*
 * Binds score records to RecyclerView rows, filling subject, teacher, send date and a score cell
 * whose form depends on the score type fixed at construction. The list is kept by reference, so
 * whoever changes it must notify the adapter. Every row stores its position as its tag and shares
 * the one click listener passed in, so that listener reads the tag to find the tapped record.
 */
package net.allerex.school.score.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.score.R;
import net.allerex.school.score.bean.ScoreItemInfo;

/**
 * 成绩列表适配器
 */
public class ScoreListAdapter extends RecyclerView.Adapter{
    private List<ScoreItemInfo> mList;
    private View.OnClickListener mClickListener;
    /**
     * Always replaced by the constructor argument, which must not be null because binding calls
     * equals on it.
     */
    private String scoreType = "M";

    public ScoreListAdapter(List<ScoreItemInfo> list, String scoreType,View.OnClickListener listener) {
        mList = list;
        mClickListener = listener;
        this.scoreType = scoreType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_list_item_student,parent,false);
        return new ScoreListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScoreListViewHolder viewHolder = (ScoreListViewHolder) holder;
        ScoreItemInfo item = mList.get(position);
        //设置科目
        if(item.course!=null){
            viewHolder.mScoreSubject.setText(item.course);
        }else{
            viewHolder.mScoreSubject.setText("");
        }
        //设置老师
        if(item.bak6!=null){
            viewHolder.mScoreTea.setText(item.bak6);
        }else{
            viewHolder.mScoreTea.setText("");
        }
        //设置时间
        if(item.sendDate==0){
            viewHolder.mScoreDate.setText("");
        }else{
            viewHolder.mScoreDate.setText(DateUtil.timeConvert(item.sendDate, "yyyy-MM-dd"));
        }
        //设置数字 或添加评语
        viewHolder.itemView.setTag(position);
        // The position tag set just above is what lets this shared listener tell rows apart.
        viewHolder.itemView.setOnClickListener(mClickListener);
        String str = "";
        // Type N shows only the evaluation in red, Y shows only the score, and any other type
        // shows both; for example type M, score 85.5 and evaluation A give 85.5, four spaces, then
        // A in red.
        if(scoreType.equals("N")){
            str="<font color=\"#ff0014\">"+item.evaluation+"</font>";
        }else if(!scoreType.equals("Y")){
            str=item.score+"    "+"<font color=\"#ff0014\">"+item.evaluation+"</font>";
        }else{
            str=item.score+"";
        }
        viewHolder.mScoreNum.setText(Html.fromHtml(str));
        // INVISIBLE rather than GONE keeps the label's space, so rows with and without a remark
        // share the same layout.
        if(StringUtils.isEmpty(item.remark)){
            viewHolder.mContent.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.mContent.setVisibility(View.VISIBLE);
        }
        // The label always shows the fixed resource string, never the remark text; the remark only
        // decides visibility.
        viewHolder.mContent.setText(R.string.score_pingyu);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ScoreListViewHolder extends RecyclerView.ViewHolder{
        TextView mScoreSubject,mScoreNum,mScoreTea,mScoreDate,mContent;

        public ScoreListViewHolder(View itemView) {
            super(itemView);
            mScoreSubject=itemView.findViewById(R.id.stu_score_subject);
            mScoreNum=itemView.findViewById(R.id.stu_score_num);
            mScoreTea=itemView.findViewById(R.id.stu_score_teacher);
            mScoreDate=itemView.findViewById(R.id.stu_score_senddate);
            mContent=itemView.findViewById(R.id.stu_score_content);
        }
    }
}
