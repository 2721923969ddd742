/*
 * Shows the students of one homework as RecyclerView rows in one of two modes, chosen by subType
 * at construction. When subType is 1, rows use the submitted layout with a checkbox, submit time
 * and resubmission state; otherwise they use the unsubmitted layout with only class and student
 * name. Because subType never changes, onCreateViewHolder and onBindViewHolder always agree on the
 * holder type, and viewType is not used. In selection mode each row's checkbox writes its state
 * back into the SubmitInfo's checked flag, so the caller can read the chosen items from the list
 * it passed in.
 */
package net.allerex.school.homework.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.response.WorkSubmitListResponse;

public class WorkSubmitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<WorkSubmitListResponse.SubmitInfo> mList;
    private View.OnClickListener mClickListener;
    private int subType;
    private boolean selectable;

    public WorkSubmitAdapter(int subType, List<WorkSubmitListResponse.SubmitInfo> list, View.OnClickListener listener) {
        mList = list;
        this.subType = subType;
        this.mClickListener = listener;
    }

    /**
     * Only changes the flag. The checkboxes show or hide on the next bind, so the caller has to
     * refresh the rows.
     */
    public void setSelectable(boolean selecterable) {
        this.selectable = selecterable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (subType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_list_item_submit, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_list_item_unsubmit, parent, false);
            return new UnreadItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WorkSubmitListResponse.SubmitInfo info = mList.get(position);
        String time = DateUtil.timeConvert(info.subtime, "yyyy-MM-dd HH:mm");
        if (subType == 1) {//已提交
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.cb.setVisibility(selectable ? View.VISIBLE : View.GONE);
            // The old listener is removed before setChecked. Otherwise, restoring a recycled
            // checkbox would fire the listener bound for the row it showed before and flip that
            // row's flag.
            itemHolder.cb.setOnCheckedChangeListener(null);
            itemHolder.cb.setChecked(info.checked);
            itemHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Toggles the flag instead of copying isChecked. It stays in step with the box
                    // because the box's state was restored above with no listener attached, so
                    // each user toggle flips both together.
                    info.checked = !info.checked;
                }
            });

            itemHolder.tvClass.setText(info.className);
            itemHolder.tvName.setText(info.stuName);
            itemHolder.tvTime.setText(time);
            itemHolder.itemView.setTag(position);
            itemHolder.itemView.setOnClickListener(mClickListener);

            // updateStatus 2 and -1 each pick a label. Every other value clears the text so a
            // recycled row does not keep an old label.
            if (info.updateStatus == 2) {//再次提交
                itemHolder.tvState.setText(itemHolder.tvState.getContext().getResources().getString(R.string.homework_text_39));
            } else if (info.updateStatus == -1) {//已退回
                itemHolder.tvState.setText(itemHolder.tvState.getContext().getResources().getString(R.string.homework_text_40));
            } else {//正常提交
                itemHolder.tvState.setText("");
            }
        } else {//未提交
            UnreadItemViewHolder unreadHolder = (UnreadItemViewHolder) holder;
            unreadHolder.tvClass.setText(info.className);
            unreadHolder.tvName.setText(info.stuName);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb;
        TextView tvName, tvClass, tvState, tvTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cb = itemView.findViewById(R.id.work_list_item_submit_cb);
            tvName = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvName);
            tvClass = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvClass);
            tvState = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvState);
            tvTime = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvTime);
        }
    }

    static class UnreadItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvClass, tvTime;

        public UnreadItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvName);
            tvClass = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvClass);
            tvTime = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvTime);
        }
    }
}
