/*
 * Shows who has read a notice, one row per ReadInfo, with the name, the identity and a group
 * column. There is one view type and no click handling. Rows are bound straight from the list
 * given to the constructor, which getItemCount reads on every call.
 */
package net.allerex.school.component_notice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.component_notice.R;
import net.allerex.school.component_notice.bean.NoticeReadStateResponse;

/**
 * Description :已阅列表适配器
 */
public class ReadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NoticeReadStateResponse.ReadInfo> mList;

    public ReadListAdapter(List<NoticeReadStateResponse.ReadInfo> list) {
        mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_list_item_read, parent, false);
        return new ReadListAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReadListAdapterViewHolder mholder = (ReadListAdapterViewHolder) holder;
        NoticeReadStateResponse.ReadInfo data = mList.get(position);
        mholder.tvName.setText(data.name);
        // The class name is appended in parentheses only when identity equals the literal 学生. For
        // example, identity 学生 with className A shows 学生(A), while any other identity is shown
        // alone.
        if ("学生".equals(data.identity)) {
            mholder.tvPerson.setText(data.identity + "(" + data.className + ")");
        } else {
            mholder.tvPerson.setText(data.identity);
        }

        // When StringUtils.isNull is true for className, the group column falls back to deptName,
        // so rows without a class show their department instead.
        if (StringUtils.isNull(data.className)) {
            mholder.tvGroup.setText(data.deptName);
        } else {
            mholder.tvGroup.setText(data.className);
        }
    }

    @Override
    public int getItemCount() {
        // The list passed in must not be null, since its size is read directly.
        return mList.size();
    }

    /**
     * 已阅信息
     */
    static class ReadListAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPerson;
        TextView tvGroup;

        public ReadListAdapterViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.notice_list_item_read_tvName);
            tvGroup = itemView.findViewById(R.id.notice_list_item_read_tvGroup);
            tvPerson = itemView.findViewById(R.id.notice_list_item_read_tvPerson);
        }
    }
}
