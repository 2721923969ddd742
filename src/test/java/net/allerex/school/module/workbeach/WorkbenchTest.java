/*
 * Exercises the workbench grid (`WorkDragView`) on the main screen: the teacher's menu count and
 * names, folding menus into a folder, every seeded menu opening its module's screen, and pending
 * counts with the launcher badge. `grid` waits for the loading dialog to close and the adapter to
 * fill. `cell` scrolls a position into view so its holder exists. `MODULES` turns a menu's
 * component name into the package of its module. From that, the test builds the class name handed
 * to `built` and the package prefix the started screen must have.
 */
package net.allerex.school.module.workbeach;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.allerex.school.R;
import net.allerex.school.ShellTestBase;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachGroupEntity;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.event.WorkMenuEvent;
import net.allerex.school.compoent_basic.message.MessageManager;
import net.allerex.school.main.MainActivity;
import net.allerex.school.view.WorkDragView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workbench grid, its menus opening their modules, pending counts. */
public class WorkbenchTest extends ShellTestBase {
    /** The package of each component's module. */
    private static final Map<String, String> MODULES = new HashMap<>();

    static {
        // Each pair maps a component's class name to its package suffix. For example,
        // `ComponentGrowup` maps to `net.allerex.school.growth`, so the name checked is
        // `net.allerex.school.growth.ComponentGrowup`.
        String[][] modules = {{"ComponentNotice", "component_notice"}, {"ComponentHomework", "homework"},
                {"ComponentLeave", "leave"}, {"ComponentAttendance", "attendance"}, {"ComponentScore", "score"},
                {"ComponentPerformance", "performance"}, {"ComponentRepair", "repair"}, {"ComponentSignin", "signin"},
                {"ComponentClassscore", "classscore"}, {"ComponentStory", "story"}, {"ComponentGrowup", "growth"},
                {"ComponentMorning", "morning"}, {"ComponentMorality", "morality"}, {"ComponentPatrol", "patrol"},
                {"ComponentDoctor", "doctor"}, {"ComponentSchedule", "schedule"}, {"ComponentUser", "component_user"},
                {"ComponentWeb", "component_web"}};
        for (String[] m : modules) MODULES.put(m[0], "net.allerex.school." + m[1]);
    }

    /**
     * This takes the latest dialog as the loading progress, so a dialog must already have been
     * shown when it is called. It returns only once that dialog is hidden and the grid has at
     * least one menu.
     */
    private static WorkDragView grid(MainActivity main) throws Exception {
        WorkDragView grid = main.findViewById(R.id.main_work_view);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing() && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    /**
     * Scrolling then idling binds the holder; without it, `findViewHolderForAdapterPosition` could
     * return null for an off-screen position.
     */
    private static View cell(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        idleFor(10);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /** The teacher's seeded menus show; a folder holds its menus in its place. */
    @Test
    public void menusAndFoldersShow() throws Exception {
        WorkDragView grid = grid(login(TEACHER).get());
        // The teacher's seeded menus give 21 cells, and "通知公告" comes first.
        assertEquals(21, grid.getAdapter().getItemCount());
        assertEquals("通知公告", text(cell(grid, 0), R.id.work_menu_name));

        WorkBeachGroupEntity folder = new WorkBeachGroupEntity();
        folder.setCategory("常用");
        // The folder takes two menu flags, saved at position 0. Posting `WorkMenuEvent` rebuilds
        // the grid: 21 menus, minus the 2 folded in, plus 1 folder, gives 20 cells.
        folder.setFlag("QJ,KQ");
        MenusService.getInstance().saveMenusGroup(0, folder);
        RecyclerView.Adapter<?> shown = grid.getAdapter();
        EventBus.getDefault().post(new WorkMenuEvent());
        // The check waits for a new adapter object, not only a count, because the old adapter
        // still reports 21 until the rebuild.
        waitFor(() -> grid.getAdapter() != shown && grid.getAdapter().getItemCount() == 20);
        assertEquals("常用", text(cell(grid, 0), R.id.work_menu_name));
        cell(grid, 0).performClick();
        // Clicking the folder opens a dialog whose list should hold the folder's two menus.
        assertEquals(2, folderSize());
    }

    /**
     * Counts the items of the first list found in the latest dialog's window, after idling so that
     * its adapter holds its items.
     */
    private static int folderSize() {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView list = find(root);
        idleFor(10);
        return list.getAdapter().getItemCount();
    }

    /**
     * A depth-first search that returns the first `RecyclerView` in child order, or null when the
     * tree has none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Every seeded menu opens its module's screen (a module still left out of the build
     * is found by name only, and opens nothing yet). The principal and a parent hold every flag.
     */
    @Test
    public void eachMenuOpensItsModule() throws Exception {
        // Flags from both accounts collect into one set, so a menu both accounts have counts once.
        Set<String> walked = new HashSet<>();
        for (String account : new String[]{PRINCIPAL, PARENT}) {
            WorkDragView grid = grid(login(account).get());
            // Clearing per account means each `getNextStartedActivity` returns only what that
            // cell's click started.
            shadowOf(app).clearNextStartedActivities();
            List<WorkBeachEntity> menus = ((WorkAdapter) grid.getAdapter()).getMenus();
            for (int i = 0; i < menus.size(); i++) {
                String flag = menus.get(i).getFlag();
                String component = WorkMenu.getComponentName(flag);
                String module = MODULES.get(component);
                cell(grid, i).performClick();
                Intent opened = shadowOf(app).getNextStartedActivity();
                // A module in the build must start a screen inside its own package; one left out
                // must start nothing. The flag is the assertion message, naming the failing menu.
                if (built(module + "." + component)) {
                    assertTrue(flag, opened.getComponent().getClassName().startsWith(module + "."));
                } else {
                    assertNull(flag, opened);
                }
                walked.add(flag);
            }
        }
        Set<String> seeded = new HashSet<>();
        for (JsonObject menu : server().store().rows("menus")) seeded.add(menu.get("flag").getAsString());
        // Set equality shows that the two accounts together reach every seeded menu flag, and no
        // flag that was not seeded.
        assertEquals(seeded, walked);
    }

    /** Pending counts show on their menus and, summed, on the launcher icon. */
    @Test
    public void pendingCountsShow() throws Exception {
        WorkDragView grid = grid(login(TEACHER).get());
        // Asks for a refresh of pending counts; the cells update later, hence the wait below.
        MessageManager.getInstance().updateMessageNum();
        waitFor(() -> "1".equals(text(cell(grid, 0), R.id.work_menu_num)));
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.work_menu_num).getVisibility());
        assertEquals(View.GONE, cell(grid, 1).findViewById(R.id.work_menu_num).getVisibility());
        // With the first and third menus at 1 and the second hidden, the badge expected below is
        // 2.
        assertEquals("1", text(cell(grid, 2), R.id.work_menu_num));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The badge is read from the last broadcast's `badge_count` extra; -1 would mean the extra
        // was missing.
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("badge_count", -1));
    }
}
