/*
 * Walks one leave request through the parent's and the class master's screens, reading the stored
 * leaves rows after each step. The parent applies, is refused once because the end comes before
 * the start, and then edits the still-pending request. The teacher finds it among two waiting
 * requests, must choose accept or reject before confirming, and accepts with a reply that then
 * shows in the approved list and in the parent's list. A final part stops the server and destroys
 * the parent's screen while a reload is pending, collecting uncaught exceptions to show that none
 * occur.
 */
package net.allerex.school.leave;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.allerex.school.repair.RepairTestBase;
import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parent's leave request for a child, its edit and the class master's reply. */
public class LeaveFlowTest extends RepairTestBase {
    static final String PARENT = "13900000001";
    /**
     * Date prefix in the pattern the forms take, computed once at class load; the other leave
     * tests import it to build times on the current day.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Shared list helper: waits until the list has an adapter and exactly count rows, so a list
     * that is stale or still loading fails here rather than in later row lookups.
     */
    static RecyclerView rows(Activity screen, int listId, int count) throws Exception {
        RecyclerView rows = screen.findViewById(listId);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        return rows;
    }

    /**
     * Fetches the row afresh on each call, so every assertion reads the server state after the
     * latest step.
     */
    private JsonObject leave(long id) {
        return row("leaves", "id", id);
    }

