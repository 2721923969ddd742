/*
 * Plays a homework round trip between a parent and a teacher against the test server. The parent's
 * answer, with its picture uploaded, is read back from the server store. The teacher then reviews
 * that stored answer, sets a comment from a template and edits the picture. Screens started for a
 * result are built from recorded intents, and their results are handed back by hand through the
 * base class helpers. The picture's URL stays fixed throughout, so the bytes served before and
 * after the edit show the replacement.
 */
package net.allerex.school.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import me.alnerix.imaging.IMGEditActivity;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.homework.student.WorkDetailForStudentActivity;
import net.allerex.school.homework.student.WorkFragmentForStudentRecord;
import net.allerex.school.homework.student.WorkStudentCompleteActivity;
import net.allerex.school.homework.teacher.WorkChooseCommentTemplateActivity;
import net.allerex.school.homework.teacher.WorkDetailForTeacherActivity;
import net.allerex.school.homework.teacher.WorkFragmentForTeacherRecord;
import net.allerex.school.homework.teacher.WorkSubmitDetailActivity;
import net.allerex.school.homework.teacher.WorkSubmitFragment;
import net.allerex.school.homework.teacher.WorkSubmitListActivity;
import net.allerex.school.homework.view.WorkContentView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A parent sees the class's
 * homework unread, opens it (now read), forwards it and hands in an answer with a picture; the
 * teacher sees the answer, comments on it from a template and edits its picture, whose edited copy
 * is uploaded over the original.
 */
public class HomeworkFlowTest extends HomeworkTest {

    @Test
    public void parentAnswersAndTeacherCommentsAndEditsThePicture() throws Exception {
        // the parent: the earlier homework of his child's class, unread
        WorkActivity work = open(PARENT, "XSZY");
        // The first tab is titled as today's homework; the earlier homework lives in another
        // fragment.
        android.support.design.widget.TabLayout tabs = work.findViewById(R.id.work_activity_tabLayout);
        assertEquals(work.getString(R.string.homework_title_student_today), tabs.getTabAt(0).getText().toString());
        // The earlier-homework fragment is the one whose work-type argument is WORK_TYPE_OTHER.
        WorkFragmentForStudentRecord earlier = null;
        for (android.support.v4.app.Fragment f : work.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt(WorkActivity.INTENT_EXTRA_WORK_TYPE) == WorkActivity.WORK_TYPE_OTHER) earlier = (WorkFragmentForStudentRecord) f;
        }
        // The record fragment reuses the id of the today list for its RecyclerView.
        RecyclerView list = earlier.getView().findViewById(R.id.work_fragment_student_today_recyclerView);
        until(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("语文", textOf(row, R.id.work_list_item_student_record_tvSubject));
        assertEquals("王芳", textOf(row, R.id.work_list_item_student_record_tvTeacher));
        // The read label shows the app's unread text for a homework not opened yet.
        assertEquals(work.getString(R.string.homework_text_19), textOf(row, R.id.work_list_item_student_record_tvRead));

        row.performClick();
        WorkDetailForStudentActivity detail = startedForResult(work, WorkDetailForStudentActivity.class);
        // Opening the detail stores a read for task 3 and student 204 on the server.
        until(() -> !server.store().where("homeworkReads", r -> r.get("taskId").getAsInt() == 3 && r.get("studentId").getAsInt() == 204).isEmpty());
        assertEquals("朗读课文第三课三遍。", ((WorkContentView) detail.findViewById(R.id.work_activity_detail_for_student_tvContent)).getContent());
        // forwarded as text to another app
        ((BasicToolBar) detail.findViewById(R.id.work_activity_detail_for_student_toolBar)).getMyToolBar().getRightTextView().performClick();
        // The toolbar's right text forwards the homework with an ACTION_SEND intent carrying the
        // content as EXTRA_TEXT.
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("朗读课文第三课三遍。"));

