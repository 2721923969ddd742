/*
 * Shows a list of submission entries in a RecyclerView, one inflated growth_commit_item row per
 * entry, writing each entry's stuManual and bak2 fields into the row's two text views on every
 * bind.
 */
package net.allerex.school.growth.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.growth.R;
import net.allerex.school.growth.bean.GrowthCommitResponse;

/**
 * Students of a class who have (or have not) submitted their growth manual: name and grade.
 */
public class CommitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so edits to the caller's list appear only after the caller
     * invokes a notify method.
     */
    private final List<GrowthCommitResponse.GrowthCommitInfo> mList;

    public CommitAdapter(List<GrowthCommitResponse.GrowthCommitInfo> list) {
        mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.growth_commit_item, parent, false);
        // An anonymous holder is enough because the text views are looked up with findViewById at
        // bind time rather than cached in a holder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GrowthCommitResponse.GrowthCommitInfo info = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.growth_commit_item_tvName)).setText(info.stuManual);
        ((TextView) holder.itemView.findViewById(R.id.growth_commit_item_tvGrade)).setText(info.bak2);
    }

    @Override
    public int getItemCount() {
        // The list must not be null: its size is read without a check.
        return mList.size();
    }
}
