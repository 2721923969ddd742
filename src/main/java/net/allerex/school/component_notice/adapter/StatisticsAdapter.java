/*
 * Lists students in a receipt statistics view, one row per ReceiptStudentInfo, showing an avatar,
 * the name, the class and the name of the choice the student made. There is one view type and no
 * click handling. Rows are read straight from the list passed to the constructor, which must not
 * be null because getItemCount calls size on it.
 */
package net.allerex.school.component_notice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.component_notice.R;
import net.allerex.school.component_notice.bean.ReceiptStudentInfo;

/**
 * describe :回执统计适配器
 */
public class StatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ReceiptStudentInfo> records;

    public StatisticsAdapter(List<ReceiptStudentInfo> list) {
        records = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_lis_item_statistics, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mholder = (MyViewHolder) holder;
        ReceiptStudentInfo data = records.get(position);
        mholder.tvName.setText(data.getStudentName());
        mholder.tvClass.setText(data.getClassName());
        mholder.tvState.setText(data.getChoiceName());

        // A null or empty picture summary falls back to the default portrait; otherwise its value
        // goes to setUrl as the image source. The null test runs first, so isEmpty is never called
        // on null.
        if (data.getPicsummary() == null || data.getPicsummary().isEmpty()) {
            mholder.ivAvatar.setDefaultImg(R.mipmap.basic_portrait_default);
        } else {
            mholder.ivAvatar.setUrl(data.getPicsummary(), 20);
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * 回执统计学生
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private BasicImageView ivAvatar;
        private TextView tvName, tvClass, tvState;

        /**
         * Each child view is looked up once when the holder is created and reused on every later
         * bind.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvClass = itemView.findViewById(R.id.tvClass);
            tvName = itemView.findViewById(R.id.tvName);
            tvState = itemView.findViewById(R.id.tvState);
        }
    }
}