    @Test
    public void aParentAppliesTheClassMasterRepliesAndBothListsShowIt() throws Exception {
        LeaveActivity home = open(PARENT, "QJ", LeaveActivity.class);
        LeaveStudentFragment own = fragment(home, LeaveStudentFragment.class, 0);
        waitFor(() -> own.getView().findViewById(R.id.leave_student_fragment_tipsView).getVisibility() == View.VISIBLE);
        LeaveStudentAddActivity apply = fromToolbar(home, R.id.leave_activity_toolBar, LeaveStudentAddActivity.class);
        // A parent's form hides the business type.
        assertEquals(View.GONE, apply.findViewById(R.id.leave_add_activity_rbBusiness).getVisibility());
        ((RadioButton) apply.findViewById(R.id.leave_add_activity_rbSick)).setChecked(true);
        android.widget.Spinner diseases = apply.findViewById(R.id.leave_add_activity_spSubType);
        // Picking sick leave loads its four sub-types; waiting keeps the submit from racing that
        // load.
        waitFor(() -> diseases.getCount() == 4);
        ((EditText) apply.findViewById(R.id.leave_add_activity_etStart)).setText(TODAY + " 08:00");
        ((EditText) apply.findViewById(R.id.leave_add_activity_etEnd)).setText(TODAY + " 07:00");
        ((EditText) apply.findViewById(R.id.leave_add_activity_etReason)).setText("发烧");
        tap(apply.findViewById(R.id.leave_add_activity_btnSubmit));
        // An end of 07:00 before a start of 08:00 is refused with a toast and the screen stays
        // open; the end is then moved to 17:00.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请按"));
        ((EditText) apply.findViewById(R.id.leave_add_activity_etEnd)).setText(TODAY + " 17:00");
        tap(apply.findViewById(R.id.leave_add_activity_btnSubmit));
        waitFor(apply::isFinishing);
        // The request is stored as row 4 for applicant 201, with the single approver 101.
        assertEquals(201, leave(4).get("applicantId").getAsInt());
        assertEquals("[101]", leave(4).get("approvers").toString());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        // Hands the add screen's OK result back to the home screen, which reloads its own list to
        // one pending row.
        shadowOf(home).receiveResult(new Intent(home, LeaveStudentAddActivity.class), Activity.RESULT_OK, null);
        RecyclerView mine = rows(home, R.id.leave_student_fragment_recyclerView, 1);
        assertEquals("待审批", textOf(row(mine, 0), R.id.leave_list_item_student_tvStatus));

        // a pending request opens for editing
        shadowOf(app).clearNextStartedActivities();
        // Tapping a pending row reopens the add screen, filled from the request.
        row(mine, 0).performClick();
        LeaveStudentAddActivity edit = next(LeaveStudentAddActivity.class);
        EditText reason = edit.findViewById(R.id.leave_add_activity_etReason);
        assertEquals("发烧", reason.getText().toString());
        reason.setText("发烧，去医院");
        // the request's illness is picked again once the kinds of illness have come
        android.widget.Spinner kinds = edit.findViewById(R.id.leave_add_activity_spSubType);
        waitFor(() -> kinds.getCount() == 4);
        tap(edit.findViewById(R.id.leave_add_activity_btnSubmit));
        waitFor(edit::isFinishing);
        assertEquals("发烧，去医院", leave(4).get("reason").getAsString());
        // leaveType is still 2 after the edit, the type chosen when applying.
        assertEquals(2, leave(4).get("leaveType").getAsInt());

        // the class master sees two requests waiting for him and replies to the parent's
        LeaveActivity master = open(TEACHER, "QJ", LeaveActivity.class);
        ViewPager pager = master.findViewById(R.id.leave_teacher_fragment_viewPager);
        assertEquals("学生请假", String.valueOf(pager.getAdapter().getPageTitle(1)));
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        LeaveTabStudentFragment tiles = (LeaveTabStudentFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        TextView waiting = tiles.getView().findViewById(R.id.leave_tab_student_fragment_tvCount1);
        // The tab's waiting count must reach 2: this request plus one other.
        waitFor(() -> "2".equals(waiting.getText().toString()));
        shadowOf(app).clearNextStartedActivities();
        tap(tiles.getView().findViewById(R.id.leave_tab_student_fragment_llMyApproving));
        LeaveListActivity list = next(LeaveListActivity.class);
        RecyclerView requests = rows(list, R.id.leave_list_activity_recyclerView, 2);
        View parents = row(requests, 0);
        // Row 0 is the parent's request, listed under the child's name.
        assertEquals("李小明", textOf(parents, R.id.leave_list_item_commend_tvName));
        shadowOf(app).clearNextStartedActivities();
        parents.performClick();
        LeaveStudentDetailsActivity reply = next(LeaveStudentDetailsActivity.class);
        assertEquals("感冒", textOf(reply.getWindow().getDecorView(), R.id.leave_student_details_activity_tvLeaveSubType));
        ((EditText) reply.findViewById(R.id.leave_student_details_activity_tvReply)).setText("好好休息");
        tap(reply.findViewById(R.id.leave_student_details_activity_btnConfirm));
        // Confirming with neither accept nor reject checked only shows a toast; the status stays
        // 0.
        assertEquals("请选择同意或驳回", ShadowToast.getTextOfLatestToast());
        assertEquals(0, leave(4).get("status").getAsInt());
        ((RadioButton) reply.findViewById(R.id.leave_student_details_activity_rbAccept)).setChecked(true);
        tap(reply.findViewById(R.id.leave_student_details_activity_btnConfirm));
        waitFor(reply::isFinishing);
        // Accepting sets status 1 and stores the reply text.
        assertEquals(1, leave(4).get("status").getAsInt());
        assertEquals("好好休息", leave(4).get("replyMessage").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        // Delivers the details screen's result to the list, which reloads down to the one request
        // still waiting.
        shadowOf(list).receiveResult(new Intent(list, LeaveStudentDetailsActivity.class), Activity.RESULT_OK, null);
        rows(list, R.id.leave_list_activity_recyclerView, 1);

        shadowOf(app).clearNextStartedActivities();
        tap(tiles.getView().findViewById(R.id.leave_tab_student_fragment_llApproved));
        LeaveListActivity approved = next(LeaveListActivity.class);
        // The approved list now has two rows, with this request first and marked as agreed.
        View done = row(rows(approved, R.id.leave_list_activity_recyclerView, 2), 0);
        assertEquals("李小明", textOf(done, R.id.leave_list_item_commend_tvName));
        assertEquals("已同意", textOf(done, R.id.leave_list_item_commend_tvApproveState));

        // the parent sees the reply
        home = open(PARENT, "QJ", LeaveActivity.class);
        View answered = row(rows(home, R.id.leave_student_fragment_recyclerView, 1), 0);
        assertEquals("已同意", textOf(answered, R.id.leave_list_item_student_tvStatus));
        // The parent's row shows the teacher's reply after a fixed prefix.
        assertEquals("老师回复：好好休息", textOf(answered, R.id.leave_list_item_student_tvRemark));
        shadowOf(app).clearNextStartedActivities();
        answered.performClick();
        // An answered request no longer opens for editing, so tapping it starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // a reload that fails after the parent has left crashes nothing
        List<Throwable> crashes = new ArrayList<>();
        // The current handler is saved here and restored in the finally, so later tests keep their
        // own handling.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // With the server stopped, the reload triggered by the event fails.
            server.stop();
            EventBus.getDefault().post(new LeaveStudentFragment.PushStuLeaveEvent());
            home.finish();
            // Removes the last opened screen from screens and takes it through pause, stop and
            // destroy while that reload is still in flight.
            screens.remove(screens.size() - 1).pause().stop().destroy();
            // About two seconds in total, 100 steps of 20 ms, idling the main looper each time so
            // the failure callback runs after destruction.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Any exception that reached the handler during that window fails the test.
        assertEquals(Collections.emptyList(), crashes);
    }
}
