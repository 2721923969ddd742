/*
 * Exercises StoryListActivity, which shows one list of the kind named by the "type_flag" extra,
 * and StorySearchActivity. The first test signs in as a pupil other than PUPIL and reads the list
 * for kind 2 with its recommended works, and the list for kind 5. It then reads the user's own
 * stories (kind 1), checks a row's review state, and deletes one with a long press and
 * confirmation, checking both the list and the server's store. The search test finds a passed
 * story by a word of its title and shows the tips view when nothing matches.
 */
package net.allerex.school.story;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Collections;

import net.allerex.school.compoent_basic.view.BasicTipsView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A pupil's own stories (review state, delete), the class's works, the favourites
 * and the recommended stories; searching by a word of the title.
 */
public class StoryListActivityTest extends StoryTestBase {

    /**
     * Each call builds a fresh activity for the given kind; the kind is the only extra passed.
     */
    private StoryListActivity list(int type) {
        return build(StoryListActivity.class, new Intent().putExtra("type_flag", type));
    }

    @Test
    public void thePupilsListsByKindWithTheRecommendedBelow() throws Exception {
        signIn("13900000001");
        StoryListActivity classWorks = list(2);
        assertEquals(Collections.singletonList("美丽的小河"), rows(classWorks.findViewById(R.id.story_list_lv), R.id.story_name, 1));
        // the recommended works
        RecyclerView recommended = classWorks.findViewById(R.id.story_recommend_lv);
        assertEquals(Arrays.asList("外婆的菜园", "美丽的小河"), rows(recommended, R.id.story_name, 2));
        assertEquals(View.VISIBLE, classWorks.findViewById(R.id.story_recommend_title).getVisibility());

        // Kind 5 shows a single story, not the one shown among the class works.
        assertEquals(Collections.singletonList("外婆的菜园"), rows(list(5).findViewById(R.id.story_list_lv), R.id.story_name, 1));

        StoryListActivity mine = list(1);
        RecyclerView stories = mine.findViewById(R.id.story_list_lv);
        // the own stories keep the room above the recommended ones
        RecyclerView recommendedBelow = mine.findViewById(R.id.story_recommend_lv);
        // The heights compared next only mean something after layout, so the wait also requires
        // the recommended list to have a height.
        waitFor(() -> stories.getAdapter() != null && stories.getAdapter().getItemCount() == 2 && recommendedBelow.getHeight() > 0);
        assertTrue(stories.getHeight() + " px beside " + recommendedBelow.getHeight(), stories.getHeight() > recommendedBelow.getHeight());
        assertEquals(Arrays.asList("守株待兔", "美丽的小河"), rows(stories, R.id.story_name, 2));
        // Row 0's status shows the first story is still under review.
        assertEquals("审核中", rows(stories, R.id.story_status, 2).get(0));
        // The long press on row 1 asks for confirmation. Afterwards one row is left and the story
        // with id 1 is gone from the server's store, so row 1 held that story.
        stories.getChildAt(1).performLongClick();
        confirm();
        waitFor(() -> stories.getAdapter().getItemCount() == 1);
        assertNull(server.store().find("stories", "id", 1));
        assertEquals(Collections.singletonList("守株待兔"), rows(stories, R.id.story_name, 1));
    }

    @Test
    public void aSearchFindsPassedStoriesByTitle() throws Exception {
        signIn(PUPIL);
        StorySearchActivity search = Robolectric.buildActivity(StorySearchActivity.class).setup().get();
        EditText word = search.findViewById(R.id.story_search_keyword);
        // The word is only part of a title, and only one story's title holds it.
        word.setText("老树");
        search.findViewById(R.id.story_search_btn).performClick();
        RecyclerView list = search.findViewById(R.id.story_search_lv);
        assertEquals(Collections.singletonList("家门口的老树"), rows(list, R.id.story_name, 1));
        list.getChildAt(0).performClick();
        assertEquals(StoryPlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // This is the title shown under review in the other test. The empty result shows that
        // search returns passed stories only.
        word.setText("守株待兔");
        search.findViewById(R.id.story_search_btn).performClick();
        // The wait is on the adapter emptying, since it held the earlier match just before.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        BasicTipsView tips = search.findViewById(R.id.story_search_tipsview);
        assertEquals(View.VISIBLE, tips.getVisibility());
    }
}
