/*
 * Checks StoryActivity, the story circle's tabbed home, for a teacher and for a pupil. Each test
 * signs in, opens the screen through StoryTestBase, and then reads the toolbar popup, the three
 * tab lists and the publish button. The list helper selects a tab and reads that tab's fragment's
 * list, which relies on fragment index matching tab index. The best tab's sort chooser is clicked
 * by label, and each re-sort is awaited on its first row before the full order is asserted. The
 * publish button depends on the role: a teacher's starts the subject form for a result, and a
 * pupil's opens a dialog with ways to publish.
 */
package net.allerex.school.story;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Collections;

import net.allerex.school.compoent_basic.media.AudioRecordActivity;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.story.student.StoryPublishActivity;
import net.allerex.school.story.student.StorySelectFileActivity;
import net.allerex.school.story.teacher.StoryPublishSubjectActivity;
import net.allerex.school.story.teacher.StorySubjectDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The story circle's home opened from the workbench: its role's popup and publish
 * entry, the subjects of the user's classes, the newest stories and the best ones by each sort.
 */
public class StoryActivityTest extends StoryTestBase {

    /**
     * The tab is selected first, and then getFragments().get(tab) is read, assuming the fragment
     * manager lists fragments in tab order. The TabLayout is reached as the first child of the
     * story_tab_layout container.
     */
    private static RecyclerView list(StoryActivity home, int tab) {
        ((TabLayout) ((ViewGroup) home.findViewById(R.id.story_tab_layout)).getChildAt(0)).getTabAt(tab).select();
        return (RecyclerView) ((ViewGroup) home.getSupportFragmentManager().getFragments().get(tab).getView()).findViewById(R.id.story_list_lv);
    }

    private static void sortBy(StoryActivity home, String label) {
        // Fragment 2 is the best-stories tab, whose view holds the sort chooser. The label is
        // matched against that view's touchable TextViews.
        sortBy(home.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.story_best_view), label);
    }

    @Test
    public void theTeacherSeesEverySubjectTheNewestAndTheBestByEachSort() throws Exception {
        signInAndLoadSchool(TEACHER);
        StoryActivity home = open();
        BasicToolBar bar = home.findViewById(R.id.story_toolbar);
        assertEquals("故事圈", bar.getTitle());
        bar.getMyToolBar().getRightTextView().performClick();
        // The toolbar's right text opens a popup whose entries depend on the role. A teacher gets
        // three, against the pupil's five in the next test.
        assertEquals(Arrays.asList("我的班级", "我的收藏", "搜索"), texts(popup()));

        RecyclerView subjects = list(home, 0);
        // Both subjects show for the teacher, whereas the pupil of class 2 sees only one.
        assertEquals(Arrays.asList("成语故事", "我的家乡"), rows(subjects, R.id.stroy_subject_name, 2));
        // Row 1 is the second subject. Only the Intent's target class is checked, not its extras.
        subjects.getChildAt(1).performClick();
        Intent detail = nextIntent();
        assertEquals(StorySubjectDetailActivity.class.getName(), detail.getComponent().getClassName());

        // newest: passed stories of the subjects shown among the newest
        assertEquals(Arrays.asList("家门口的老树", "外婆的菜园", "美丽的小河"), rows(list(home, 1), R.id.story_name, 3));
        RecyclerView best = list(home, 2);
        // Before any sort is chosen, the best tab shows the same order as the newest tab.
        assertEquals(Arrays.asList("家门口的老树", "外婆的菜园", "美丽的小河"), rows(best, R.id.story_name, 3));
        sortBy(home, "点击最多");
        // Only the first title is awaited. The count stays 3 across sorts, so waiting on the count
        // alone would match the old order at once; the full order is asserted afterwards.
        waitFor(() -> rows(best, R.id.story_name, 3).get(0).equals("外婆的菜园"));
        assertEquals(Arrays.asList("外婆的菜园", "美丽的小河", "家门口的老树"), rows(best, R.id.story_name, 3));
        sortBy(home, "播放最多");
        waitFor(() -> rows(best, R.id.story_name, 3).get(0).equals("家门口的老树"));
        assertEquals(Arrays.asList("家门口的老树", "外婆的菜园", "美丽的小河"), rows(best, R.id.story_name, 3));
        sortBy(home, "评论最多");
        // The comment sort is checked by its first row only.
        waitFor(() -> rows(best, R.id.story_name, 3).get(0).equals("外婆的菜园"));

        // the teacher's publish button opens the subject form
        home.findViewById(R.id.story_publish_button).performClick();
        // The teacher's button starts its form for a result, so the Intent is read with
        // getNextStartedActivityForResult rather than nextIntent.
        assertEquals(StoryPublishSubjectActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aPupilSeesTheirPopupTheSubjectsOfTheirClassAndTheWaysToWrite() throws Exception {
        signInAndLoadSchool(PUPIL);
        StoryActivity home = open();
        BasicToolBar bar = home.findViewById(R.id.story_toolbar);
        bar.getMyToolBar().getRightTextView().performClick();
        assertEquals(Arrays.asList("我的故事", "我的录音", "班级作品", "我的收藏", "搜索"), texts(popup()));
        // The second popup entry passes file_from "2", while the publish menu's file entry below
        // passes "1"; the value differs by entry point.
        popup().get(1).performClick();
        assertEquals("2", shadowOf(app).getNextStartedActivity().getStringExtra("file_from"));

        // the subject sent to classes 1 and 3 is not shown in class 2
        assertEquals(Collections.singletonList("我的家乡"), rows(list(home, 0), R.id.stroy_subject_name, 1));

        home.findViewById(R.id.story_publish_button).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The video entry is refused for a pupil with a toast. The same menu is still used
        // afterwards for the write entry.
        menu.findViewById(R.id.story_menu_pai).performClick();
        assertEquals("您没有发布视频的权限", ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.story_menu_write).performClick();
        Intent write = nextIntent();
        assertEquals(StoryPublishActivity.class.getName(), write.getComponent().getClassName());
        // "type_write" is the same publish_flag that StoryPublishActivityTest uses to open a
        // written form.
        assertEquals("type_write", write.getStringExtra("publish_flag"));

        // Each further entry is reached from a freshly opened menu, taken as the latest dialog.
        home.findViewById(R.id.story_publish_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.story_menu_speak).performClick();
        Intent speak = nextIntent();
        assertEquals(AudioRecordActivity.class.getName(), speak.getComponent().getClassName());
        // The speak entry opens the shared audio recorder, marked as a story recording by
        // audio_type "story_audio".
        assertEquals("story_audio", speak.getStringExtra("audio_type"));
        home.findViewById(R.id.story_publish_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.story_menu_file).performClick();
        Intent file = nextIntent();
        assertEquals(StorySelectFileActivity.class.getName(), file.getComponent().getClassName());
        // The file entry opens the file picker with file_from "1", unlike the popup's "2" above.
        assertEquals("1", file.getStringExtra("file_from"));
    }
}
