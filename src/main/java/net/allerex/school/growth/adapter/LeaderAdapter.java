package net.allerex.school.growth.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.growth.R;
import net.allerex.school.growth.bean.GradeCountResponse.ClassCountBean;
import net.allerex.school.growth.bean.GradeCountResponse.GradeCountBean;

/**
 * Grades with their submitted / total counts, each grade's classes as children. A grade's count
 * is tagged with its GradeCountBean and reports to the click listener (the row itself expands).
 */
public class LeaderAdapter extends BaseExpandableListAdapter {
    private final Activity mActivity;
    private final List<GradeCountBean> mList;
    private final View.OnClickListener mListener;

    public LeaderAdapter(Activity activity, List<GradeCountBean> list, View.OnClickListener listener) {
        mActivity = activity;
        mList = list;
        mListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ClassCountBean> classes = mList.get(groupPosition).classlist;
        return classes == null ? 0 : classes.size();
    }

    @Override
    public GradeCountBean getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public ClassCountBean getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).classlist.get(childPosition);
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.growth_leader_group_item, parent, false);
        }
        GradeCountBean grade = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.growth_leader_group_tvName)).setText(grade.gradeName);
        TextView count = convertView.findViewById(R.id.growth_leader_group_tvCount);
        count.setText(grade.gcommintCount + "/" + grade.gstuCount);
        count.setTag(grade);
        count.setOnClickListener(mListener);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.growth_leader_child_item, parent, false);
        }
        ClassCountBean cls = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.growth_leader_child_tvName)).setText(cls.classname);
        ((TextView) convertView.findViewById(R.id.growth_leader_child_tvCount)).setText(cls.ccommintCount + "/" + cls.cstuCount);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
