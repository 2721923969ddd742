/*
 * Drives the publish fragment of the teacher's homework screen from choosing a class and course to
 * publishing. Along the way it checks a refused empty commit, saving a template, and attaching a
 * picture and a voice clip. The publish is then checked field by field in the store's homeworks
 * table. openDialog serves the two pickers whose items load from the server. The results the
 * picker and recorder screens would return are passed to the activity with answer.
 */
package net.allerex.school.homework.teacher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.media.WorkAudioRecordActivity;
import net.allerex.school.homework.HomeworkTest;
import net.allerex.school.homework.R;
import net.allerex.school.homework.WorkActivity;
import net.allerex.school.homework.view.WorkContentView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's homework screen, publishing with a picture and a voice clip, saving a template. */
public class WorkFragmentForTeacherPublishTest extends HomeworkTest {

    /** Taps a row until it shows a dialog newer than the one shown last (its items come with an answer). */
    private static void openDialog(View row) throws Exception {
        // The latest dialog is compared by reference, so a tap made before the items have arrived
        // shows no new dialog and is repeated on the next poll.
        android.app.AlertDialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        until(() -> {
            tap(row);
            return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != before;
        });
    }

    @Test
    public void publishesHomeworkWithPictureAndVoiceToAClassAndCourse() throws Exception {
        WorkActivity work = open(TEACHER, "ZY");
        // The teacher's screen has two tabs, one to publish and one for the record.
        assertEquals(2, ((android.support.design.widget.TabLayout) work.findViewById(R.id.work_activity_tabLayout)).getTabCount());
        WorkFragmentForTeacherPublish publish = fragment(work, WorkFragmentForTeacherPublish.class);
        View form = publish.getView();
        WorkContentView content = form.findViewById(R.id.work_fragment_teacher_publish_workView);
        // The row count is noted so the refused commit can be shown to add nothing and the publish
        // to add exactly one.
        int before = server.store().rows("homeworks").size();

        openDialog(form.findViewById(R.id.work_fragment_teacher_publish_llClass));
        // her own class, where she also teaches
        choose(0);
        assertEquals("一年级(1)班", textOf(form, R.id.work_fragment_teacher_publish_tvClass));
        // the courses come with an answer of their own; until then the class dialog is the latest
        openDialog(form.findViewById(R.id.work_fragment_teacher_publish_llCourse));
        choose(0);
        assertEquals("语文", textOf(form, R.id.work_fragment_teacher_publish_tvCourse));

        // nothing to publish yet: refused
        tap(form.findViewById(R.id.work_fragment_teacher_publish_btnCommit));
        // The toast is asserted right after the tap, with no wait, so an empty form is refused
        // before any request.
        assertEquals(work.getString(R.string.homework_text_12), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store().rows("homeworks").size());

        content.getContentEt().setText("背诵第二课，并拍照上传练习。");
        tap(form.findViewById(R.id.work_fragment_teacher_publish_btnSaveTemp));
        // The saved template is found by the start of its text, and exactly one row must match.
        until(() -> server.store().where("homeworkTemplates", t -> t.get("content").getAsString().startsWith("背诵第二课")).size() == 1);

        tap(form.findViewById(R.id.homework_publish_ivPhoto));
        // The expected name comes from PhotoPickerIntent's:
        // net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent becomes
        // net.allerex.school.compoent_basic.image.PhotoPickerActivity.
        assertEquals(PhotoPickerIntent.class.getName().replace("intent.PhotoPickerIntent", "PhotoPickerActivity"),
                shadowOf(work).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        File picture = picture(work.getCacheDir(), "page.jpg");
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // The picker's result carries the chosen paths as a string list under select_result.
        answer(work, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        // The picture must be uploaded, with a url set and loading finished, before anything else
        // is attached.
        until(() -> content.getImageLists().size() == 1 && content.getImageLists().get(0).getUrl() != null && !content.isLoading());

        // RECORD_AUDIO is granted before the audio tap, and the recorder's start is checked only
        // after it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(form.findViewById(R.id.homework_publish_ivAudio));
        String clip = upload("1/0/audio/clip.mp3", new byte[]{1, 2, 3});
        assertEquals(WorkAudioRecordActivity.class.getName(), shadowOf(work).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // The recorder's result gives the uploaded clip's path and a length of 12 under audio_path
        // and audio_time.
        answer(work, Activity.RESULT_OK, new Intent().putExtra("audio_path", clip).putExtra("audio_time", 12));
        assertEquals(1, content.getAudioSize());

        ((Switch) form.findViewById(R.id.work_fragment_teacher_publish_switch)).setChecked(true);
        tap(form.findViewById(R.id.work_fragment_teacher_publish_btnCommit));
        until(() -> server.store().rows("homeworks").size() == before + 1);
        List<JsonObject> rows = server.store().rows("homeworks");
        // The new homework is taken as the last row of the store's list.
        JsonObject task = rows.get(rows.size() - 1);
        assertEquals(1, task.get("classId").getAsInt());
        assertEquals(1, task.get("courseId").getAsInt());
        assertEquals(101, task.get("teacherId").getAsInt());
        // The switch was turned on, so isSubmit is 1; the edit test turns it off and gets 0.
        assertEquals(1, task.get("isSubmit").getAsInt());
        assertEquals("背诵第二课，并拍照上传练习。", task.get("content").getAsString());
        // Audio is stored as path, comma, length: for this clip that is clip + ",12".
        assertEquals(clip + ",12", task.get("audio").getAsString());
        String url = task.get("picsummary").getAsString();
        // The url is the assertion message, so a failure shows which address was stored.
        assertTrue(url, url.endsWith(".jpg") && fetch(url).length > 0);
        until(() -> work.getString(R.string.basic_publish_success).equals(ShadowToast.getTextOfLatestToast()));
        // the form is cleared and the record tab shows
        assertEquals("", content.getContent());
        assertEquals(0, content.getAudioSize());
        // Page 1 of the pager is the record tab.
        assertEquals(1, ((android.support.v4.view.ViewPager) work.findViewById(R.id.work_activity_viewPager)).getCurrentItem());
    }
}
