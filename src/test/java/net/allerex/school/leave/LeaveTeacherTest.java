/*
 * Runs the teachers' leave tab as two different teachers. The first opens its one request of its
 * own, whose details list the approvers in order with their state and hide the approve panel.
 * Editing that request keeps its approvers and copies, and deleting it removes the row. The
 * teacher then applies anew and is refused until approvers are chosen through the person chooser.
 * Under the first approver's login that request is opened from the pending tile and agreed, which
 * advances its level while its status stays pending.
 */
package net.allerex.school.leave;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import net.allerex.school.repair.RepairTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static net.allerex.school.leave.LeaveFlowTest.TODAY;
import static net.allerex.school.leave.LeaveFlowTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The teachers' tab: a teacher's own requests (edited, withdrawn), applying to two approval levels with a copy, the first approver's agreement. */
public class LeaveTeacherTest extends RepairTestBase {

    /**
     * Checks by its title that page 0 is the teachers' tab before casting the adapter's item, so a
     * reordered pager fails on the title first.
     */
    private static LeaveTabTeacherFragment teacherTab(LeaveActivity home) {
        ViewPager pager = home.findViewById(R.id.leave_teacher_fragment_viewPager);
        assertEquals("教师请假", String.valueOf(pager.getAdapter().getPageTitle(0)));
        return (LeaveTabTeacherFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
    }

    /** Taps a tile of the teachers' tab and opens the one request of the list it starts. */
    private LeaveTeacherDetailsActivity onlyRequest(LeaveTabTeacherFragment tab, int tile) throws Exception {
        // Clearing first makes next() return the list this tile opens; it is cleared again so the
        // details screen the row opens is found, and rows requires exactly one row.
        shadowOf(app).clearNextStartedActivities();
        tap(tab.getView().findViewById(tile));
        LeaveListActivity list = next(LeaveListActivity.class);
        View row = row(rows(list, R.id.leave_list_activity_recyclerView, 1), 0);
        shadowOf(app).clearNextStartedActivities();
        row.performClick();
        LeaveTeacherDetailsActivity details = next(LeaveTeacherDetailsActivity.class);
        // Waits until the name is filled in, the sign that the request's details have loaded.
        waitFor(() -> textOf(details.getWindow().getDecorView(), R.id.leave_teacher_details_activity_tvName).length() > 0);
        return details;
    }

    /** Picks, in the chooser an add cell opens, the person whose name contains the text. */
    private void choose(LeaveTeacherAddActivity form, int listId, int request, String name) throws Exception {
        RecyclerView chips = form.findViewById(listId);
        // The last cell of the chips list is the add cell, however many choices come before it.
        View add = row(chips, chips.getAdapter().getItemCount() - 1);
        shadowOf(app).clearNextStartedActivities();
        tap(add.findViewById(R.id.leave_list_item_person_selected_ivAvatar));
        LeaveChoosePersonActivity chooser = next(LeaveChoosePersonActivity.class);
        RecyclerView people = chooser.findViewById(R.id.leave_approver_activity_recyclerView);
        // Waits for the chooser's people to load before filtering them.
        waitFor(() -> people.getAdapter().getItemCount() > 0);
        ((EditText) chooser.findViewById(R.id.leave_approver_activity_etSearch)).setText(name);
        // The search text must narrow the list to exactly one person.
        assertEquals(1, people.getAdapter().getItemCount());
        row(people, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Feeds the chooser's result intent back to the form as its activity result, which adds
        // the chip.
        shadowOf(form).receiveResult(new Intent(form, LeaveChoosePersonActivity.class), Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    @Test
    public void aTeacherWithdrawsOneRequestAppliesToTwoLevelsAndTheFirstAgrees() throws Exception {
        LeaveActivity home = open(OTHER_TEACHER, "QJ", LeaveActivity.class);
        LeaveTabTeacherFragment tab = teacherTab(home);
        // The mine tile's count becomes 1 once the tab has loaded.
        waitFor(() -> "1".equals(textOf(tab.getView(), R.id.leave_tab_teacher_fragment_tvMine)));
        LeaveTeacherDetailsActivity own = onlyRequest(tab, R.id.leave_tab_teacher_fragment_llMine);
        View page = own.getWindow().getDecorView();
        assertEquals("赵强 审批中\n陈建国 审批中", textOf(page, R.id.leave_teacher_details_activity_tvApprovers));
        assertEquals("王芳", textOf(page, R.id.leave_teacher_details_activity_tvCopies));
        // The approve panel stays hidden on a teacher's own request.
        assertEquals(View.GONE, own.findViewById(R.id.leave_teacher_details_activity_llApprove).getVisibility());
        // an edit starts from the request's approvers and copies
        shadowOf(app).clearNextStartedActivities();
        tap(own.findViewById(R.id.leave_teacher_details_activity_btnEdit));
        LeaveTeacherAddActivity edit = next(LeaveTeacherAddActivity.class);
        ((EditText) edit.findViewById(R.id.leave_add_activity_etReason)).setText("改为下午半天");
        tap(edit.findViewById(R.id.leave_add_activity_btnSubmit));
        waitFor(edit::isFinishing);
        assertEquals("改为下午半天", row("leaves", "id", 1).get("reason").getAsString());
        // Saving the edit keeps the approvers in their order, 105 before 104, and the one copy,
        // 101.
        assertEquals("[105,104]", row("leaves", "id", 1).get("approvers").toString());
        assertEquals("[101]", row("leaves", "id", 1).get("copies").toString());
        tap(own.findViewById(R.id.leave_teacher_details_activity_btnDelete));
        waitFor(own::isFinishing);
        assertNull(row("leaves", "id", 1));
        // Deleting removes the row and returns OK to the screen that opened the details.
        assertEquals(Activity.RESULT_OK, shadowOf(own).getResultCode());

        LeaveTeacherAddActivity form = fromToolbar(home, R.id.leave_activity_toolBar, LeaveTeacherAddActivity.class);
        ((RadioButton) form.findViewById(R.id.leave_add_activity_rbBusiness)).setChecked(true);
        // the answers of the matters and of the diseases each rebuild the spinner, dropping a choice: both first
        ((RadioButton) form.findViewById(R.id.leave_add_activity_rbSick)).setChecked(true);
        Spinner matters = form.findViewById(R.id.leave_add_activity_spSubType);
        // The four sick sub-types load first; the busy type's two then replace them, and index 1,
        // the second entry, is stored as leaveSubType 2.
        waitFor(() -> matters.getCount() == 4);
        ((RadioButton) form.findViewById(R.id.leave_add_activity_rbBusy)).setChecked(true);
        waitFor(() -> matters.getCount() == 2);
        matters.setSelection(1);
        ((EditText) form.findViewById(R.id.leave_add_activity_etStart)).setText(TODAY + " 13:00");
        ((EditText) form.findViewById(R.id.leave_add_activity_etEnd)).setText(TODAY + " 17:00");
        ((EditText) form.findViewById(R.id.leave_add_activity_etReason)).setText("参加区教研活动");
        tap(form.findViewById(R.id.leave_add_activity_btnSubmit));
        // Submitting with no approver only shows a toast; nothing is stored yet.
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
        // Approvers are chosen one after the other, and that order is kept: the first search
        // becomes 105 and the second 104 in the stored row, as checked after submitting.
        choose(form, R.id.leave_add_activity_rvApprover, 1, "赵");
        choose(form, R.id.leave_add_activity_rvApprover, 1, "陈");
        // The copy goes to a separate list of its own, stored as copies.
        choose(form, R.id.leave_add_activity_rvCopy, 2, "王");
        tap(form.findViewById(R.id.leave_add_activity_btnSubmit));
        waitFor(form::isFinishing);
        assertEquals("[105,104]", row("leaves", "id", 4).get("approvers").toString());
        assertEquals("[101]", row("leaves", "id", 4).get("copies").toString());
        assertEquals(2, row("leaves", "id", 4).get("leaveSubType").getAsInt());

        // the first approver agrees; the request waits for the second
        LeaveTeacherDetailsActivity approve = onlyRequest(teacherTab(open("13800000005", "QJ", LeaveActivity.class)),
                R.id.leave_tab_teacher_fragment_llPending);
        // substring(3) drops the label in front of the type text.
        assertEquals("外出办事", textOf(approve.getWindow().getDecorView(), R.id.leave_teacher_details_activity_tvLeaveType).substring(3));
        tap(approve.findViewById(R.id.leave_teacher_details_activity_btnConfirm));
        // Confirming with neither choice checked only shows a toast.
        assertEquals("请选择同意或驳回", ShadowToast.getTextOfLatestToast());
        ((RadioButton) approve.findViewById(R.id.leave_teacher_details_activity_rbAccept)).setChecked(true);
        ((EditText) approve.findViewById(R.id.leave_teacher_details_activity_etReply)).setText("同意");
        tap(approve.findViewById(R.id.leave_teacher_details_activity_btnConfirm));
        waitFor(approve::isFinishing);
        // One agreement advances level to 1 while status stays 0, so the request still waits for
        // the second approver.
        assertEquals(1, row("leaves", "id", 4).get("level").getAsInt());
        assertEquals(0, row("leaves", "id", 4).get("status").getAsInt());
    }
}
