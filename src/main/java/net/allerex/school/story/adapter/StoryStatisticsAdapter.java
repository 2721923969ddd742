/*
 * Fills a ListView with per-speaker statistics rows from story_statistics_item. Each row shows a
 * StoryStatisBean's speaker name, class, and four counts: the speaker's own count plus class,
 * grade and school numbers. setStaticInfo must be called before the ListView asks for its size,
 * because no default list exists.
 */
package net.allerex.school.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.story.R;
import net.allerex.school.story.data.entity.StoryStatisBean;

public class StoryStatisticsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setStaticInfo is called. getCount and getView throw NullPointerException before
     * then.
     */
    private List<StoryStatisBean> staticInfo;

    public StoryStatisticsAdapter(Context context) {
        this.context = context;
    }

    public void setStaticInfo(List<StoryStatisBean> staticInfo) {
        this.staticInfo = staticInfo;
    }

    @Override
    public int getCount() {
        return staticInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return staticInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        // A row is inflated and its views looked up only when no recycled view is given. Later
        // calls read the holder from the tag.
        if (convertView == null) {
            holder = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.story_statistics_item, null);
            holder.mUserIcon = convertView.findViewById(R.id.story_statistics_icon);
            holder.mUserName = convertView.findViewById(R.id.story_statistics_name);
            holder.mUserClass = convertView.findViewById(R.id.story_statistics_class);
            holder.mUploadNum = convertView.findViewById(R.id.story_total_num);
            holder.mClassNum = convertView.findViewById(R.id.story_class_num);
            holder.mGradeNum = convertView.findViewById(R.id.story_grade_num);
            holder.mSchoolNum = convertView.findViewById(R.id.story_school_num);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        StoryStatisBean bean = staticInfo.get(position);
        holder.mUserName.setText(bean.getSpeaker());
        holder.mUserClass.setText(bean.getClassName());
        // Concatenating with "" turns each count into text, so setText displays the number.
        holder.mUploadNum.setText(bean.getCount() + "");
        holder.mClassNum.setText(bean.getClassNum() + "");
        holder.mGradeNum.setText(bean.getGradeNum() + "");
        holder.mSchoolNum.setText(bean.getSchoolNum() + "");
        return convertView;
    }

    class HolderView {
        ImageView mUserIcon;
        TextView mUserName;
        TextView mUserClass;
        TextView mUploadNum;
        TextView mClassNum;
        TextView mGradeNum;
        TextView mSchoolNum;
    }
}
