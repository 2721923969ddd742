package net.allerex.school.story;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.allerex.school.component_user.UserTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the story tests: a seeded login (teacher 13800000001, class master of class 1; pupil
 * 13900000002 of class 2) and the story circle opened from its workbench menu "GS".
 */
public abstract class StoryTestBase extends UserTest {
    protected static final String TEACHER = "13800000001";
    protected static final String PUPIL = "13900000002";

    /** The workbench menu "GS" opens the story circle through ComponentStory. */
    protected StoryActivity open() throws Exception {
        tapMenu("GS", "故事圈");
        return started(StoryActivity.class).get();
    }

    /** The text of view id in each row the list lays out, once it holds count rows. */
    protected static List<String> rows(RecyclerView list, int id, int count) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return rowTexts(list, id);
    }

    /** Taps the sort of a story list's chooser that reads label. */
    protected static void sortBy(View chooser, String label) {
        for (View v : chooser.getTouchables()) {
            if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) v.performClick();
        }
    }

    /** A click, then the main looper runs (ButterKnife takes the next click after that). */
    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks a picture that is gone and publishes: the failed upload shows and closes the progress dialog; the picture is then taken off. */
    protected static void failedPicture(Activity form, int pickId, int publishId) throws Exception {
        click(form.findViewById(pickId));
        ShadowActivity.IntentForResult toPicture = shadowOf(form).getNextStartedActivityForResult();
        ArrayList<String> gone = new ArrayList<>(Collections.singletonList(new File(form.getCacheDir(), "gone.jpg").getPath()));
        shadowOf(form).receiveResult(toPicture.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", gone));
        click(form.findViewById(publishId));
        waitFor(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(form).receiveResult(toPicture.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<String>()));
    }

    /** The entries of the popup menu shown last (QuickAction). */
    protected static List<TextView> popup() {
        ShadowLooper.idleMainLooper();
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) out.add((TextView) items.getChildAt(i));
        return out;
    }

    protected static List<String> texts(List<TextView> views) {
        List<String> out = new ArrayList<>();
        for (TextView v : views) out.add(v.getText().toString());
        return out;
    }
}
