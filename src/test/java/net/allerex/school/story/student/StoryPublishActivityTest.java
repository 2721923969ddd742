/*
 * Covers StoryPublishActivity, the pupil's form for a new story, and the ways it receives media.
 * form builds the activity from an Intent and fills in the title, introduction and helping
 * teacher. pickSubject runs the subject picker for a result and hands that result back. publish
 * clicks the button and returns the store's newest row once one is added and the form is
 * finishing. A recorder uploads a saved FileEntity and opens the form with extras naming the media
 * kind, size and uploaded URL, while an already open form takes the same details from a
 * StoryFileEvent posted on EventBus. The stored row's mediaType and mediaUrl show which media was
 * published.
 */
package net.allerex.school.story.student;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.billy.cc.core.component.CC;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.FileEntity;
import net.allerex.school.compoent_basic.data.db.service.FileService;
import net.allerex.school.compoent_basic.event.StoryFileEvent;
import net.allerex.school.compoent_basic.media.AudioRecordActivity;
import net.allerex.school.compoent_basic.media.VideoRecordActivity;
import net.allerex.school.compoent_basic.view.EditTextView;
import net.allerex.school.story.R;
import net.allerex.school.story.StoryListActivity;
import net.allerex.school.story.StoryPlayActivity;
import net.allerex.school.story.StoryTestBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A pupil publishes a written story and stories with a recording handed over by
 * the recorder (through ComponentStory or, to an open form, as a StoryFileEvent); a story without
 * a subject is refused.
 */
public class StoryPublishActivityTest extends StoryTestBase {

    private StoryPublishActivity form(Intent intent) {
        // Builds the form from the given Intent and fills the three text fields that every test
        // publishes with.
        StoryPublishActivity form = build(StoryPublishActivity.class, intent);
        ((EditTextView) form.findViewById(R.id.story_title_name)).setText("我的小猫");
        ((EditText) form.findViewById(R.id.story_intro_edittext)).setText("我家的小猫很可爱。");
        ((EditTextView) form.findViewById(R.id.story_teacher)).setText("李娜");
        return form;
    }

