/*
 * Binds score records to RecyclerView rows showing course, student name and a score cell; rows get
 * no click listener, and the list is kept by reference.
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

import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.score.R;
import net.allerex.school.score.bean.ScoreItemInfo;

public class ScoreTeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ScoreItemInfo> mList;

    public ScoreTeacherAdapter(List<ScoreItemInfo> list) {
        mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_list_item_teacher,parent,false);
        return new ScoreTeacherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScoreTeacherViewHolder viewHolder = (ScoreTeacherViewHolder) holder;
        ScoreItemInfo item = mList.get(position);
        //设置课程
        viewHolder.tvCourse.setText(item.course);
        //设置姓名
        viewHolder.tvName.setText(item.studentName);
        //设置数字 或添加评语
        String str = "";
        // When StringUtils.isNull reports no evaluation only the score is shown, otherwise the
        // score, four spaces and the evaluation in red; for example score 78 and evaluation B give
        // 78.0 followed by B in red, since a float concatenates with one decimal.
        if(StringUtils.isNull(item.evaluation)){
            str=item.score+"";
        }else{
            str=item.score+"    "+"<font color=\"#ff0014\">"+item.evaluation+"</font>";
        }
        // Html.fromHtml turns the font tag into red text instead of showing the markup.
        viewHolder.tvNum.setText(Html.fromHtml(str));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the three text views once per inflated row.
     */
    static class ScoreTeacherViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        TextView tvCourse;
        TextView tvNum;

        public ScoreTeacherViewHolder(View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.score_list_item_teacher_tvName);
            tvCourse=itemView.findViewById(R.id.score_list_item_teacher_tvCourse);
            tvNum=itemView.findViewById(R.id.score_list_item_teacher_tvNum);
        }
    }
}
