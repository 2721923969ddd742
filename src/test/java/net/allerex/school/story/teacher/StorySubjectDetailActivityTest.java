/*
 * Two tests of a teacher's subject screens, each starting from a seeded school after
 * signInAndLoadSchool. The first opens the second subject card, reads and re-sorts its stories,
 * and hands a row to the play screen. It then checks that a like count written to AppSharPre shows
 * after a pause and resume, and lists who uploaded and who did not. The second opens the class
 * story list with type_flag 3 and goes through its toolbar to the statistics screen. There, moving
 * the start date is expected to lower a pupil's story count.
 */
package net.allerex.school.story.teacher;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.story.R;
import net.allerex.school.story.StoryActivity;
import net.allerex.school.story.StoryListActivity;
import net.allerex.school.story.StoryPlayActivity;
import net.allerex.school.story.StoryTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * A subject's stories, sorted and updated from the play screen; who uploaded to it
 * and who did not; the statistics of the teacher's class over a date range.
 */
public class StorySubjectDetailActivityTest extends StoryTestBase {

    @Test
    public void aSubjectListsItsStoriesAndWhoUploaded() throws Exception {
        signInAndLoadSchool(TEACHER);
        StoryActivity home = open();
        Fragment subjects = home.getSupportFragmentManager().getFragments().get(0);
        RecyclerView cards = subjects.getView().findViewById(R.id.story_list_lv);
        // Reads both cards first so they are there before the second one, 我的家乡, is clicked.
        rows(cards, R.id.stroy_subject_name, 2);
        cards.getChildAt(1).performClick();
        // Builds the activity that the click just started, keeping the controller so the lifecycle
        // can be driven later.
        ActivityController<StorySubjectDetailActivity> controller = started(StorySubjectDetailActivity.class);
        StorySubjectDetailActivity detail = controller.get();
        assertEquals("我的家乡", textOf(detail, R.id.story_subject_name));
        RecyclerView list = detail.findViewById(R.id.story_list_lv);
        assertEquals(Arrays.asList("家门口的老树", "外婆的菜园", "美丽的小河"), rows(list, R.id.story_name, 3));
        sortBy(detail.findViewById(R.id.story_best_view), "点赞最多");
        // Sorting by most likes is asynchronous, so the test waits until 外婆的菜园 reaches the top.
        waitFor(() -> rows(list, R.id.story_name, 3).get(0).equals("外婆的菜园"));

        // a row opens the play screen; what was liked there shows when the list comes back
        list.getChildAt(0).performClick();
        Intent play = nextIntent();
        assertEquals(StoryPlayActivity.class.getName(), play.getComponent().getClassName());
        // The play screen is given the clicked row's index, 0 here.
        assertEquals(0, play.getIntExtra("story_pos", -1));
        // Writing 2 here, then pausing and resuming, must make row 0 show 2 likes. So the detail
        // screen reads this flag when it resumes.
        AppSharPre.put(app, "comment_praise_flag", 2);
        controller.pause().resume();
        assertEquals("2", textOf(list.getChildAt(0), R.id.story_like));

        // who uploaded to the subject
        TextView uploads = detail.findViewById(R.id.story_upload_detail);
        // The count of 3 here matches the three names on the uploaded tab.
        assertEquals("已上传3个，查看上传情况", uploads.getText().toString());
        click(uploads);
        StroyOpusActivity opus = started(StroyOpusActivity.class).get();
        // The TabLayout is the first child of the story_tab_layout container.
        TabLayout tabs = (TabLayout) ((ViewGroup) opus.findViewById(R.id.story_tab_layout)).getChildAt(0);
        RecyclerView uploaded = opus.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.story_list_lv);
        assertEquals(Arrays.asList("李小明", "刘洋", "陈静"), rows(uploaded, R.id.upload_username, 3));
        tabs.getTabAt(1).select();
        // The second fragment is read only after its tab has been selected.
        RecyclerView missing = opus.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.story_list_lv);
        assertEquals(Arrays.asList("李小红", "张小军", "周杰", "吴迪"), rows(missing, R.id.upload_username, 4));
        assertEquals("已上传(3)", tabs.getTabAt(0).getText().toString());
        // Each tab title carries its row count: 3 uploaded and 4 not uploaded.
        assertEquals("未上传(4)", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void theClassStatisticsCountEachPupilsStoriesInTheDateRange() throws Exception {
        signInAndLoadSchool(TEACHER);
        StoryListActivity classList = Robolectric.buildActivity(StoryListActivity.class,
                new Intent().putExtra("type_flag", 3)).setup().get();
        RecyclerView stories = classList.findViewById(R.id.story_list_lv);
        // Only one story is listed for the teacher's class.
        assertEquals(Arrays.asList("美丽的小河"), rows(stories, R.id.story_name, 1));
        ((BasicToolBar) classList.findViewById(R.id.story_list_actionbar)).getMyToolBar().getRightTextView().performClick();
        StroyStatisticsActivity statistics = started(StroyStatisticsActivity.class).get();
        RecyclerView list = statistics.findViewById(R.id.story_statistics_lv);
        assertEquals(Arrays.asList("李小明", "张小军", "吴迪"), rows(list, R.id.story_statistics_name, 3));
        // Total counts per pupil, against the class counts below. 李小明 has 2 in all, 1 of them in
        // the class.
        assertEquals(Arrays.asList("2", "0", "0"), rows(list, R.id.story_total_num, 3));
        assertEquals(Arrays.asList("1", "0", "0"), rows(list, R.id.story_class_num, 3));

        statistics.findViewById(R.id.story_statistics_startTime).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 8 is the ninth month.
        dialog.updateDate(2024, 8, 4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Moving the start date later lowers 李小明's total from 2 to 1, and every class count drops
        // to 0.
        waitFor(() -> rows(list, R.id.story_total_num, 3).get(0).equals("1"));
        assertEquals(Arrays.asList("0", "0", "0"), rows(list, R.id.story_class_num, 3));
    }
}
