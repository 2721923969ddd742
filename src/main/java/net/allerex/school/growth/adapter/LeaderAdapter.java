/*
 * Feeds an expandable list with grades as groups and each grade's class list as children, binding
 * names and submitted/total counts into the two row layouts passed to the base adapter. The base
 * class asks getChildren for a group's rows and calls convertGroup and convertChild for the rows
 * it shows. The click listener given at construction is attached to each grade's count view and to
 * nothing in the child rows.
 */
package net.allerex.school.growth.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.view.BasicCommonAdapter;
import net.allerex.school.compoent_basic.view.CommonExpListAdapter;
import net.allerex.school.growth.R;
import net.allerex.school.growth.bean.GradeCountResponse.ClassCountBean;
import net.allerex.school.growth.bean.GradeCountResponse.GradeCountBean;

/**
 * Grades with their submitted / total counts, each grade's classes as children. A grade's count
 * is tagged with its GradeCountBean and reports to the click listener (the row itself expands).
 */
public class LeaderAdapter extends CommonExpListAdapter<GradeCountBean, ClassCountBean> {
    /**
     * One listener is shared by every grade's count view, so the tapped grade has to be read from
     * the view's tag set in convertGroup.
     */
    private final View.OnClickListener mListener;

    public LeaderAdapter(Activity activity, List<GradeCountBean> list, View.OnClickListener listener) {
        super(activity, R.layout.growth_leader_group_item, R.layout.growth_leader_child_item, list, null);
        mListener = listener;
    }

    @Override
    protected List<ClassCountBean> getChildren(int groupPosition) {
        // Returns the grade's own classlist object, so its order and contents decide the child
        // rows.
        return getGroup(groupPosition).classlist;
    }

    @Override
    public void convertGroup(BasicCommonAdapter.ViewHolder holder, GradeCountBean grade, int groupPosition, boolean isExpanded) {
        holder.setTextView(R.id.growth_leader_group_tvName, grade.gradeName);
        TextView count = holder.getItemView(R.id.growth_leader_group_tvCount);
        // Submitted over total, e.g. gcommintCount 12 and gstuCount 30 give "12/30".
        count.setText(grade.gcommintCount + "/" + grade.gstuCount);
        // Tag and listener are set on each bind, so the tag always matches the grade just bound to
        // this view.
        count.setTag(grade);
        count.setOnClickListener(mListener);
    }

    @Override
    public void convertChild(BasicCommonAdapter.ViewHolder holder, ClassCountBean cls, int groupPosition, int childPosition, boolean isLastChild) {
        holder.setTextView(R.id.growth_leader_child_tvName, cls.classname);
        holder.setTextView(R.id.growth_leader_child_tvCount, cls.ccommintCount + "/" + cls.cstuCount);
    }
}
