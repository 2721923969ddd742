/*
 * Lists IM Group objects as rows that show getName, reading the caller's ArrayList on each bind
 * and count. A row click goes to the optional BasicRvItemClickListener with the position the row
 * was bound at. The listener may be set or replaced after the adapter is attached, because the
 * click handler reads the field only when clicked.
 */
package net.allerex.school.component_user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import io.rong.imlib.model.Group;

import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.component_user.R;

/**
 * Rows of IM groups, one name each. The caller's list is kept by reference; a tap reports the
 * row's position.
 */
public class IMGroupAdapter extends RecyclerView.Adapter<IMGroupAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference: changes to the caller's list show only after a notify call.
     */
    private ArrayList<? extends Group> groups;
    private BasicRvItemClickListener onRvItemClick;

    public IMGroupAdapter(Context context, ArrayList<? extends Group> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnRvItemClick(BasicRvItemClickListener onRvItemClick) {
        this.onRvItemClick = onRvItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.user_im_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.mName.setText(groups.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, clicks do nothing.
                if (onRvItemClick != null) {
                    // position is the value captured when the row was bound; it is not re-read at
                    // click time.
                    onRvItemClick.OnItemClickListener(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.im_group_name);
        }
    }
}
