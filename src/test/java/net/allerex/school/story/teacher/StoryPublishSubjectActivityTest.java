/*
 * Follows a teacher through publishing a subject, then checks the result as pupils. Each screen is
 * started for a result, and its result is handed back by hand with receiveResult, because
 * Robolectric does not deliver it itself. The form is checked on the server side through
 * server.store(), and then on the home list after it reloads. Finally the same subject list is
 * read again under two other sign-ins to check which classes it reaches.
 */
package net.allerex.school.story.teacher;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.allerex.school.compoent_basic.view.EditTextView;
import net.allerex.school.story.R;
import net.allerex.school.story.StoryActivity;
import net.allerex.school.story.StoryTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A teacher publishes a subject to two classes ticked by grade; pupils of those
 * classes see it, a pupil of another class does not.
 */
public class StoryPublishSubjectActivityTest extends StoryTestBase {

    /**
     * Opens a new home screen as whoever is signed in now. It waits for the list's adapter to be
     * set before reading as many rows as the adapter reports, so call it only after the wanted
     * signIn.
     */
    private List<String> subjects() throws Exception {
        StoryActivity home = open();
        Fragment tab = home.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = tab.getView().findViewById(R.id.story_list_lv);
        waitFor(() -> list.getAdapter() != null);
        return rows(list, R.id.stroy_subject_name, list.getAdapter().getItemCount());
    }

    @Test
    public void aSubjectForTwoClassesReachesOnlyTheirPupils() throws Exception {
        signInAndLoadSchool(TEACHER);
        StoryActivity home = open();
        click(home.findViewById(R.id.story_publish_button));
        ShadowActivity.IntentForResult toPublish = shadowOf(home).getNextStartedActivityForResult();
        StoryPublishSubjectActivity form = build(StoryPublishSubjectActivity.class, toPublish.intent);
        ((EditTextView) form.findViewById(R.id.story_subject_title_name)).setText("春天的故事");
        ((EditText) form.findViewById(R.id.story_intro_edittext)).setText("讲一个关于春天的故事");
        // The intro typed above has 10 characters, which gives 10 of the 500 allowed.
        assertEquals("10/500", textOf(form, R.id.story_intro_letter_num));

        click(form.findViewById(R.id.story_subject_choose_class));
        ShadowActivity.IntentForResult toChoose = shadowOf(form).getNextStartedActivityForResult();
        StoryChooseClassActivity chooser = build(StoryChooseClassActivity.class, toChoose.intent);
        click(chooser.findViewById(R.id.story_subject_class_ok));
        // OK with nothing ticked gives this toast instead of a result.
        assertEquals("请至少选择一个班级", ShadowToast.getTextOfLatestToast());
        ExpandableListView classes = chooser.findViewById(R.id.story_subject_class_lv);
        // Expanding the group is what gives its classes flat positions. While it is collapsed,
        // positions 1 and 2 would be the next grades.
        classes.expandGroup(0);
        // grade 1: its two classes, ticked one by one (flat positions 1 and 2 under the grade)
        for (int flat = 1; flat <= 2; flat++) {
            classes.performItemClick(classes.getAdapter().getView(flat, null, classes), flat, flat);
        }
        click(chooser.findViewById(R.id.story_subject_class_ok));
        ShadowActivity chosen = shadowOf(chooser);
        // The chooser answers with result code 3 once at least one class is ticked.
        assertEquals(3, chosen.getResultCode());
        shadowOf(form).receiveResult(toChoose.intent, chosen.getResultCode(), chosen.getResultIntent());
        // The chosen class names come back joined by commas, in the order they were ticked.
        assertEquals("一年级(1)班,一年级(2)班", textOf(form, R.id.story_subject_choose_class));

        // a picture that fails to upload leaves the form open for another try
        failedPicture(form, R.id.story_subject_choose_image, R.id.story_subject_publish_btn);

        // This toggle click is what the stored isNeedCheck value "Y" below is checked against.
        click(form.findViewById(R.id.story_subject_shenhe_toggle));
        click(form.findViewById(R.id.story_subject_publish_btn));
        // Publishing is asynchronous, so the test waits until the form has both set result 1011
        // and begun finishing.
        waitFor(() -> shadowOf(form).getResultCode() == 1011 && form.isFinishing());
        assertEquals("主题发布成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> themes = server.store().where("storyThemes", t -> "春天的故事".equals(t.get("title").getAsString()));
        assertEquals(1, themes.size());
        // The two ticked classes are stored as one comma-joined id string.
        assertEquals("1,2", themes.get(0).get("classId").getAsString());
        assertEquals("Y", themes.get(0).get("isNeedCheck").getAsString());

        // the home's subject tab reloads on the form's result
        shadowOf(home).receiveResult(toPublish.intent, 1011, new Intent());
        // The tab is fetched again after the result, rather than reusing an earlier reference.
        Fragment tab = home.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = tab.getView().findViewById(R.id.story_list_lv);
        // The new subject comes first, ahead of the two seeded ones.
        assertEquals(Arrays.asList("春天的故事", "成语故事", "我的家乡"), rows(list, R.id.stroy_subject_name, 3));

        signIn(PUPIL);
        // PUPIL is expected to see the new subject and 我的家乡, but not 成语故事.
        assertEquals(Arrays.asList("春天的故事", "我的家乡"), subjects());
        signIn("13900000004");
        // The pupil signed in with this number sees only 我的家乡, so the new subject does not reach
        // that pupil's class.
        assertEquals(Collections.singletonList("我的家乡"), subjects());
    }
}
