/*
 * Lays the workbench items out in a four-column grid and attaches an ItemTouchHelper whose
 * callback allows dragging in all four directions and no swiping. Each move during a drag is
 * forwarded to WorkAdapter.moveItem, so the adapter's list is reordered live. When the drag ends,
 * clearView writes every item's current index back through MenusService. The callback reads the
 * workAdapter field directly, so setAdapter must have been given a WorkAdapter before any drag.
 */
package net.allerex.school.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.module.workbeach.WorkAdapter;

/**
 * The workbench grid, four cells a row. A long press drags a cell to another place; on release
 * the new order is stored, so the next load shows it.
 */
public class WorkDragView extends RecyclerView {
    private static final String TAG = "WorkDragView";
    private boolean debugAble;
    private WorkAdapter workAdapter;

    public WorkDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 4));
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
    }

    /**
     * This overloads rather than overrides RecyclerView.setAdapter, so only a call whose argument
     * is typed as WorkAdapter records the field the drag callback uses.
     */
    public void setAdapter(WorkAdapter adapter) {
        this.workAdapter = adapter;
        super.setAdapter(adapter);
    }

    /** Logs each drag when true. */
    public void setDebugAble(boolean debugAble) {
        this.debugAble = debugAble;
    }

    private class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Swipe flags are 0, so ItemTouchHelper never starts a swipe and onSwiped has nothing
            // to do.
            return makeMovementFlags(drag, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder from, @NonNull ViewHolder to) {
            if (debugAble) AppLog.d(TAG, "move " + from.getAdapterPosition() + " -> " + to.getAdapterPosition());
            workAdapter.moveItem(from.getAdapterPosition(), to.getAdapterPosition());
            // Returning true tells ItemTouchHelper the move was applied, so it keeps dragging the
            // holder from its new position.
            return true;
        }

        @Override
        public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            List<WorkBeachEntity> menus = workAdapter.getMenus();
            for (int i = 0; i < menus.size(); i++) {
                // Stores position i for the item now at index i. For example, a list reordered to
                // C, A, B stores C at 0, A at 1 and B at 2. The whole list is rewritten on each
                // release, not just the moved item.
                MenusService.getInstance().updateCategoryPosition(menus.get(i), i);
            }
        }
    }
}
