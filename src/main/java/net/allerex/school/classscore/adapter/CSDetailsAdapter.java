/*
 * Feeds an expandable list with the scored items of one class and date. Each DetailBean is one
 * group, and its list of ScoreDetailEntity gives the children. CommonExpListAdapter inflates the
 * two layouts and calls the convert methods for each row.
 */
package net.allerex.school.classscore.adapter;

import android.content.Context;

import java.util.List;

import net.allerex.school.classscore.R;
import net.allerex.school.classscore.date.entity.ScoreDetailEntity;
import net.allerex.school.classscore.date.resposne.ScoreDetailResponse;
import net.allerex.school.compoent_basic.view.BasicCommonAdapter;
import net.allerex.school.compoent_basic.view.CommonExpListAdapter;

/**
 * Scored items grouped by scoring type: the group shows the type and its points, a child the
 * method, its points and who scored it at what time of the day shown.
 */
public class CSDetailsAdapter extends CommonExpListAdapter<ScoreDetailResponse.DetailBean, ScoreDetailEntity> {
    /**
     * Prefix for every child's time line. Set it before children are bound, because string joining
     * prints a null value as the word null.
     */
    private String time;

    public CSDetailsAdapter(Context context, List<ScoreDetailResponse.DetailBean> list) {
        super(context, R.layout.classscore_details_group, R.layout.classscore_details_child, list, null);
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    protected List<ScoreDetailEntity> getChildren(int groupPosition) {
        // The children are the group's own list, returned without a copy.
        return getGroup(groupPosition).getList();
    }

    @Override
    public void convertGroup(BasicCommonAdapter.ViewHolder holder, ScoreDetailResponse.DetailBean bean, int groupPosition, boolean isExpanded) {
        holder.setTextView(R.id.classscore_details_group_name, bean.getScoringtypename());
        holder.setTextView(R.id.classscore_details_group_total, String.valueOf(bean.getTotalnum()));
    }

    @Override
    public void convertChild(BasicCommonAdapter.ViewHolder holder, ScoreDetailEntity entity, int groupPosition, int childPosition, boolean isLastChild) {
        holder.setTextView(R.id.classscore_details_child_method, entity.getMethod());
        holder.setTextView(R.id.classscore_details_child_score, String.valueOf(entity.getScore()));
        // Joins time, input time and scorer with single spaces. For example, time "T", input
        // "08:30" and user "U" give "T 08:30 U".
        holder.setTextView(R.id.classscore_details_child_user, time + " " + entity.getInputTime() + " " + entity.getUserName());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is unselectable, so the list does not treat children as clickable items.
        return false;
    }
}
