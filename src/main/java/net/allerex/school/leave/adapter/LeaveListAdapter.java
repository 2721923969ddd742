/*
 * Binds LeaveListItemInfo entries into one shared row layout, and what each row shows depends on
 * personType and on the list State. Both values are fixed at construction, so one adapter serves a
 * single person type and a single state. When listeners are given, each bind stores the bound item
 * as the view tag, so a click handler can read the item back from the clicked view. Rows are read
 * by position from the caller's list.
 */
package net.allerex.school.leave.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.leave.LeaveActivity;
import net.allerex.school.leave.LeaveListActivity;
import net.allerex.school.leave.R;
import net.allerex.school.leave.bean.LeaveListItemInfo;
import net.allerex.school.leave.utils.LeaveUtil;

public class LeaveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compared only with "T" and "P". For any other value the unit text is not set.
     */
    private String personType;
    private LeaveListActivity.State state;
    private List<LeaveListItemInfo> mList;
    /**
     * Used only to look up status colours.
     */
    Context mContext;
    private View.OnClickListener mItemClickListener;
    private View.OnClickListener mAvatarClickListener;

    /**
     * Either listener may be null, and then neither its tag nor its listener is set.
     */
    public LeaveListAdapter(Context context, List<LeaveListItemInfo> list, String personType,
                            LeaveListActivity.State state, View.OnClickListener itemClickListener, View.OnClickListener avatarClickListener) {
        mList = list;
        mContext = context;
        mItemClickListener = itemClickListener;
        mAvatarClickListener = avatarClickListener;
        this.personType = personType;
        this.state = state;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_list_item_commend, parent, false);
        return new LeaveListAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LeaveListAdapterViewHolder viewHolder = (LeaveListAdapterViewHolder) holder;
        LeaveListItemInfo item = mList.get(position);
        // A null or empty avatar shows the default user icon; otherwise the URL is loaded with a
        // size argument of 24.
        if (StringUtils.isNull(item.getAvatar())) {
            viewHolder.ivAvatar.setDefaultImg(R.drawable.basic_icon_user);
        } else {
            viewHolder.ivAvatar.setUrl(item.getAvatar(), 24);
        }
        // The apply date shows the day only, while start and end also show hours and minutes.
        viewHolder.tvApplyDate.setText(DateUtil.timeConvert(item.getApplyTime(), "yyyy-MM-dd"));
        viewHolder.tvApproveState.setText(LeaveUtil.getLeaveState(item.getStatus()));
        viewHolder.tvEndTime.setText(DateUtil.timeConvert(item.getEndTime(), "yyyy-MM-dd HH:mm"));
        viewHolder.tvStartTime.setText(DateUtil.timeConvert(item.getStartTime(), "yyyy-MM-dd HH:mm"));
        viewHolder.tvReason.setText(item.getReason());
        viewHolder.tvName.setText(item.getName());
        //病假和事假还需要子类型
        viewHolder.tvLeaveSubType.setText("");
        // The subtype text is cleared just above because holders are recycled; without that, a
        // disease or matter leave whose name is null would show an earlier row's subtype.
        if (item.getLeaveType() == LeaveActivity.TYPE_DISEASE) {
            viewHolder.tvLeaveType.setText(LeaveUtil.getLeaveType(item.getLeaveType()));
            if (item.getDiseaseName() != null) {
                viewHolder.tvLeaveSubType.setText(item.getDiseaseName());
            }
        } else if (item.getLeaveType() == LeaveActivity.TYPE_MATTER) {
            viewHolder.tvLeaveType.setText(LeaveUtil.getLeaveType(item.getLeaveType()));
            if (item.getMatterName() != null) {
                viewHolder.tvLeaveSubType.setText(item.getMatterName());
            }
        } else {
            // All three branches set the type text the same way and differ only in the subtype
            // they add.
            viewHolder.tvLeaveType.setText(LeaveUtil.getLeaveType(item.getLeaveType()));
        }

        // Calling equals on the literal lets a null personType fall through to neither branch.
        if ("T".equals(personType)) {
            //老师看部门
            viewHolder.tvUnit.setText(item.getDeptName());
        } else if ("P".equals(personType)) {
            //家长看班级
            viewHolder.tvUnit.setText(item.getClassName());
        }

        // The duration is end minus start; for example, 9:00 to 11:30 gives 9,000,000 ms to the
        // formatter.
        String duration = DateUtil.getDurationTimeByMillis(item.getEndTime() - item.getStartTime());
        viewHolder.tvDuration.setText(duration);

        //默认隐藏理由，家长在部分状态下显示
        viewHolder.llReason.setVisibility(View.GONE);
        // The reason row is first reset to GONE for recycled holders, then shown only for "P" in
        // states W, E or P.
        if ("P".equals(personType) &&
                (state == LeaveListActivity.State.W ||
                        state == LeaveListActivity.State.E ||
                        state == LeaveListActivity.State.P)
                ) {
            viewHolder.llReason.setVisibility(View.VISIBLE);
        }

        // Pending, rejected and accepted rows each get their own status colour.
        if (item.getStatus() == LeaveActivity.STATUS_PENDING) {
            viewHolder.tvApproveState.setTextColor(mContext.getResources().getColor(R.color.basic_text_color_orange));
        } else if (item.getStatus() == LeaveActivity.STATUS_REJECT) {
            viewHolder.tvApproveState.setTextColor(mContext.getResources().getColor(R.color.basic_text_color_green2));
        } else if (item.getStatus() == LeaveActivity.STATUS_ACCEPT) {
            viewHolder.tvApproveState.setTextColor(mContext.getResources().getColor(R.color.basic_text_color_gray));
        }

        //老师在M状态、家长在E状态下不显示所在单位
        if (("T".equals(personType) && (state == LeaveListActivity.State.M))
                || ("P".equals(personType) && (state == LeaveListActivity.State.E))) {
            // INVISIBLE rather than GONE keeps the unit's space, so the row layout does not shift.
            viewHolder.tvUnit.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tvUnit.setVisibility(View.VISIBLE);
        }

        // The tag is set only together with a listener, since only the listener reads it.
        if (mItemClickListener != null) {
            viewHolder.itemView.setTag(item);
            viewHolder.itemView.setOnClickListener(mItemClickListener);
        }
        if (mAvatarClickListener != null) {
            viewHolder.btnAvatar.setTag(item);
            viewHolder.btnAvatar.setOnClickListener(mAvatarClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list, so the caller must notify the adapter after
        // changing it.
        return mList.size();
    }

    /**
     * Caches the row's child views once per holder so binding skips repeated lookups.
     */
    static class LeaveListAdapterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llReason;
        FrameLayout btnAvatar;
        BasicImageView ivAvatar;
        TextView tvName;
        TextView tvUnit;
        TextView tvApplyDate;
        TextView tvApproveState;
        TextView tvLeaveType;
        TextView tvLeaveSubType;
        TextView tvStartTime;
        TextView tvEndTime;
        TextView tvDuration;
        TextView tvReason;

        public LeaveListAdapterViewHolder(View itemView) {
            super(itemView);
            llReason = itemView.findViewById(R.id.leave_list_item_commend_llReason);
            ivAvatar = itemView.findViewById(R.id.leave_list_item_commend_ivAvatar);
            btnAvatar = itemView.findViewById(R.id.leave_list_item_commend_btnAvatar);
            tvApplyDate = itemView.findViewById(R.id.leave_list_item_commend_tvApplyDate);
            tvApproveState = itemView.findViewById(R.id.leave_list_item_commend_tvApproveState);
            tvDuration = itemView.findViewById(R.id.leave_list_item_commend_tvDuration);
            tvEndTime = itemView.findViewById(R.id.leave_list_item_commend_tvEndTime);
            tvLeaveType = itemView.findViewById(R.id.leave_list_item_commend_tvLeaveType);
            tvLeaveSubType = itemView.findViewById(R.id.leave_list_item_commend_tvLeaveSubType);
            tvName = itemView.findViewById(R.id.leave_list_item_commend_tvName);
            tvReason = itemView.findViewById(R.id.leave_list_item_commend_tvReason);
            tvStartTime = itemView.findViewById(R.id.leave_list_item_commend_tvStartTime);
            tvUnit = itemView.findViewById(R.id.leave_list_item_commend_tvUnit);

        }
    }
}
