/*
 * Feeds a ListView of theme subjects (StorySubjectBean), each row having a checkbox that is
 * checked when its id matches the current subject id. Checking a box reports that subject through
 * OnSelectSubjectListener. Tapping the row first opens StorySubjectDetailActivity for the subject
 * and then reports it the same way. setCurSubjectId and setStoryList only store values, so the
 * caller must refresh the list afterwards.
 */
package net.allerex.school.story.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.story.R;
import net.allerex.school.story.data.entity.StorySubjectBean;
import net.allerex.school.story.teacher.StorySubjectDetailActivity;

public class StorySelSubjectAdapter extends BaseAdapter {
    private Context context;
    private List<StorySubjectBean> storySubjectList;
    private OnSelectSubjectListener onSelectSubjectListener;
    /**
     * Defaults to 0. Only a row whose getId() equals this value is drawn checked.
     */
    private int subjectId;

    public StorySelSubjectAdapter(Context context) {
        this.context = context;
        storySubjectList = new ArrayList<>();
    }

    public void setOnSelectSubjectListener(OnSelectSubjectListener onSelectSubjectListener) {
        this.onSelectSubjectListener = onSelectSubjectListener;
    }

    public void setCurSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public int getCount() {
        return storySubjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return storySubjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setStoryList(List<StorySubjectBean> storySubjectList) {
        this.storySubjectList = storySubjectList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        // Inflates a row only when there is no view to recycle. The holder rides in the view's tag
        // so a reused row skips its lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.story_sel_subject_item, null);
            holder = new HolderView();
            holder.mSubjectName = convertView.findViewById(R.id.stroy_subject_name);
            holder.mSubjectDate = convertView.findViewById(R.id.story_subject_date);
            holder.mcheckBox = convertView.findViewById(R.id.story_sel_subject_cb);
            holder.mChooseLayout = convertView.findViewById(R.id.story_subject_sel_layout);
            holder.mItemLayout = convertView.findViewById(R.id.story_subject_item);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        final StorySubjectBean subject = (StorySubjectBean) getItem(position);
        holder.mSubjectName.setText(subject.getTitle());
        // publishTime must be a digit string. Null or non-numeric text makes Long.parseLong throw
        // NumberFormatException.
        holder.mSubjectDate.setText(DateUtil.timeConvert(Long.parseLong(subject.getPublishTime()), "yyyy-MM-dd HH:mm"));
        // detach the recycled row's listener so it does not report the previous subject
        holder.mcheckBox.setOnCheckedChangeListener(null);
        // The check state is set while no listener is attached, so this programmatic change does
        // not fire the callback attached just after.
        holder.mcheckBox.setChecked(subject.getId() == subjectId);
        holder.mcheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked is reported, and unchecking does nothing. subjectId is
                // not updated here, so other rows change their boxes only after setCurSubjectId
                // and a refresh.
                if (isChecked) {
                    if (onSelectSubjectListener != null) {
                        onSelectSubjectListener.getSubject(subject);
                    }
                }
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is started before the listener is told.
                toStoryList(subject);
                if(onSelectSubjectListener!=null){
                    onSelectSubjectListener.getSubject(subject);
                }
            }
        };
        holder.mItemLayout.setOnClickListener(listener);
        return convertView;
    }

    /**
     * Starts StorySubjectDetailActivity with type_flag 4 and the whole bean under
     * "type_theme_flag". putExtra can take the bean only because it is Serializable or Parcelable.
     */
    private void toStoryList(StorySubjectBean bean) {
        Intent intent = new Intent(context, StorySubjectDetailActivity.class);
        intent.putExtra("type_flag", 4);
        intent.putExtra("type_theme_flag", bean);
        context.startActivity(intent);
    }

    class HolderView {
        TextView mSubjectName;
        TextView mSubjectDate;
        LinearLayout mChooseLayout;
        LinearLayout mItemLayout;
        CheckBox mcheckBox;
    }

    /**
     * Gets the chosen subject from either a checkbox check or a row tap, so the same subject can
     * be reported twice.
     */
    public interface OnSelectSubjectListener {
        public void getSubject(StorySubjectBean bean);
    }
}
