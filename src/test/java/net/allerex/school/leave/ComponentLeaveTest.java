/*
 * Drives the leave screens as a teacher against the test server. A leave inserted for today shows
 * in the marquee and in today's list, and its avatar there opens a chat. The approved list narrows
 * under its type filter. Leave pushes are then sent: a parent-role one is turned into a
 * PushRoleEvent caught by onRole, a teacher-role one starts LeaveActivity with the title in its
 * extras, and a second teacher-role one, with that screen built, replaces its pager adapter
 * instead of starting anything.
 */
package net.allerex.school.leave;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.Map;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.event.PushRoleEvent;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.component_user.module.im.IMDetailActivity;
import net.allerex.school.leave.view.MarqueeView;
import net.allerex.school.repair.RepairTestBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import static net.allerex.school.leave.LeaveFlowTest.TODAY;
import static net.allerex.school.leave.LeaveFlowTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Today's absentees, the list filters, the chat with a pupil, and pushes. */
public class ComponentLeaveTest extends RepairTestBase {
    /**
     * Last PushRoleEvent delivered to onRole; it stays null until this test registers on the
     * default EventBus just before the pushes.
     */
    private PushRoleEvent roleEvent;

    @Subscribe
    public void onRole(PushRoleEvent event) {
        roleEvent = event;
    }

    /**
     * Sends a push to the leave component with the given menu and role type and a fixed title,
     * which the assertions below compare against.
     */
    private static void push(WorkBeachEntity menu, String roleType) {
        pushToComponent("ComponentLeave", menu, roleType, "请假提醒");
    }

    @Test
    public void todaysAbsenteesShowAndAPushOpensOrRefreshesLeave() throws Exception {
        // Starts from a copy of seeded leave 2 so the remaining fields stay valid; deepCopy keeps
        // the stored row unchanged while id, applicant and status are overwritten.
        JsonObject sick = row("leaves", "id", 2).deepCopy();
        sick.addProperty("id", 9);
        sick.addProperty("applicantId", 207);
        sick.addProperty("status", 1);
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Start and end are epoch milliseconds for 08:00 and 17:00 today in the default time zone,
        // so the leave covers the current day and counts as today's absence.
        sick.addProperty("startTime", time.parse(TODAY + " 08:00").getTime());
        sick.addProperty("endTime", time.parse(TODAY + " 17:00").getTime());
        server.store().insert("leaves", sick);

        LeaveActivity home = open(TEACHER, "QJ", LeaveActivity.class);
        MarqueeView strip = home.findViewById(R.id.leave_teacher_fragment_marquee_view);
        waitFor(() -> strip.getVisibility() == View.VISIBLE);
        assertEquals("吴迪", textOf(strip, R.id.leave_scroll_view_tvName));
        ViewPager pager = home.findViewById(R.id.leave_teacher_fragment_viewPager);
        pager.setCurrentItem(1);
        LeaveTabStudentFragment tiles = (LeaveTabStudentFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        waitFor(() -> tiles.getView() != null);
        // Clearing the started-activity queue makes next() see only what the following tap starts.
        shadowOf(app).clearNextStartedActivities();
        tap(tiles.getView().findViewById(R.id.leave_tab_student_fragment_llTodayLeave));
        LeaveListTodayActivity today = next(LeaveListTodayActivity.class);
        // rows waits for exactly one row, which is the leave inserted above.
        View absent = row(rows(today, R.id.leave_list_today_activity_recyclerView, 1), 0);
        assertEquals("吴迪", textOf(absent, R.id.leave_list_item_commend_tvName));
        shadowOf(app).clearNextStartedActivities();
        tap(absent.findViewById(R.id.leave_list_item_commend_btnAvatar));
        Intent chat = nextIntent();
        assertEquals(IMDetailActivity.class.getName(), chat.getComponent().getClassName());

        // the approved pupils' list, filtered by type
        shadowOf(app).clearNextStartedActivities();
        tap(tiles.getView().findViewById(R.id.leave_tab_student_fragment_llApproved));
        LeaveListActivity approved = next(LeaveListActivity.class);
        RecyclerView rows = rows(approved, R.id.leave_list_activity_recyclerView, 2);
        // Before filtering, the approved list holds two rows; picking entry 2 of the type menu
        // must leave one, the inserted leave.
        pick((BasicDropDownMenu) approved.findViewById(R.id.leave_list_activity_dmType), 2);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("吴迪", textOf(row(rows, 0), R.id.leave_list_item_commend_tvName));

        // pushes: a parents' one reaches no teacher; one opens leave, or rebuilds the screen on top
        EventBus.getDefault().register(this);
        WorkBeachEntity menu = MenusService.getInstance().getMenusByFlag("QJ");
        shadowOf(app).clearNextStartedActivities();
        push(menu, "P");
        // The parent-role push started no activity; it was posted as a role event carrying the
        // push title.
        assertEquals("请假提醒", roleEvent.title);
        shadowOf(app).clearNextStartedActivities();
        push(menu, "T");
        Intent opened = nextIntent();
        assertEquals(LeaveActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("请假提醒", ((Map<?, ?>) opened.getSerializableExtra("push_data_flag")).get("push_title"));
        // Builds the LeaveActivity from the push intent so the next teacher push finds it already
        // on top.
        LeaveActivity onTop = build(LeaveActivity.class, opened);
        ViewPager tabs = onTop.findViewById(R.id.leave_teacher_fragment_viewPager);
        PagerAdapter before = tabs.getAdapter();
        shadowOf(app).clearNextStartedActivities();
        push(menu, "T");
        // Runs the work the push posted to the main looper before the adapters are compared.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNotSame(before, tabs.getAdapter());
        // The second push rebuilt the tabs in place: the pager has a new adapter and no activity
        // was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
