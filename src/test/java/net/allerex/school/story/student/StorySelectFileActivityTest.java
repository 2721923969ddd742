/*
 * Drives the saved-recordings picker end to end against the local file store, with no server
 * involved. The save helper creates real cache files and matching FileEntity rows for the
 * signed-in pupil. The picker is built with its intent extra, and each tab is read as a ViewPager
 * child. Rows are rebuilt from the adapter, so the checks do not depend on layout. Each step
 * depends on the list order the step before it leaves, so the list indices in the later steps must
 * match that order.
 */
package net.allerex.school.story.student;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.FileEntity;
import net.allerex.school.compoent_basic.data.db.service.FileService;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.media.AudioRecordActivity;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.story.R;
import net.allerex.school.story.StoryTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A pupil's saved recordings: listed newest first, searched by name, one handed to the
 * recorder for upload, each deleted in turn with its file; the video tab needs the video right.
 */
public class StorySelectFileActivityTest extends StoryTestBase {

    /**
     * Call only after signIn, since the row's owner id comes from LoginUserSer's current user. The
     * 8-byte file exists so that deleting the recording can be seen on disk, and it is returned
     * for that check.
     */
    private File save(String name) throws Exception {
        File file = new File(app.getCacheDir(), name + ".m4a");
        Files.write(file.toPath(), new byte[8]);
        FileEntity row = new FileEntity();
        row.setFile_name(name);
        row.setFile_path(file.getPath());
        // Both rows carry the same date, so the 小狗-before-小猫 order expected at first does not come
        // from a date difference.
        row.setRecord_date("2024-09-10");
        // This is a duration in milliseconds: 61000 ms is 1 min 1 s, which the row is expected to
        // show as "01:01".
        row.setFile_time("61000");
        row.setFile_stuid("" + LoginUserSer.getInstance().get().getId());
        row.setFile_type("audio");
        FileService.getInstance().saveFile(row);
        return file;
    }

    /**
     * Asks the adapter for a fresh view of each position instead of reading on-screen children, so
     * rows not yet laid out are read too. With no adapter the loop never runs and the result is an
     * empty list.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.story_audio_name)).getText().toString());
        }
        return out;
    }

    /**
     * An empty word is used below to bring the full list back.
     */
    private static void search(View tab, String word) {
        ((EditText) tab.findViewById(R.id.story_search_keyword)).setText(word);
        tab.findViewById(R.id.story_search_btn).performClick();
    }

    @Test
    public void savedRecordingsAreListedSearchedUploadedAndDeleted() throws Exception {
        // Must come before save, which reads the logged-in user's id.
        signIn(PUPIL);
        save("小猫");
        File dog = save("小狗");
        StorySelectFileActivity picker = Robolectric.buildActivity(StorySelectFileActivity.class,
                new Intent().putExtra("file_from", "2")).setup().get();
        assertEquals("我的录音", ((BasicToolBar) picker.findViewById(R.id.story_sel_file_actionbar)).getTitle());
        ViewPager pager = picker.findViewById(R.id.story_sel_file_vp);
        View audioTab = pager.getChildAt(0);
        ListView list = audioTab.findViewById(R.id.story_audio_lv);
        // Newest first: 小狗 was saved after 小猫.
        assertEquals(Arrays.asList("小狗", "小猫"), names(list));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("01:01", textOf(row, R.id.story_audio_time));

        search(audioTab, "猫");
        assertEquals(Collections.singletonList("小猫"), names(list));
        search(audioTab, "");
        // Clearing the search returns both rows, but in save order, not the opening order.
        // Position 0 is now 小猫 and position 1 is 小狗, which the upload and delete steps below rely
        // on.
        assertEquals(Arrays.asList("小猫", "小狗"), names(list));

        // the row's upload button hands the saved recording to the recorder
        list.getAdapter().getView(0, null, list).findViewById(R.id.story_audio_upload).performClick();
        Intent toRecorder = nextIntent();
        assertEquals(AudioRecordActivity.class.getName(), toRecorder.getComponent().getClassName());
        assertEquals("小猫", ((FileEntity) toRecorder.getSerializableExtra("story_local")).getFile_name());
        // The default is true, so this fails if the extra is missing as well as when it is true.
        assertFalse(toRecorder.getBooleanExtra("story_write", true));

        // a row tap offers upload, delete and cancel; delete asks first
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The dialog opened by the tap at position 1, which is 小狗 after the reordering.
        ShadowDialog.getLatestDialog().findViewById(R.id.audio_delete).performClick();
        // Only after this second confirmation do the row, its database record and its file go.
        confirm();
        assertEquals(Collections.singletonList("小猫"), names(list));
        assertEquals(1, FileService.getInstance().getDataList().size());
        assertFalse(dog.exists());
        // the second delete leaves the list empty too
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.audio_delete).performClick();
        confirm();
        // Expects an empty adapter; names would also give an empty list if the adapter were
        // removed.
        assertEquals(Collections.emptyList(), names(list));
        assertEquals(0, FileService.getInstance().getDataList().size());

        // the pupil has no video right: the video tab says so
        pager.setCurrentItem(1);
        TextView tips = pager.getChildAt(1).findViewById(R.id.story_video_file_tips);
        assertEquals("您没有发布视频的权限", tips.getText().toString());
        // A search on the video tab must leave the missing-right tip in place.
        search(pager.getChildAt(1), "猫");
        assertEquals("您没有发布视频的权限", tips.getText().toString());
    }
}
