/*
 * Shows one row per StoryStatisBean: the speaker's name, class and four counts. The list is handed
 * in through setStaticInfo and read directly by getItemCount and onBindViewHolder, so it has to be
 * set before the RecyclerView asks for items. Replacing it later needs a notify call from the
 * caller for rows to refresh.
 */
package net.allerex.school.story.teacher;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.story.R;
import net.allerex.school.story.data.entity.StoryStatisBean;

public class StoryStatisticsAdapter extends RecyclerView.Adapter<StoryStatisticsAdapter.HolderView> {

    private List<StoryStatisBean> staticInfo;
    private Context context;

    public StoryStatisticsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself; nothing is notified here.
     */
    public void setStaticInfo(List<StoryStatisBean> staticInfo) {
        this.staticInfo = staticInfo;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.story_statistics_item, parent, false);
        return new HolderView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, int position) {
        StoryStatisBean staticBean = staticInfo.get(position);
        holder.mUserName.setText(staticBean.getSpeaker());
        holder.mUserClass.setText(staticBean.getClassName());
        // Each count is turned into a String first, so setText shows the number rather than
        // treating an int as a resource id.
        holder.mUploadNum.setText(staticBean.getCount() + "");
        holder.mClassNum.setText(staticBean.getClassNum() + "");
        holder.mGradeNum.setText(staticBean.getGradeNum() + "");
        holder.mSchoolNum.setText(staticBean.getSchoolNum() + "");
    }

    @Override
    public int getItemCount() {
        return staticInfo.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets text.
     */
    class HolderView extends RecyclerView.ViewHolder {

        ImageView mUserIcon;
        TextView mUserName;
        TextView mUserClass;
        TextView mUploadNum;
        TextView mClassNum;
        TextView mGradeNum;
        TextView mSchoolNum;

        public HolderView(View itemView) {
            super(itemView);
            mUserIcon = itemView.findViewById(R.id.story_statistics_icon);
            mUserName = itemView.findViewById(R.id.story_statistics_name);
            mUserClass = itemView.findViewById(R.id.story_statistics_class);
            mUploadNum = itemView.findViewById(R.id.story_total_num);
            mClassNum = itemView.findViewById(R.id.story_class_num);
            mGradeNum = itemView.findViewById(R.id.story_grade_num);
            mSchoolNum = itemView.findViewById(R.id.story_school_num);
        }
    }
}
