/*
 * Walks a leader through approving make-up sign entries against the test server's store. The
 * teacher home's first grid item opens the approval list, where entries are grouped by date with
 * one child per entry. Approving a single child, and then a whole group, is checked twice: in the
 * list, which drops the emptied group, and in each record's stored state. The title's right action
 * then opens the history, and its second radio button narrows it to the make-ups.
 */
package net.allerex.school.signin;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import net.allerex.school.signin.teacher.SigninTeacherActivity;
import net.allerex.school.signin.teacher.TeacherTabFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The approver approves make-ups, one and then a group, reads details and the history. */
public class SigninApproveActivityTest extends SigninTestBase {

    /**
     * Builds a child row straight from the adapter with no recycled view, so it reflects the
     * adapter's current data even after the list reloads.
     */
    private static View child(ExpandableListView list, int group, int child) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static View group(ExpandableListView list, int group) {
        return list.getExpandableListAdapter().getGroupView(group, true, null, list);
    }

    /**
     * Reads the stored state of the sign record with this id; the test expects 0 before approval
     * and 2 after it.
     */
    private int state(long id) {
        return server.store().find("signRecords", "id", id).get("state").getAsInt();
    }

    @Test
    public void leaderApprovesOneThenAll() throws Exception {
        SigninTeacherActivity home = open(LEADER, SigninTeacherActivity.class);
        GridView grid = fragment(home, TeacherTabFragment.class, 0).getView().findViewById(R.id.gv);
        rows(grid, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        SigninApproveActivity approve = next(SigninApproveActivity.class);
        ExpandableListView list = approve.findViewById(R.id.elv);
        // Two dated groups: the all-day entry checked here, and the zero-o'clock group checked
        // after the first approval.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("2024-09-02", textOf(group(list, 0), R.id.tv_date));
        assertEquals("全天考勤", textOf(group(list, 0), R.id.tv_sign_type));
        View made = child(list, 0, 0);
        assertEquals("张伟", textOf(made, R.id.tv_teacher));
        assertEquals("补签", textOf(made, R.id.tv_type));

        // The entry's details, its note and the note's screen
        list.performItemClick(made, 1, list.getExpandableListAdapter().getChildId(0, 0));
        SigninDetailActivity detail = next(SigninDetailActivity.class);
        assertEquals("北京市东城区东长安街1号在阳光实验学校附近", textOf(detail.getWindow().getDecorView(), R.id.tv_place));
        assertEquals("外出培训", textOf(detail.getWindow().getDecorView(), R.id.tv_note));
        tap(detail.findViewById(R.id.ll_note));
        assertEquals("外出培训", textOf(next(ShowNoteDetailActivity.class).getWindow().getDecorView(), R.id.tv_note));

        // Approve the one entry; the list then holds the other day's group only
        tap(made.findViewById(R.id.tv_agree));
        waitFor(() -> state(1) == 2 && list.getExpandableListAdapter().getGroupCount() == 1);
        // Record 2 stays at 0, so approving one child changes only that record.
        assertEquals(0, state(2));
        assertEquals("零点考勤", textOf(group(list, 0), R.id.tv_sign_type));
        // The group's one-key button approves the group's entries, here record 2.
        tap(group(list, 0).findViewById(R.id.tv_one_key_ok));
        waitFor(() -> state(2) == 2);

        // The history holds the approved entries, the make-ups apart
        rightTitle(approve.findViewById(R.id.actionbar));
        HistorySingApproveActivity history = next(HistorySingApproveActivity.class);
        ExpandableListView past = history.findViewById(R.id.elv);
        // The history's adapter is null until its first load, so the wait checks for it before
        // counting groups.
        waitFor(() -> past.getExpandableListAdapter() != null && past.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter adapter = past.getExpandableListAdapter();
        assertEquals(2, adapter.getChildrenCount(0));
        history.findViewById(R.id.rb_two).performClick();
        waitFor(() -> past.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertEquals("张伟", textOf(child(past, 0, 0), R.id.tv_teacher));
        assertTrue(child(past, 0, 0).findViewById(R.id.tv_agree).getVisibility() == View.VISIBLE);
    }
}
