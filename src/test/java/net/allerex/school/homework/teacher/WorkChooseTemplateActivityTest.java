/*
 * Teacher-side tests of the two template lists, each backed by a table in the server store.
 * Homework templates are reached from the publish fragment's template row. Each is edited in an
 * update screen whose result goes back to the list, then picked so the publish form takes its
 * text, then deleted from a second opening. Comment templates are launched directly after signIn
 * and go through the same edit and delete steps. Every change is checked both in the store and in
 * the list row.
 */
package net.allerex.school.homework.teacher;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.homework.HomeworkTest;
import net.allerex.school.homework.R;
import net.allerex.school.homework.WorkActivity;
import net.allerex.school.homework.view.WorkContentView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Homework templates picked into the publish form, edited and deleted;
 * Comment templates edited and deleted.
 */
public class WorkChooseTemplateActivityTest extends HomeworkTest {

    @Test
    public void homeworkTemplatesArePickedEditedAndDeleted() throws Exception {
        WorkActivity work = open(TEACHER, "ZY");
        WorkFragmentForTeacherPublish publish = fragment(work, WorkFragmentForTeacherPublish.class);
        tap(publish.getView().findViewById(R.id.work_fragment_teacher_publish_llMould));
        WorkChooseTemplateActivity templates = startedForResult(work, WorkChooseTemplateActivity.class);
        RecyclerView list = templates.findViewById(R.id.work_activity_template_recyclerView);
        // The list starts with one seeded template.
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("预习下一课，圈出生字词。", textOf(row(list, 0), R.id.work_list_item_template_tvContent));

        // edited
        tap(row(list, 0).findViewById(R.id.work_list_item_template_tvModify));
        WorkUpdateTemplateActivity edit = startedForResult(templates, WorkUpdateTemplateActivity.class);
        // The update screen shows the template's subject as well as its text.
        assertEquals("语文", textOf(edit.getWindow().getDecorView(), R.id.work_activity_update_template_tvSubject));
        ((EditText) edit.findViewById(R.id.work_activity_update_template_etContent)).setText("预习第四课，圈出生字词。");
        ((BasicToolBar) edit.findViewById(R.id.work_activity_update_template_toolBar)).getMyToolBar().getRightTextView().performClick();
        // Saving goes through the toolbar's right text view; the store holds the new text once the
        // edit screen is finishing.
        until(edit::isFinishing);
        assertEquals("预习第四课，圈出生字词。", server.store().find("homeworkTemplates", "id", 1).get("content").getAsString());
        // The row is checked only after the edit screen's result is passed back to the list with
        // answer.
        answer(templates, Activity.RESULT_OK, result(edit));
        assertEquals("预习第四课，圈出生字词。", textOf(row(list, 0), R.id.work_list_item_template_tvContent));

        // picked into the form
        row(list, 0).performClick();
        // Clicking a row sends the list's result to WorkActivity, and the publish form's content
        // then holds the edited text.
        answer(work, Activity.RESULT_OK, result(templates));
        WorkContentView content = publish.getView().findViewById(R.id.work_fragment_teacher_publish_workView);
        assertEquals("预习第四课，圈出生字词。", content.getContent());

        // deleted
        templates = startedForResultAgain(work);
        RecyclerView again = templates.findViewById(R.id.work_activity_template_recyclerView);
        until(() -> again.getAdapter().getItemCount() == 1);
        tap(row(again, 0).findViewById(R.id.work_list_item_template_tvDel));
        // The delete is confirmed with ok, after which both the adapter and the homeworkTemplates
        // table are empty.
        ok();
        until(() -> again.getAdapter().getItemCount() == 0);
        assertTrue(server.store().rows("homeworkTemplates").isEmpty());
    }

    /**
     * Taps the publish fragment's template row again and returns the list activity that it starts.
     */
    private WorkChooseTemplateActivity startedForResultAgain(WorkActivity work) throws Exception {
        tap(fragment(work, WorkFragmentForTeacherPublish.class).getView().findViewById(R.id.work_fragment_teacher_publish_llMould));
        return startedForResult(work, WorkChooseTemplateActivity.class);
    }

    @Test
    public void commentTemplatesAreEditedAndDeleted() throws Exception {
        signIn(TEACHER);
        // The comment template list is built directly after signIn, not reached through another
        // screen.
        WorkChooseCommentTemplateActivity templates = org.robolectric.Robolectric.buildActivity(WorkChooseCommentTemplateActivity.class).setup().get();
        RecyclerView list = templates.findViewById(R.id.work_activity_template_recyclerView);
        until(() -> list.getAdapter().getItemCount() == 1);

        tap(row(list, 0).findViewById(R.id.work_list_item_template_tvModify));
        WorkUpdateCommentTemplateActivity edit = startedForResult(templates, WorkUpdateCommentTemplateActivity.class);
        ((EditText) edit.findViewById(R.id.work_activity_update_template_etContent)).setText("字迹清楚，答题完整。");
        ((BasicToolBar) edit.findViewById(R.id.work_activity_update_template_toolBar)).getMyToolBar().getRightTextView().performClick();
        until(edit::isFinishing);
        // Comment templates keep their text under "template", where homework templates use
        // "content".
        assertEquals("字迹清楚，答题完整。", server.store().find("commentTemplates", "id", 1).get("template").getAsString());
        answer(templates, Activity.RESULT_OK, result(edit));
        assertEquals("字迹清楚，答题完整。", textOf(row(list, 0), R.id.work_list_item_template_tvContent));

        tap(row(list, 0).findViewById(R.id.work_list_item_template_tvDel));
        ok();
        until(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(server.store().rows("commentTemplates").isEmpty());
    }
}
