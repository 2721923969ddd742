/*
 * Lists semesters in a RecyclerView as single text rows showing each entity's name. Each bound row
 * carries its SemesterEntity as tag and the shared click listener, so the listener can recover the
 * chosen semester from the clicked view.
 */
package net.allerex.school.growth.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.school.growth.R;

/**
 * The semesters to pick from; each row is tagged with its SemesterEntity.
 */
public class SemesterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<SemesterEntity> mList;
    private final View.OnClickListener mListener;

    public SemesterAdapter(List<SemesterEntity> list, View.OnClickListener listener) {
        mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.growth_text_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SemesterEntity entity = mList.get(position);
        ((TextView) holder.itemView).setText(entity.name);
        holder.itemView.setTag(entity);
        // Tag and listener are reset on every bind, keeping a recycled row's tag in step with the
        // entity it now shows.
        holder.itemView.setOnClickListener(mListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return mList == null ? 0 : mList.size();
    }
}
