package net.allerex.school.module.contact;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;

/**
 * Rows of chat groups, one name each; a tap reports the row's position.
 */
public class IMGroupAdapter extends RecyclerView.Adapter<IMGroupAdapter.Holder> {
    private Context context;
    private ArrayList<GroupInfo> groups;
    private BasicRvItemClickListener onRvItemClick;

    public IMGroupAdapter(Context context, ArrayList<GroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnRvItemClick(BasicRvItemClickListener onRvItemClick) {
        this.onRvItemClick = onRvItemClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.im_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.name.setText(groups.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRvItemClick != null) onRvItemClick.OnItemClickListener(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.im_group_name);
        }
    }
}
