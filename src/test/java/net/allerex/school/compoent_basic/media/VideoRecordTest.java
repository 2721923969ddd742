/*
 * Records a video through VideoRecordActivity as a signed-in parent, with camera and audio
 * permissions granted, then saves it under a typed name. StoreTest provides the login helper and
 * the local store that FileService reads. A name that is too long is refused with a toast and
 * stores nothing. An accepted name stores one "video" entry for the login, holding that name and
 * the recording's full path.
 */
package net.allerex.school.compoent_basic.media;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.data.db.StoreTest;
import net.allerex.school.compoent_basic.data.db.entity.FileEntity;
import net.allerex.school.compoent_basic.data.db.service.FileService;
import net.allerex.school.compoent_basic.media.util.MediaConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A recorded video is kept in the local index under the name typed; a name over 12
 * characters is refused.
 */
public class VideoRecordTest extends StoreTest {

    @Test
    public void recordedVideoSavedUnderName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Login id 5 is the id that the saved files are looked up by below.
        login(5, "P", Arrays.asList(3), Collections.<String>emptyList());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoRecordActivity screen = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();

        // The camera button is pressed twice, and the main looper is drained, before the check
        // player's title is read as the recording's file name.
        screen.findViewById(R.id.basic_camera_button).performClick();
        screen.findViewById(R.id.basic_camera_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String name = ((TextView) screen.findViewById(R.id.video_check_player)
                .findViewById(R.id.basic_video_title)).getText().toString();
        assertTrue(name, name.endsWith(".mp4"));
        // The file is created at the name the screen shows under MediaConstants.WORK_VEDIO, so the
        // saved entry points at a real file; createNewFile returns false when the file already
        // exists, hence the exists fallback.
        File video = new File(MediaConstants.WORK_VEDIO, name);
        assertTrue(video.createNewFile() || video.exists());

        screen.findViewById(R.id.video_save_btn).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText nameEt = dialog.findViewById(R.id.record_audio_name_et);
        // This name has 13 characters, one over the limit of 12.
        nameEt.setText("一二三四五六七八九十一二三");
        dialog.findViewById(R.id.record_audio_submit).performClick();
        assertEquals("名字太长，请修改", ShadowToast.getTextOfLatestToast());
        // After the refusal, login 5 must still have no "video" entries.
        assertTrue(FileService.getInstance().getFilesByLoginId(5, "video").isEmpty());

        // The same dialog stays open after the refusal, so the name is corrected in place and
        // submitted again.
        nameEt.setText("春游");
        dialog.findViewById(R.id.record_audio_submit).performClick();
        List<FileEntity> files = FileService.getInstance().getFilesByLoginId(5, "video");
        assertEquals(1, files.size());
        assertEquals("春游", files.get(0).getFile_name());
        // The stored path is the recording's full path, while the typed name is kept separately as
        // the file name.
        assertEquals(video.getPath(), files.get(0).getFile_path());
    }
}
