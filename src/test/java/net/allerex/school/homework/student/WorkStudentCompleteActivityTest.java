/*
 * Opens the parent's homework screen, goes from the first row of the earlier tab to its detail and
 * on to the answer screen, and changes the homework's isSubmit in the store between those two
 * steps. The answer is then committed, and the test checks the toast, the dialog, that the screen
 * stays, and that no homeworkSubmits row exists for task 3.
 */
package net.allerex.school.homework.student;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import net.allerex.school.homework.HomeworkTest;
import net.allerex.school.homework.R;
import net.allerex.school.homework.WorkActivity;
import net.allerex.school.homework.view.WorkContentView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An answer the server refuses leaves the screen open, with the reason and no spinner. */
public class WorkStudentCompleteActivityTest extends HomeworkTest {

    @Test
    public void aRefusedAnswerShowsWhyAndStays() throws Exception {
        WorkActivity work = open(PARENT, "XSZY");
        RecyclerView list = null;
        // The loop keeps the last fragment with WORK_TYPE_OTHER; if none matches, list stays null
        // and the wait below throws.
        for (Fragment f : work.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt(WorkActivity.INTENT_EXTRA_WORK_TYPE) == WorkActivity.WORK_TYPE_OTHER) {
                list = f.getView().findViewById(R.id.work_fragment_student_today_recyclerView);
            }
        }
        // list is assigned in the loop and so is not effectively final; this copy is what the
        // lambda may capture.
        RecyclerView earlier = list;
        until(() -> earlier.getAdapter().getItemCount() == 1);
        row(earlier, 0).performClick();
        WorkDetailForStudentActivity detail = startedForResult(work, WorkDetailForStudentActivity.class);
        // meanwhile the teacher no longer takes answers online
        server.store().find("homeworks", "id", 3).addProperty("isSubmit", 2);
        tap(detail.findViewById(R.id.work_activity_detail_for_student_btnModify));
        WorkStudentCompleteActivity complete = startedForResult(detail, WorkStudentCompleteActivity.class);
        ((WorkContentView) complete.findViewById(R.id.work_activity_student_complete_workView)).getContentEt().setText("读完了。");
        tap(complete.findViewById(R.id.work_activity_student_complete_btnCommit));
        ok();
        until(() -> "该作业无需在线提交".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is no longer showing, so the progress dialog was closed on the refusal
        // path.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(complete.isFinishing());
        assertTrue(server.store().where("homeworkSubmits", r -> r.get("taskId").getAsInt() == 3).isEmpty());
    }
}
