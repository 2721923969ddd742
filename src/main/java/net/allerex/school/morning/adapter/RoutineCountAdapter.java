/*
 * Binds rows of two strings, a name and a score text, into the morning item layout. The row list
 * belongs to the caller, which changes it and then notifies the adapter.
 */
package net.allerex.school.morning.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.morning.R;

/**
 * Rows of a name and its morning-check score (a grade's or a class's); each row carries its
 * position as its tag for the click listener, which may be null.
 */
public class RoutineCountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String[]> rows;
    private final View.OnClickListener listener;

    public RoutineCountAdapter(List<String[]> rows, View.OnClickListener listener) {
        this.rows = rows;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.morning_item, parent, false);
        // An empty subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.morning_item_tvName)).setText(rows.get(position)[0]);
        ((TextView) holder.itemView.findViewById(R.id.morning_item_tvScore)).setText(rows.get(position)[1]);
        // The tag is the position at bind time; the listener reads it to find the row's record.
        holder.itemView.setTag(position);
        // With a null listener, a click does nothing.
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
