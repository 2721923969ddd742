package net.allerex.school.component_notice.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.component_notice.R;
import net.allerex.school.component_notice.bean.GroupItem;

/**
 * Receiver tree: each group (department, class, interest group) with a check box of its own, its
 * members as checkable children. The group check box reports to groupCheck with the GroupItem as
 * its tag; child clicks go to the list's child click listener.
 */
public class ChooseReceiverExAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final List<GroupItem> groups;
    private final View.OnClickListener groupCheck;

    public ChooseReceiverExAdapter(Activity activity, List<GroupItem> groups, View.OnClickListener groupCheck) {
        this.activity = activity;
        this.groups = groups;
        this.groupCheck = groupCheck;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<GroupItem.ChildItem> children = groups.get(groupPosition).childItems;
        return children == null ? 0 : children.size();
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public GroupItem.ChildItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).childItems.get(childPosition);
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.notice_choose_receiver_group_item, parent, false);
        }
        GroupItem group = getGroup(groupPosition);
        CheckBox cb = convertView.findViewById(R.id.notice_choose_receiver_group_cb);
        ((TextView) convertView.findViewById(R.id.notice_choose_receiver_group_tvName)).setText(group.name);
        cb.setChecked(group.check);
        cb.setTag(group);
        cb.setOnClickListener(groupCheck);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.notice_choose_receiver_child_item, parent, false);
        }
        GroupItem.ChildItem child = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.notice_choose_receiver_child_tvName)).setText(child.name);
        ((CheckBox) convertView.findViewById(R.id.notice_choose_receiver_child_cb)).setChecked(child.check);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
