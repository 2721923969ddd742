/*
 * Tests the repair component's push handling on top of the repair test base. A push for the menu
 * of the screen already in front reloads its list, and a push for another menu starts that flow's
 * activity. A push meant for teachers that reaches a parent posts a role event instead of opening
 * repair screens.
 */
package net.allerex.school.repair;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.Map;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.event.PushRoleEvent;
import net.allerex.school.repair.old.RepairActivity;
import net.allerex.school.repair.simple.SimpleRepairActivity;
import net.allerex.school.repair.simple.SimpleRepairFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workbench and pushes open the repair screens or refresh the one on top. */
public class ComponentRepairTest extends RepairTestBase {
    /**
     * Set by the EventBus subscriber below once the test registers itself.
     */
    private PushRoleEvent roleEvent;

    @Subscribe
    public void onRole(PushRoleEvent event) {
        roleEvent = event;
    }

    private static void push(WorkBeachEntity menu, String roleType) {
        // Each push goes to the repair component with the same title, so the title can be checked
        // wherever it arrives.
        pushToComponent("ComponentRepair", menu, roleType, "报修提醒");
    }

    @Test
    public void aPushOpensTheFlowOfItsMenuOrRefreshesTheScreenOnTop() throws Exception {
        SimpleRepairActivity simple = open(LEADER, "GZBXN", SimpleRepairActivity.class);
        RecyclerView rows = fragment(simple, SimpleRepairFragment.class, 0).getView().findViewById(R.id.simple_repair_lv);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // A copy of application 1, renumbered to 9, is stored as a third application before the
        // push arrives.
        JsonObject arrived = row("repairApplications", "num", 1).deepCopy();
        arrived.addProperty("id", 9);
        arrived.addProperty("num", 9);
        server.store().insert("repairApplications", arrived);
        shadowOf(app).clearNextStartedActivities();
        // A push for the simple flow that is already open only reloads its list to three rows and
        // starts no activity.
        push(MenusService.getInstance().getMenusByFlag("GZBXN"), "T");
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertNull(shadowOf(app).getNextStartedActivity());

        WorkBeachEntity full = MenusService.getInstance().getMenusByFlag("GZBX");
        push(full, "T");
        Intent opened = nextIntent();
        assertEquals(RepairActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("GZBX", ((WorkBeachEntity) opened.getSerializableExtra("open_flag")).getFlag());
        assertEquals("报修提醒", ((Map<?, ?>) opened.getSerializableExtra("push_data_flag")).get("push_title"));
        RepairActivity onTop = build(RepairActivity.class, opened);
        // A second push for the same menu while that activity is on top finishes it and starts the
        // activity again without the open flag.
        push(full, "T");
        assertTrue(onTop.isFinishing());
        Intent again = nextIntent();
        assertEquals(RepairActivity.class.getName(), again.getComponent().getClassName());
        assertNull(again.getSerializableExtra("open_flag"));
    }

    @Test
    public void aPushForTeachersSendsAParentHome() throws Exception {
        signIn("13900000001");
        // Registered so that the role event posted by the push lands in roleEvent.
        EventBus.getDefault().register(this);
        WorkBeachEntity menu = new WorkBeachEntity();
        menu.setFlag("GZBXN");
        shadowOf(app).clearNextStartedActivities();
        push(menu, "T");
        assertNotNull(roleEvent);
        assertEquals("报修提醒", roleEvent.title);
        // Drains every started activity; none of them may belong to the repair package.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent().getClassName().startsWith("net.allerex.school.repair"));
        }
    }
}
