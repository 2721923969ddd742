package net.allerex.school.classscore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.classscore.R;
import net.allerex.school.classscore.date.entity.ScoreDetailEntity;
import net.allerex.school.classscore.date.resposne.ScoreDetailResponse;

/**
 * Scored items grouped by scoring type: the group shows the type and its points, a child the
 * method, its points and who scored it at what time of the day shown.
 */
public class CSDetailsAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final List<ScoreDetailResponse.DetailBean> list;
    private String time;

    public CSDetailsAdapter(Context context, List<ScoreDetailResponse.DetailBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getList().size();
    }

    @Override
    public ScoreDetailResponse.DetailBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public ScoreDetailEntity getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = inflater.inflate(R.layout.classscore_details_group, parent, false);
        ScoreDetailResponse.DetailBean bean = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.classscore_details_group_name)).setText(bean.getScoringtypename());
        ((TextView) convertView.findViewById(R.id.classscore_details_group_total)).setText(String.valueOf(bean.getTotalnum()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = inflater.inflate(R.layout.classscore_details_child, parent, false);
        ScoreDetailEntity entity = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.classscore_details_child_method)).setText(entity.getMethod());
        ((TextView) convertView.findViewById(R.id.classscore_details_child_score)).setText(String.valueOf(entity.getScore()));
        ((TextView) convertView.findViewById(R.id.classscore_details_child_user)).setText(time + " " + entity.getInputTime() + " " + entity.getUserName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
