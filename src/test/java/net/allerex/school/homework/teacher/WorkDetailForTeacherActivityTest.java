/*
 * Teacher-side tests of the record list and the detail screen it opens, checked against rows in
 * the server store. The first test reads the list's class and date labels, filters it with the
 * class drop-down and opens a detail to check the read counts. It then builds
 * WorkReadStateActivity from the intent the detail started and reminds the unread pupils. The
 * second opens the first record, goes to the edit screen from the toolbar, changes the text,
 * attaches a file made in the cache directory and turns online answers off. It then checks the
 * store row and the reloaded detail.
 */
package net.allerex.school.homework.teacher;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.homework.HomeworkTest;
import net.allerex.school.homework.R;
import net.allerex.school.homework.WorkActivity;
import net.allerex.school.homework.view.WorkContentView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's record list, a homework's detail, who has read it, reminding the others. */
public class WorkDetailForTeacherActivityTest extends HomeworkTest {

    @Test
    public void recordDetailAndReadState() throws Exception {
        WorkActivity work = open(TEACHER, "ZY");
        WorkFragmentForTeacherRecord record = fragment(work, WorkFragmentForTeacherRecord.class);
        RecyclerView list = record.getView().findViewById(R.id.work_fragment_teacher_record_recyclerView);
        // Two records are seeded, and the list puts the class (2) record first, then class (1).
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("一年级(2)班", textOf(row(list, 0), R.id.work_list_item_record_tvClass));
        assertEquals("一年级(1)班", textOf(row(list, 1), R.id.work_list_item_record_tvClass));
        // The date label holds the date followed by the weekday.
        assertEquals("2024-09-02 星期一", textOf(row(list, 0), R.id.work_list_item_record_tvDate));
        // Only row 1's submit label is checked: it is visible and reads homework_label_submit.
        View online = row(list, 1).findViewById(R.id.work_list_item_record_tvSubmit);
        assertEquals(View.VISIBLE, online.getVisibility());
        assertEquals(work.getString(R.string.homework_label_submit), ((TextView) online).getText().toString());

        // only class 2's homework
        pick((BasicDropDownMenu) record.getView().findViewById(R.id.work_fragment_teacher_record_dmClass), 1);
        until(() -> list.getAdapter().getItemCount() == 1);
        // Index 0 brings back both records in their earlier order, so row 1 below is the same
        // class (1) record.
        pick((BasicDropDownMenu) record.getView().findViewById(R.id.work_fragment_teacher_record_dmClass), 0);
        until(() -> list.getAdapter().getItemCount() == 2);

        row(list, 1).performClick();
        WorkDetailForTeacherActivity detail = startedForResult(work, WorkDetailForTeacherActivity.class);
        // The detail loads its counts: one pupil has read the homework and two have not.
        until(() -> textOf(detail.getWindow().getDecorView(), R.id.work_activity_detail_for_teacher_tvRead).equals("1人"));
        assertEquals("2人", textOf(detail.getWindow().getDecorView(), R.id.work_activity_detail_for_teacher_tvUnread));
        WorkContentView content = detail.findViewById(R.id.work_activity_detail_for_teacher_workView);
        assertEquals("背诵古诗《静夜思》，家长听写生字。", content.getContent());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.work_activity_detail_for_teacher_btnCheck).getVisibility());

        // the unread pupils, and a reminder to them
        detail.findViewById(R.id.work_activity_detail_for_teacher_tvUnread).performClick();
        // The read-state screen is built from the intent that the unread label started, and it
        // opens on tab 1, the unread tab.
        WorkReadStateActivity state = Robolectric.buildActivity(WorkReadStateActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TabLayout tabs = state.findViewById(R.id.work_activity_read_state_tabLayout);
        assertEquals(1, tabs.getSelectedTabPosition());
        WorkFragmentReadState unread = null;
        // The unread page is the fragment whose isRead argument is false; if none matches, unread
        // stays null and getView throws.
        for (android.support.v4.app.Fragment f : state.getSupportFragmentManager().getFragments()) {
            if (!f.getArguments().getBoolean("isRead")) unread = (WorkFragmentReadState) f;
        }
        View page = unread.getView();
        RecyclerView names = page.findViewById(R.id.work_fragment_read_rv);
        until(() -> names.getAdapter().getItemCount() == 2);
        // Each tab title carries its count: 2 unread and 1 read, matching the detail's labels.
        assertEquals("未读(2)", tabs.getTabAt(1).getText().toString());
        assertEquals("已读(1)", tabs.getTabAt(0).getText().toString());
        assertEquals("李小明", textOf(row(names, 0), R.id.basic_list_item_simple_tvLeft));
        tap(page.findViewById(R.id.work_fragment_read_tvNotify));
        // After the tap the notify button is gone, and the store holds two reminder rows for task
        // 1, one for each unread name.
        until(() -> page.findViewById(R.id.work_fragment_read_tvNotify).getVisibility() == View.GONE);
        assertEquals(2, server.store().where("homeworkReminders", r -> r.get("taskId").getAsInt() == 1).size());
    }

    /** The teacher changes a published homework's text, adds a file and drops online answers. */
    @Test
    public void editsAPublishedHomework() throws Exception {
        WorkActivity work = open(TEACHER, "ZY");
        RecyclerView list = fragment(work, WorkFragmentForTeacherRecord.class).getView().findViewById(R.id.work_fragment_teacher_record_recyclerView);
        until(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        WorkDetailForTeacherActivity detail = startedForResult(work, WorkDetailForTeacherActivity.class);
        BasicToolBar bar = detail.findViewById(R.id.work_activity_detail_for_teacher_toolBar);
        // The toolbar's right title becomes homework_modify2 only once the detail has loaded, so
        // the wait comes before the click.
        until(() -> detail.getString(R.string.homework_modify2).equals(bar.getRightTitle()));
        bar.getMyToolBar().getRightTextView().performClick();
        WorkUpdateActivity edit = startedForResult(detail, WorkUpdateActivity.class);
        WorkContentView content = edit.findViewById(R.id.work_activity_update_workView);
        assertEquals("朗读课文第三课三遍。", content.getContent());
        content.getContentEt().setText("朗读课文第三课五遍。");
        // The file button asks for a file; the file is then written to the cache and handed back
        // with answer as the result's data Uri.
        tap(content.findViewById(R.id.homework_publish_ivFile));
        java.io.File file = new java.io.File(edit.getCacheDir(), "生字表.pdf");
        // Four bytes are written, which is the length the fetched document must have below.
        java.nio.file.Files.write(file.toPath(), new byte[]{37, 80, 68, 70});
        answer(edit, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(file)));
        // Commit waits until the single file has an upload url and the view has stopped loading.
        until(() -> content.getFileLists().size() == 1 && content.getFileLists().get(0).getUrl() != null && !content.isLoading());
        ((android.widget.Switch) edit.findViewById(R.id.work_activity_update_switch)).setChecked(false);
        tap(edit.findViewById(R.id.work_activity_update_btnCommit));
        until(edit::isFinishing);
        com.google.gson.JsonObject task = server.store().find("homeworks", "id", 3);
        assertEquals("朗读课文第三课五遍。", task.get("content").getAsString());
        assertEquals(0, task.get("isSubmit").getAsInt());
        assertEquals(4, fetch(task.get("document").getAsString()).length);
        // Passing RESULT_OK back to the detail makes it reload, so it shows the new text and the
        // one file.
        answer(detail, android.app.Activity.RESULT_OK, null);
        until(() -> content(detail).getFileLists().size() == 1);
        assertEquals("朗读课文第三课五遍。", content(detail).getContent());
    }

    /**
     * Looks up the detail's content view each time, so calls made after the reload get the view as
     * it is then.
     */
    private static WorkContentView content(WorkDetailForTeacherActivity detail) {
        return detail.findViewById(R.id.work_activity_detail_for_teacher_workView);
    }
}
