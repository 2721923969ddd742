/*
 * Binds a list of workbench entities to grid cells, drawing a folder for a WorkBeachGroupEntity
 * and a menu for anything else. Both kinds show a count badge. A tap on a folder opens a dialog
 * holding a second WorkAdapter over the folder's children. Its listener closes the dialog and
 * forwards the chosen menu to this adapter's listener. Cells can be reordered in place through
 * moveItem, which changes the shared list itself.
 */
package net.allerex.school.module.workbeach;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachGroupEntity;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.StringUtils;

/**
 * Workbench cells: a menu shows its icon, name and pending count; a folder shows its category and
 * opens a grid of its menus. A tap on a menu goes to the listener.
 */
public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(WorkBeachEntity entity);
    }

    private Context context;
    /**
     * Empty until setMockSource, so the grid draws nothing before data arrives.
     */
    private List<WorkBeachEntity> menus = Collections.emptyList();
    /**
     * May be null. Taps on menus are then ignored, but folders still open.
     */
    private OnItemClickListener onItemClickListener;

    public WorkAdapter(Context context) {
        this.context = context;
    }

    /** The list is kept by reference: the workbench refills it and calls this again. */
    public void setMockSource(List<WorkBeachEntity> menus) {
        this.menus = menus;
        notifyDataSetChanged();
    }

    public List<WorkBeachEntity> getMenus() {
        return menus;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Moves a cell while it is dragged. */
    public void moveItem(int from, int to) {
        // The cell is removed first and then inserted at the target index. For [a, b, c], moving
        // from 0 to 2 gives [b, c], then [b, c, a]. The list passed in must therefore allow
        // changes.
        menus.add(to, menus.remove(from));
        notifyItemMoved(from, to);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.work_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final WorkBeachEntity entity = menus.get(position);
        // The folder check comes first because a group is also a WorkBeachEntity.
        if (entity instanceof WorkBeachGroupEntity) {
            holder.name.setText(((WorkBeachGroupEntity) entity).getCategory());
            holder.icon.setImageResource(R.drawable.work_folder);
        } else {
            holder.name.setText(entity.getName());
            holder.icon.setUrl(entity.getImgUrl(), 10);
        }
        String num = entity.getNum();
        // The badge is hidden for an absent count and for "0". For example, "3" shows and "0" does
        // not.
        boolean hasNum = !StringUtils.isNull(num) && !"0".equals(num);
        holder.num.setVisibility(hasNum ? View.VISIBLE : View.GONE);
        // The text is cleared as well, so a recycled cell keeps no earlier count.
        holder.num.setText(hasNum ? num : "");
        // Set on each bind because holders are reused. The listener captures this position's
        // entity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity instanceof WorkBeachGroupEntity) {
                    openGroup((WorkBeachGroupEntity) entity);
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(entity);
                }
            }
        });
    }

    /**
     * Shows the folder's children in a 4-column grid inside a dialog titled with the category.
     */
    private void openGroup(WorkBeachGroupEntity group) {
        RecyclerView groupView = new RecyclerView(context);
        groupView.setLayoutManager(new GridLayoutManager(context, 4));
        // The dialog is created before the child adapter so that the child's listener can dismiss
        // it.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(group.getCategory())
                .setView(groupView)
                .create();
        WorkAdapter groupAdapter = new WorkAdapter(context);
        groupAdapter.setMockSource(group.getChilds());
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(WorkBeachEntity entity) {
                dialog.dismiss();
                // The dialog closes even when no listener is set.
                if (onItemClickListener != null) onItemClickListener.onItemClick(entity);
            }
        });
        groupView.setAdapter(groupAdapter);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    /**
     * Caches the icon, name and count views of one cell so each bind skips the lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        BasicImageView icon;
        TextView name;
        TextView num;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.work_menu_icon);
            name = itemView.findViewById(R.id.work_menu_name);
            num = itemView.findViewById(R.id.work_menu_num);
        }
    }
}
