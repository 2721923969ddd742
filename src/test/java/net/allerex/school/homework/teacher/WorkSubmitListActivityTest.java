/*
 * Teacher-side tests of the answers screen for one homework, reached through openSubmits. That
 * helper opens the second record's detail, waits for its read label to fill, taps the check button
 * and builds WorkSubmitListActivity from the intent that started. The submits field keeps that
 * activity for page, which finds a fragment by its type argument: 0 for missing answers, 1 for
 * handed-in ones. One test reminds the missing pupils and comments the ticked answers at once. The
 * other opens one answer, which marks it read, and saves its comment as a template.
 */
package net.allerex.school.homework.teacher;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.homework.HomeworkTest;
import net.allerex.school.homework.R;
import net.allerex.school.homework.WorkActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Handed-in and missing answers, reminding those who owe one; one comment
 * for the ticked answers; one answer, its comment saved as a template.
 */
public class WorkSubmitListActivityTest extends HomeworkTest {

    /**
     * Set only by openSubmits, so each test must call it before page.
     */
    private WorkSubmitListActivity submits;

    private WorkSubmitFragment page(int type) {
        for (Fragment f : submits.getSupportFragmentManager().getFragments()) {
            // The first fragment whose "type" argument matches is cast to WorkSubmitFragment; with
            // no match the test fails with AssertionError.
            if (f.getArguments().getInt("type") == type) return (WorkSubmitFragment) f;
        }
        throw new AssertionError();
    }

    private void openSubmits() throws Exception {
        WorkActivity work = open(TEACHER, "ZY");
        RecyclerView tasks = fragment(work, WorkFragmentForTeacherRecord.class).getView().findViewById(R.id.work_fragment_teacher_record_recyclerView);
        until(() -> tasks.getAdapter().getItemCount() == 2);
        row(tasks, 1).performClick();
        WorkDetailForTeacherActivity task = startedForResult(work, WorkDetailForTeacherActivity.class);
        // A non-empty read label shows that the detail has loaded before the check button is
        // tapped.
        until(() -> ((TextView) task.findViewById(R.id.work_activity_detail_for_teacher_tvRead)).length() > 0);
        tap(task.findViewById(R.id.work_activity_detail_for_teacher_btnCheck));
        submits = build(WorkSubmitListActivity.class, shadowOf(task).getNextStartedActivity());
    }

    @Test
    public void missingAnswersAreRemindedAndTickedAnswersCommented() throws Exception {
        openSubmits();
        RecyclerView missing = page(0).getView().findViewById(R.id.work_fragment_submit_rv);
        // Two pupils owe an answer, matching the count in tab 1's title.
        until(() -> missing.getAdapter().getItemCount() == 2);
        TabLayout tabs = submits.findViewById(R.id.work_activity_submit_detail_tabLayout);
        assertEquals("未提交(2)", tabs.getTabAt(1).getText().toString());
        tap(page(0).getView().findViewById(R.id.work_fragment_submit_tvNotify));
        // The whole reminder table is counted, so it must hold no rows before this step; two rows
        // means one per missing pupil.
        until(() -> server.store().rows("homeworkReminders").size() == 2);

        RecyclerView handedIn = page(1).getView().findViewById(R.id.work_fragment_submit_rv);
        until(() -> handedIn.getAdapter().getItemCount() == 1);
        assertEquals("已提交(1)", tabs.getTabAt(0).getText().toString());
        ((BasicToolBar) submits.findViewById(R.id.work_activity_submit_detail_toolBar)).getMyToolBar().getRightTextView().performClick();
        ((CheckBox) row(handedIn, 0).findViewById(R.id.work_list_item_submit_cb)).setChecked(true);
        tap(page(1).getView().findViewById(R.id.work_fragment_submit_btnSubmit));
        WorkSubmitDetailActivity batch = startedForResult(submits, WorkSubmitDetailActivity.class);
        // In the batch screen the answer's content view is GONE, and only the comment box is used.
        assertEquals(View.GONE, batch.findViewById(R.id.work_activity_submit_detail_workView).getVisibility());
        ((EditText) batch.findViewById(R.id.work_activity_submit_detail_etComment)).setText("背得很熟练。");
        tap(batch.findViewById(R.id.work_activity_submit_detail_btnSubmitComment));
        until(batch::isFinishing);
        // The comment row is found by stId 1 and carries the pupil's name with the text.
        JsonObject comment = server.store().find("homeworkComments", "stId", 1);
        assertEquals("背得很熟练。", comment.get("content").getAsString());
        assertEquals("王芳", comment.get("name").getAsString());
    }

    @Test
    public void oneAnswerIsShownAndItsCommentKeptAsTemplate() throws Exception {
        openSubmits();
        RecyclerView handedIn = page(1).getView().findViewById(R.id.work_fragment_submit_rv);
        until(() -> handedIn.getAdapter().getItemCount() == 1);
        row(handedIn, 0).performClick();
        WorkSubmitDetailActivity review = startedForResult(submits, WorkSubmitDetailActivity.class);
        until(() -> "张小军".equals(textOf(review, R.id.work_activity_submit_detail_tvName)));
        assertEquals("一年级(1)班", textOf(review, R.id.work_activity_submit_detail_tvClass));
        // Opening the answer alone sets teacherRead to 1 on submit row 1.
        assertEquals(1, server.store().find("homeworkSubmits", "id", 1).get("teacherRead").getAsInt());
        ((EditText) review.findViewById(R.id.work_activity_submit_detail_etComment)).setText("声音洪亮，有感情。");
        // The export button saves the typed comment as a comment template and shows
        // basic_save_success.
        tap(review.findViewById(R.id.work_activity_submit_detail_btnExportTemp));
        until(() -> review.getString(R.string.basic_save_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().rows("commentTemplates").stream().anyMatch(t -> t.get("template").getAsString().equals("声音洪亮，有感情。")));
        tap(review.findViewById(R.id.work_activity_submit_detail_btnNext));
        // There is only one handed-in answer, so next shows homework_text_35 straight after the
        // tap.
        assertEquals(review.getString(R.string.homework_text_35), ShadowToast.getTextOfLatestToast());
    }
}
