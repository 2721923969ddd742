/*
 * Lists a grade's ranked classes in a RecyclerView, one row per RankEntity with place, class,
 * teacher and total. The place comes from the row position, not from the entity, so the list must
 * arrive in rank order. A tap goes to the optional BasicRvItemClickListener with the row's current
 * position.
 */
package net.allerex.school.classscore.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.classscore.R;
import net.allerex.school.classscore.date.entity.RankEntity;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;

/**
 * The ranking of a grade's classes: place, class, class master and total, in the server's order.
 */
public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {
    private final Context context;
    private final List<RankEntity> list;
    /**
     * Optional, and read on each tap, so it can be set or replaced at any time. A tap with no
     * listener does nothing.
     */
    private BasicRvItemClickListener listener;

    public RankAdapter(Context context, List<RankEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(BasicRvItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(context).inflate(R.layout.classscore_rank_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RankViewHolder holder, int position) {
        RankEntity entity = list.get(position);
        // Position 0 shows place 1, so equal totals still get different places.
        holder.tvNum.setText(String.valueOf(position + 1));
        holder.tvName.setText(entity.getClassname());
        holder.tvTeacher.setText(entity.getTeacherName());
        holder.tvTotal.setText(String.valueOf(entity.getTotalValue()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bound one, so the index stays
                // right after rows move. It is RecyclerView.NO_POSITION while the row is being
                // removed.
                if (listener != null) listener.OnItemClickListener(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per entity, with no head row.
        return list.size();
    }

    static class RankViewHolder extends RecyclerView.ViewHolder {
        TextView tvNum, tvName, tvTeacher, tvTotal;

        RankViewHolder(View itemView) {
            super(itemView);
            tvNum = itemView.findViewById(R.id.classscore_rank_item_num);
            tvName = itemView.findViewById(R.id.classscore_rank_item_name);
            tvTeacher = itemView.findViewById(R.id.classscore_rank_item_teacher);
            tvTotal = itemView.findViewById(R.id.classscore_rank_item_total);
        }
    }
}