        // the answer with a picture
        tap(detail.findViewById(R.id.work_activity_detail_for_student_btnModify));
        WorkStudentCompleteActivity complete = startedForResult(detail, WorkStudentCompleteActivity.class);
        WorkContentView answer = complete.findViewById(R.id.work_activity_student_complete_workView);
        answer.getContentEt().setText("已朗读三遍，附课文照片。");
        tap(answer.findViewById(R.id.homework_publish_ivPhoto));
        File page = picture(complete.getCacheDir(), "lesson.jpg");
        // The picture path is returned as the picker would, a one-item "select_result" list, to
        // the screen that started the picker.
        answer(complete, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(page.getPath()))));
        // Committing waits until the picture has an uploaded URL and loading has stopped.
        until(() -> answer.getImageLists().size() == 1 && answer.getImageLists().get(0).getUrl() != null && !answer.isLoading());
        tap(complete.findViewById(R.id.work_activity_student_complete_btnCommit));
        // Confirms the dialog the commit button shows before sending.
        ok();
        until(() -> !server.store().where("homeworkSubmits", r -> r.get("taskId").getAsInt() == 3).isEmpty());
        JsonObject submit = server.store().where("homeworkSubmits", r -> r.get("taskId").getAsInt() == 3).get(0);
        assertEquals(204, submit.get("stuId").getAsInt());
        assertEquals("已朗读三遍，附课文照片。", submit.get("content").getAsString());
        // picsummary holds the URL the picture was uploaded to; its bytes are kept to compare
        // after the edit.
        String pictureUrl = submit.get("picsummary").getAsString();
        byte[] original = fetch(pictureUrl);
        assertNotNull(original);
        // The answer screen closes itself once the submission has gone through.
        until(complete::isFinishing);

        // the teacher: read 1 of 2, the answer, a comment from a template
        work = open(TEACHER, "ZY");
        WorkFragmentForTeacherRecord record = fragment(work, WorkFragmentForTeacherRecord.class);
        RecyclerView tasks = record.getView().findViewById(R.id.work_fragment_teacher_record_recyclerView);
        // The teacher's record lists two tasks, and row 0 is the one just answered.
        until(() -> tasks.getAdapter().getItemCount() == 2);
        row(tasks, 0).performClick();
        WorkDetailForTeacherActivity task = startedForResult(work, WorkDetailForTeacherActivity.class);
        // One of the two pupils has read it, which leaves one unread.
        until(() -> textOf(task.getWindow().getDecorView(), R.id.work_activity_detail_for_teacher_tvRead).equals("1人"));
        assertEquals("1人", textOf(task.getWindow().getDecorView(), R.id.work_activity_detail_for_teacher_tvUnread));
        tap(task.findViewById(R.id.work_activity_detail_for_teacher_btnCheck));
        // The submit list is started without a result, so it is built from the plain next started
        // intent.
        WorkSubmitListActivity submits = build(WorkSubmitListActivity.class, shadowOf(task).getNextStartedActivity());
        // The submit list's fragment with type argument 1 holds the pupils who handed in.
        WorkSubmitFragment handedIn = null;
        for (android.support.v4.app.Fragment f : submits.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == 1) handedIn = (WorkSubmitFragment) f;
        }
        RecyclerView names = handedIn.getView().findViewById(R.id.work_fragment_submit_rv);
        until(() -> names.getAdapter().getItemCount() == 1);
        assertEquals("刘洋", textOf(row(names, 0), R.id.work_list_item_submit_tvName));
        row(names, 0).performClick();
        WorkSubmitDetailActivity review = startedForResult(submits, WorkSubmitDetailActivity.class);
        // The name is filled in asynchronously, so the wait avoids reading an empty field.
        until(() -> textOf(review.getWindow().getDecorView(), R.id.work_activity_submit_detail_tvName).equals("刘洋"));
        WorkContentView shown = review.findViewById(R.id.work_activity_submit_detail_workView);
        assertEquals(1, shown.getImageLists().size());

        tap(review.findViewById(R.id.work_activity_submit_detail_btnImportTemp));
        // Importing a template opens the template list for a result; the chosen row's result is
        // fed back to the review screen, filling the comment field.
        WorkChooseCommentTemplateActivity templates = startedForResult(review, WorkChooseCommentTemplateActivity.class);
        RecyclerView rows = templates.findViewById(R.id.work_activity_template_recyclerView);
        until(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).performClick();
        answer(review, Activity.RESULT_OK, result(templates));
        EditText comment = review.findViewById(R.id.work_activity_submit_detail_etComment);
        assertEquals("书写工整，继续保持！", comment.getText().toString());
        tap(review.findViewById(R.id.work_activity_submit_detail_btnSubmitComment));
        // The comment is stored with stId set to the submission's id.
        until(() -> !server.store().where("homeworkComments", c -> c.get("stId").getAsInt() == submit.get("id").getAsInt()).isEmpty());

        // the picture edited in the image editor; its edited copy replaces the original
        GridView grid = shown.findViewById(R.id.homework_image_video_gv);
        // Tapping the picture shows a dialog of actions, and action 1 opens the image editor for a
        // result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ListView actions = dialog().getListView();
        actions.performItemClick(actions.getAdapter().getView(1, null, actions), 1, 1);
        IMGEditActivity editor = startedForResult(review, IMGEditActivity.class);
        // The editor's first content child is its canvas, whose second child takes the drawing
        // touches.
        View canvas = ((android.view.ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        View drawing = ((android.view.ViewGroup) canvas).getChildAt(1);
        // The drag from (10,10) to (60,60) is sent again until the up event is handled, so the
        // stroke lands only once the editor is ready.
        until(() -> {
            drawing.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
            return drawing.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 60, 60, 0));
        });
        // The button with the text "完成" ends editing and sets the result.
        withText(canvas, "完成").performClick();
        until(editor::isFinishing);
        Intent edited = result(editor);
        answer(review, Activity.RESULT_OK, edited);
        // EXTRA_DEST_PATH names the edited copy, and the review screen's picture list now points
        // at it.
        File copy = new File(edited.getStringExtra(IMGEditActivity.EXTRA_DEST_PATH));
        assertEquals(copy.getPath(), shown.getImageLists().get(0).getPath());
        byte[] saved = Files.readAllBytes(copy.toPath());
        // The same URL serves the edited bytes once the upload completes, so the copy replaced the
        // original.
        until(() -> Arrays.equals(saved, fetch(pictureUrl)));
        // The edited bytes differ from the original's, so the drawing changed the picture.
        assertFalse(Arrays.equals(original, saved));
    }
}
