/*
 * Keeps two parallel lists, the groups and one child list per group, and answers the expandable
 * list's counts and items from them by position. Row views come from BasicCommonAdapter.ViewHolder
 * for the group or child layout, and the subclass fills them in convertGroup and convertChild.
 * refreshData swaps both lists together and notifies the view. A subclass may override getChildren
 * to take children from the groups themselves; the child counts and getChild then follow that
 * override.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * An ExpandableListView adapter: groups G with children C (childDatas.get(g) are group g's
 * children), one layout for group rows and one for child rows.
 */
public abstract class CommonExpListAdapter<G, C> extends BaseExpandableListAdapter {
    protected Context mContext;
    private final int groupResId;
    private final int childResId;
    private List<G> datas;
    private List<List<C>> childDatas;

    public CommonExpListAdapter(Context context, int groupResId, int childResId, List<G> datas, List<List<C>> childDatas) {
        this.mContext = context;
        this.groupResId = groupResId;
        this.childResId = childResId;
        this.datas = datas;
        this.childDatas = childDatas;
    }

    public void refreshData(List<G> datas, List<List<C>> childDatas) {
        this.datas = datas;
        this.childDatas = childDatas;
        // Without this call the view keeps its old counts and rows.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null group list shows as no groups instead of failing.
        return datas == null ? 0 : datas.size();
    }

    /** A group's children (null for none): its childDatas entry, unless a subclass's groups hold them. */
    protected List<C> getChildren(int groupPosition) {
        // A shorter childDatas is allowed: with 3 groups and 2 child lists, group 2 gets null and
        // so 0 children.
        return childDatas == null || groupPosition >= childDatas.size() ? null : childDatas.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<C> children = getChildren(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        // Unlike getGroupCount, this reads datas directly, with no null check.
        return datas.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; getChildId repeats them across groups (child 0 of every group
        // has id 0), and hasStableIds returns false.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The holder is obtained from convertView for the group layout, and its root view is what
        // the list shows.
        BasicCommonAdapter.ViewHolder holder = BasicCommonAdapter.ViewHolder.get(mContext, convertView, parent, groupResId);
        convertGroup(holder, getGroup(groupPosition), groupPosition, isExpanded);
        return holder.getConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BasicCommonAdapter.ViewHolder holder = BasicCommonAdapter.ViewHolder.get(mContext, convertView, parent, childResId);
        convertChild(holder, getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild);
        return holder.getConvertView();
    }

    public abstract void convertGroup(BasicCommonAdapter.ViewHolder holder, G group, int groupPosition, boolean isExpanded);

    public abstract void convertChild(BasicCommonAdapter.ViewHolder holder, C child, int groupPosition, int childPosition, boolean isLastChild);
}
