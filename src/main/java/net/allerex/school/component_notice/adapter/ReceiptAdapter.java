/*
 * Lists the receipt choices for a notice in one of two modes, fixed at construction. In teacher
 * mode each row shows a choice name and its count, with no click handling. Otherwise each row is a
 * radio-style option: the row is tagged with its position and wired to the shared listener, and
 * the choice set through setSelectItem shows the checked image. The selected choice is matched to
 * rows by name.
 */
package net.allerex.school.component_notice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.component_notice.R;
import net.allerex.school.component_notice.bean.ChoiceInfo;

/**
 * Description :回执操作适配器
 */
public class ReceiptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChoiceInfo> mList;
    private View.OnClickListener mOnClickListener;
    /**
     * Null means nothing is selected, and every row then shows the unchecked image.
     */
    private ChoiceInfo selectItem = null;
    //是否是老师端
    private boolean isTeacher = true;

    public ReceiptAdapter(boolean isTeacher, List<ChoiceInfo> list, View.OnClickListener onClickListener) {
        mList = list;
        mOnClickListener = onClickListener;
        this.isTeacher = isTeacher;
    }

    /**
     * 设置选择项
     *
     * @param selectItem 选中的选项
     */
    public void setSelectItem(ChoiceInfo selectItem) {
        this.selectItem = selectItem;
        // The whole list is refreshed because both the previously checked row and the newly
        // checked row change image.
        notifyDataSetChanged();
    }

    public ChoiceInfo getSelectItem() {
        return selectItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_list_item_receipt, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mholder = (MyViewHolder) holder;
        ChoiceInfo data = mList.get(position);
        mholder.tvItem.setText(data.getName());
        // Concatenating with an empty string turns the count into a CharSequence, so setText
        // treats it as text whatever its numeric type.
        mholder.tvCount.setText("" + data.getCount());
        if (isTeacher) {
            mholder.iv.setVisibility(View.GONE);
            mholder.tvCount.setVisibility(View.VISIBLE);
        } else {
            // The position tag lets the listener find the clicked ChoiceInfo in the list.
            // Teacher-mode rows never get a listener, because isTeacher is fixed for the adapter's
            // lifetime.
            mholder.itemView.setTag(position);
            mholder.itemView.setOnClickListener(mOnClickListener);
            mholder.iv.setVisibility(View.VISIBLE);
            mholder.tvCount.setVisibility(View.GONE);
            if (selectItem != null) {//已有选中项
                // Rows are matched by name rather than by object, so any row whose name equals the
                // selected one shows as checked.
                if (selectItem.getName().equals(data.getName())) {
                    mholder.iv.setImageResource(R.drawable.basic_radio_f);
                } else {
                    mholder.iv.setImageResource(R.drawable.basic_radio_n);
                }
            } else {
                mholder.iv.setImageResource(R.drawable.basic_radio_n);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 回执操作
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvItem, tvCount;//选项、选择数量
        ImageView iv;//选择按钮

        MyViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.notice_list_item_receipt_iv);
            tvCount = itemView.findViewById(R.id.notice_list_item_receipt_tvCount);
            tvItem = itemView.findViewById(R.id.notice_list_item_receipt_tvItem);
        }
    }
}
