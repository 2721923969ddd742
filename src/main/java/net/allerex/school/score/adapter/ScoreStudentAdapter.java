/*
 * Feeds an expandable list whose groups are semesters and whose children are exams. Groups are
 * read from the semester list by index, while children come from a map keyed by that same group
 * index, so the map's keys must follow the list's order. A group with no map entry reports zero
 * children. Both row kinds reuse convert views, keeping their looked-up views in a holder stored
 * as the view's tag.
 */
package net.allerex.school.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.allerex.school.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.school.score.R;
import net.allerex.school.score.bean.ScoreExamInfo;

public class ScoreStudentAdapter extends BaseExpandableListAdapter {
    private List<SemesterEntity> semesterList;
    private LayoutInflater mInflater;
    /**
     * Keyed by group position, not by any semester id; a missing key means an empty group.
     */
    private Map<Integer,List<ScoreExamInfo>> mExamMap;

    public ScoreStudentAdapter(Context context,List<SemesterEntity> semesterList,Map<Integer,List<ScoreExamInfo>> examMap){
        this.semesterList = semesterList;
        mInflater = LayoutInflater.from(context);
        mExamMap = examMap;
    }

    @Override
    public int getGroupCount() {
        return semesterList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ScoreExamInfo> list = mExamMap.get(groupPosition);
        if(list==null){
            return 0;
        }else{
            return list.size();
        }
    }

    @Override
    public SemesterEntity getGroup(int groupPosition) {
        return semesterList.get(groupPosition);
    }

    @Override
    public ScoreExamInfo getChild(int groupPosition, int childPosition) {
        List<ScoreExamInfo> list = mExamMap.get(groupPosition);
        if(list==null){
            // A null here is handled by getChildView, which then shows a blank title.
            return null;
        }else{
            return list.get(childPosition);
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is consistent with hasStableIds returning false.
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
        GroupViewHolder holder;
        if(convertView==null){
            holder = new GroupViewHolder();
            // Inflated with no parent, so layout attributes on the layout's root are ignored.
            convertView = mInflater.inflate(R.layout.score_list_item_stu_group,null);
            holder.tvTitle = convertView.findViewById(R.id.score_list_item_stu_group_tvSemester);
            holder.ivArrow = convertView.findViewById(R.id.score_list_item_stu_group_ivArrow);
            // The holder travels with the view, so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        }else{
            holder = (GroupViewHolder) convertView.getTag();
        }
        SemesterEntity semesterEntity = getGroup(groupPosition);
        holder.tvTitle.setText(semesterEntity.name);
        // The arrow's selected state mirrors whether the group is expanded.
        holder.ivArrow.setSelected(isExpanded);
        return convertView;
    }

    static class GroupViewHolder{
        public TextView tvTitle;
        public ImageView ivArrow;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if(convertView==null){
            holder=new ChildViewHolder();
            convertView=mInflater.inflate(R.layout.score_list_item_stu_child, null);
            holder.tvTitle=convertView.findViewById(R.id.score_list_item_stu_child_tvExam);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder) convertView.getTag();
        }

        ScoreExamInfo examInfo = getChild(groupPosition,childPosition);
        if(examInfo!=null){
            holder.tvTitle.setText(examInfo.name);
        }else{
            holder.tvTitle.setText("");
        }
        return convertView;
    }

    static class ChildViewHolder{
        public TextView tvTitle;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child click callbacks fire for every exam row.
        return true;
    }


}
