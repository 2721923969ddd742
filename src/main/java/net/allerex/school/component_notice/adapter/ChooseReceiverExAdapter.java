package net.allerex.school.component_notice.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import java.util.List;

import net.allerex.school.compoent_basic.view.BasicCommonAdapter;
import net.allerex.school.compoent_basic.view.CommonExpListAdapter;
import net.allerex.school.component_notice.R;
import net.allerex.school.component_notice.bean.GroupItem;

/**
 * Receiver tree: each group (department, class, interest group) with a check box of its own, its
 * members as checkable children. The group check box reports to groupCheck with the GroupItem as
 * its tag; child clicks go to the list's child click listener.
 */
public class ChooseReceiverExAdapter extends CommonExpListAdapter<GroupItem, GroupItem.ChildItem> {
    private final View.OnClickListener groupCheck;

    public ChooseReceiverExAdapter(Activity activity, List<GroupItem> groups, View.OnClickListener groupCheck) {
        super(activity, R.layout.notice_choose_receiver_group_item, R.layout.notice_choose_receiver_child_item, groups, null);
        this.groupCheck = groupCheck;
    }

    @Override
    protected List<GroupItem.ChildItem> getChildren(int groupPosition) {
        return getGroup(groupPosition).childItems;
    }

    @Override
    public void convertGroup(BasicCommonAdapter.ViewHolder holder, GroupItem group, int groupPosition, boolean isExpanded) {
        CheckBox cb = holder.getItemView(R.id.notice_choose_receiver_group_cb);
        holder.setTextView(R.id.notice_choose_receiver_group_tvName, group.name);
        cb.setChecked(group.check);
        cb.setTag(group);
        cb.setOnClickListener(groupCheck);
    }

    @Override
    public void convertChild(BasicCommonAdapter.ViewHolder holder, GroupItem.ChildItem child, int groupPosition, int childPosition, boolean isLastChild) {
        holder.setTextView(R.id.notice_choose_receiver_child_tvName, child.name);
        holder.<CheckBox>getItemView(R.id.notice_choose_receiver_child_cb).setChecked(child.check);
    }
}