    /** The subject picker lists the subjects of the pupil's class; ticking one returns it. */
    private void pickSubject(StoryPublishActivity form) throws Exception {
        // click idles the main looper after clicking, so the picker Intent is already recorded
        // when it is read.
        click(form.findViewById(R.id.story_subject_sel));
        ShadowActivity.IntentForResult toPick = shadowOf(form).getNextStartedActivityForResult();
        // The picker is built from the exact Intent the form started, so it gets the same extras
        // as it would in the app.
        StorySelectSubjectActivity picker = build(StorySelectSubjectActivity.class, toPick.intent);
        ListView list = picker.findViewById(R.id.story_sel_subject_lv);
        // The wait is on the adapter being set before its items are counted. The pupil's class has
        // a single subject.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The row comes from the adapter rather than from the laid-out list. Ticking its checkbox
        // is enough to make the picker finish.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("我的家乡", textOf(row, R.id.stroy_subject_name));
        ((CheckBox) row.findViewById(R.id.story_sel_subject_cb)).setChecked(true);
        assertTrue(picker.isFinishing());
        // The picker's result code and Intent are handed to the form by hand, since both were
        // built as separate activities.
        shadowOf(form).receiveResult(toPick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("我的家乡", textOf(form, R.id.story_subject));
    }

    private JsonObject publish(StoryPublishActivity form) throws Exception {
        // The row count is read before the click, so the wait can recognise the one new row. The
        // last row is then returned as the published story.
        int before = server.store().rows("stories").size();
        click(form.findViewById(R.id.story_publish_btn));
        waitFor(() -> server.store().rows("stories").size() == before + 1);
        waitFor(form::isFinishing);
        List<JsonObject> rows = server.store().rows("stories");
        return rows.get(rows.size() - 1);
    }

    @Test
    public void aWrittenStoryNeedsASubjectAndGoesToMyStories() throws Exception {
        signIn(PUPIL);
        StoryPublishActivity form = form(new Intent().putExtra("publish_flag", "type_write"));
        // The counter reads 9/500: the introduction set in form has nine characters, against a
        // limit of 500.
        assertEquals("9/500", textOf(form, R.id.story_intro_letter_num));
        click(form.findViewById(R.id.story_publish_btn));
        // Without a subject, publishing is refused with a toast.
        assertEquals("请选择主题", ShadowToast.getTextOfLatestToast());

        pickSubject(form);
        // offline, a story with a picture is not sent and the form stays open
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored after the offline check.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        click(form.findViewById(R.id.story_select_img));
        // The picture's path names a file the test never writes.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(new File(app.getCacheDir(), "cat.jpg").getPath()))));
        click(form.findViewById(R.id.story_publish_btn));
        assertEquals("无法连接网络", ShadowToast.getTextOfLatestToast());
        // Offline, the form refuses with a toast and its progress dialog is closed, so the form
        // stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(network).setActiveNetworkInfo(online);
        // a picture that fails to upload leaves the form open for another try
        failedPicture(form, R.id.story_select_img, R.id.story_publish_btn);
        // failedPicture ends by taking the picture off, so this publish carries no media and the
        // stored mediaType is empty.
        int before = server.store().rows("stories").size();
        click(form.findViewById(R.id.story_publish_btn));
        waitFor(() -> server.store().rows("stories").size() == before + 1);
        waitFor(form::isFinishing);
        Intent mine = nextIntent();
        assertEquals(StoryListActivity.class.getName(), mine.getComponent().getClassName());
        // A published story leads to the pupil's own stories: StoryListActivity with type_flag 1.
        assertEquals(1, mine.getIntExtra("type_flag", 0));
        List<JsonObject> rows = server.store().rows("stories");
        JsonObject story = rows.get(rows.size() - 1);
        assertEquals("我的小猫", story.get("title").getAsString());
        // helpUser holds the teacher typed into the form, while speaker holds the signed-in
        // pupil's name rather than anything typed.
        assertEquals("李娜", story.get("helpUser").getAsString());
        assertEquals("刘洋", story.get("speaker").getAsString());
        // themeId 1 is the subject picked in pickSubject.
        assertEquals(1, story.get("themeId").getAsInt());
        assertEquals("Y", story.get("status").getAsString());
        assertEquals("", story.get("mediaType").getAsString());
    }

    @Test
    public void aSavedRecordingIsUploadedByTheRecorderAndPublishedWithTheStory() throws Exception {
        signIn(PUPIL);
        File audio = new File(app.getCacheDir(), "cat.m4a");
        // 2048 zero bytes are written so the size the recorder hands over can be checked as 2048.
        Files.write(audio.toPath(), new byte[2048]);
        FileEntity saved = new FileEntity();
        saved.setFile_name("小猫");
        saved.setFile_path(audio.getPath());
        saved.setFile_time("65000");
        // audio_type "story_audio" is the extra the home screen's speak entry sets, and
        // story_local carries the saved recording to upload.
        Intent toRecorder = new Intent(app, AudioRecordActivity.class).putExtra("audio_type", "story_audio").putExtra("story_local", saved);
        AudioRecordActivity recorder = build(AudioRecordActivity.class, toRecorder);
        recorder.findViewById(net.allerex.school.compoent_basic.R.id.basic_audio_upload_btn).performClick();
        waitFor(recorder::isFinishing);

        // The recorder hands the upload to ComponentStory, which opens the form on it
        Intent toForm = nextIntent();
        assertEquals(StoryPublishActivity.class.getName(), toForm.getComponent().getClassName());
        assertEquals("type_file", toForm.getStringExtra("publish_flag"));
        assertEquals("file_audio", toForm.getStringExtra("type_file_type"));
        // The size extra equals the bytes written, and the URL points at the test server, so the
        // upload went through it.
        assertEquals(2048, toForm.getIntExtra("audio_size", 0));
        String url = toForm.getStringExtra("audio_path");
        assertTrue(url, url.startsWith(server.url()));
        StoryPublishActivity form = form(toForm);
        // The form shows its audio view and names the recording in place of a chosen file.
        assertEquals(View.VISIBLE, form.findViewById(R.id.story_audio_check_view).getVisibility());
        assertEquals("小猫", textOf(form, R.id.story_file));
        pickSubject(form);
        JsonObject story = publish(form);
        // A recording handed over as file_audio is stored with mediaType mp3 and the uploaded URL.
        assertEquals("mp3", story.get("mediaType").getAsString());
        assertEquals(url, story.get("mediaUrl").getAsString());
    }

    @Test
    public void aRecordedVideoComesThroughComponentStoryAndAFileEventFillsAnOpenForm() throws Exception {
        signIn(PUPIL);
        // The file picker is closed through the component
        Activity picker = build(StorySelectFileActivity.class, new Intent().putExtra("file_from", "1"));
        // The component's to_finish_file action must report success and leave the file picker
        // finishing.
        assertTrue(CC.obtainBuilder("ComponentStory").setActionName("to_finish_file").build().call().isSuccess());
        assertTrue(picker.isFinishing());

        // The video recorder uploads a saved video and hands it over through ComponentStory
        File video = new File(app.getCacheDir(), "cat.mp4");
        Files.write(video.toPath(), new byte[4096]);
        FileEntity saved = new FileEntity();
        saved.setFile_name("cat");
        saved.setFile_path(video.getPath());
        // Camera and microphone permissions are granted before the video recorder is set up.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class,
                new Intent().putExtra("file_video_flag", saved)).setup().get();
        recorder.findViewById(net.allerex.school.compoent_basic.R.id.video_review_upload_btn).performClick();
        waitFor(recorder::isFinishing);
        Intent toForm = nextIntent();
        assertEquals("type_file", toForm.getStringExtra("publish_flag"));
        assertEquals("file_video", toForm.getStringExtra("type_file_type"));
        // The video hand-over uses its own keys, video_size_flag and video_path_flag, rather than
        // the audio ones.
        assertEquals(4096, toForm.getIntExtra("video_size_flag", 0));
        String url = toForm.getStringExtra("video_path_flag");
        assertTrue(url, url.startsWith(server.url()));
        StoryPublishActivity form = form(toForm);
        assertEquals(View.VISIBLE, form.findViewById(R.id.story_video_check_view).getVisibility());
        pickSubject(form);
        JsonObject story = publish(form);
        assertEquals("mp4", story.get("mediaType").getAsString());
        assertEquals(url, story.get("mediaUrl").getAsString());
        // A video story plays in the player view
        StoryListActivity mine = build(StoryListActivity.class, new Intent().putExtra("type_flag", 1));
        RecyclerView stories = mine.findViewById(R.id.story_list_lv);
        // The story just published is listed first among the user's two.
        assertEquals("我的小猫", rows(stories, R.id.story_name, 2).get(0));
        stories.getChildAt(0).performClick();
        StoryPlayActivity play = started(StoryPlayActivity.class).get();
        assertEquals(View.VISIBLE, play.findViewById(R.id.story_video_play_view).getVisibility());
        // For a video story, the play screen shows the video view and hides the audio one.
        assertEquals(View.GONE, play.findViewById(R.id.story_audio_play_view).getVisibility());

        // An open written form takes a recording uploaded from the file picker
        StoryPublishActivity written = form(new Intent().putExtra("publish_flag", "type_write"));
        File local = new File(app.getCacheDir(), "dog.m4a");
        Files.write(local.toPath(), new byte[16]);
        FileEntity row = new FileEntity();
        row.setFile_name("小狗");
        row.setFile_path(local.getPath());
        row.setFile_type("audio");
        // The file row is saved first, and the event carries its id. After publishing, both the
        // local file and the saved rows are gone.
        FileService.getInstance().saveFile(row);
        StoryFileEvent event = new StoryFileEvent();
        event.id = row.id;
        event.fileName = "小狗";
        event.fileSize = 16;
        event.mediaType = "file_audio";
        event.mediaPath = server.url() + "hyjy/audio/dog.m4a";
        event.fileTime = "3000";
        event.fileLoaclPath = local.getPath();
        // The assertions right after the post show the open form has already handled the event.
        EventBus.getDefault().post(event);
        assertEquals("小狗", textOf(written, R.id.story_file));
        // Once a file is attached, the choose-file layout is hidden.
        assertEquals(View.GONE, written.findViewById(R.id.story_choose_file_layout).getVisibility());
        pickSubject(written);
        story = publish(written);
        assertEquals("mp3", story.get("mediaType").getAsString());
        // The event's media path becomes the story's mediaUrl, stored with mediaType mp3.
        assertEquals(event.mediaPath, story.get("mediaUrl").getAsString());
        assertTrue(!local.exists());
        assertTrue(FileService.getInstance().getDataList().isEmpty());
    }
}
