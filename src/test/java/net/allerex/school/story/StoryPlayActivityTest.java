/*
 * Follows one pupil through StoryPlayActivity on a story they own. The test creates
 * StoryPlayService's binder itself and registers it with the shadow application, so the screen's
 * bind receives that binder and its StoryPlayer can be inspected. ShadowMediaPlayer is told the
 * audio URL's media info so playback can start. Each action is checked on the screen and in the
 * server's store through count, which counts this user's rows for story 2 in a given table.
 * Several counters are also read back from AppSharPre, and destroying the screen must reset the
 * player and unbind the service.
 */
package net.allerex.school.story;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.story.player.StoryPlayService;
import net.allerex.school.story.player.StoryPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A pupil plays her audio story through the bound StoryPlayService, reads and
 * posts comments (templates, sensitive words, deleting her own), likes and favourites it.
 */
public class StoryPlayActivityTest extends StoryTestBase {

    private static List<String> comments(ListView list) {
        // The ListView's adapter is a HeaderViewListAdapter, so the wrapped adapter is read to
        // skip the header. Each row view is built afresh with getView to read its comment text.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, list).findViewById(net.allerex.school.compoent_basic.R.id.basic_comment_content)).getText().toString());
        }
        return out;
    }

    private int count(String table) {
        // Story 2 is the one played, and user 204 is the signed-in pupil, as the counts rising
        // with their actions show. Filtering on both keeps other users' and other stories' rows
        // out.
        return server.store().where(table, o -> o.get("storyId").getAsInt() == 2 && o.get("userId").getAsInt() == 204).size();
    }

    @Test
    public void aStoryPlaysAndTakesCommentsLikesAndFavourites() throws Exception {
        signIn(PUPIL);
        // the host binds the service the screen asks for; the player's media is known to it
        StoryPlayService.MyBinder binder = (StoryPlayService.MyBinder) Robolectric.buildService(StoryPlayService.class).create().get().onBind(null);
        // The binder is registered before any screen starts, so StoryPlayActivity's binding is
        // answered with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StoryPlayService.class), binder);
        String url = server.url() + "hyjy/story/garden.mp3";
        // MediaInfo(60000, 0) gives the URL a 60-second duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));

        StoryListActivity mine = build(StoryListActivity.class, new Intent().putExtra("type_flag", 1));
        RecyclerView list = mine.findViewById(R.id.story_list_lv);
        assertEquals(Collections.singletonList("外婆的菜园"), rows(list, R.id.story_name, 1));
        list.getChildAt(0).performClick();
        ActivityController<StoryPlayActivity> controller = started(StoryPlayActivity.class);
        StoryPlayActivity play = controller.get();
        assertEquals("外婆的菜园", textOf(play.getWindow().getDecorView(), R.id.story_play_name));
        assertEquals("刘洋", textOf(play.getWindow().getDecorView(), R.id.story_speaker));
        // Opening the story must raise the server's clickCount for story 2 to 31.
        waitFor(() -> server.store().find("stories", "id", 2).get("clickCount").getAsInt() == 31);

        // The audio plays on the service's player and counts a play
        waitFor(() -> binder.getPlayer().onPlayRecordListener != null);
        // The click comes only after the wait on onPlayRecordListener, which shows the screen has
        // attached itself to the service's player.
        play.findViewById(R.id.record_play_btn).performClick();
        StoryPlayer player = binder.getPlayer();
        assertEquals(StoryPlayer.PLAYING, player.getPlayState());
        waitFor(() -> server.store().find("stories", "id", 2).get("playCount").getAsInt() == 9);
        play.findViewById(R.id.record_play_btn).performClick();
        // A second click on the same button pauses the player rather than stopping it.
        assertEquals(StoryPlayer.PLAYPAUSE, player.getPlayState());

        // comments
        ListView comments = play.findViewById(R.id.story_play_comment_lv);
        waitFor(() -> comments(comments).size() == 1);
        assertEquals(Collections.singletonList("讲得真好！"), comments(comments));
        // Position 1 is the first row after the header, here the existing comment. No dialog
        // appears, so it cannot be deleted by this user.
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 1, 1);
        assertNull(ShadowAlertDialog.getLatestDialog());
        EditText input = play.findViewById(R.id.story_play_comment_et);
        input.setText("你真是个笨蛋");
        play.findViewById(R.id.story_play_send_btn).performClick();
        waitFor(() -> "评论含有敏感词，请修改后再发".equals(ShadowToast.getTextOfLatestToast()));
        // The sensitive-word toast comes with no stored comment, so count stays 0.
        assertEquals(0, count("storyComments"));
        // the templates come with an answer of their own; until then the button shows no dialog
        waitFor(() -> {
            play.findViewById(R.id.story_play_temp_btn).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // Choosing the first template fills the input. Sending it adds a comment that is listed
        // first, ahead of the older one.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("讲得真好，继续加油！", input.getText().toString());
        play.findViewById(R.id.story_play_send_btn).performClick();
        waitFor(() -> comments(comments).size() == 2);
        assertEquals(Arrays.asList("讲得真好，继续加油！", "讲得真好！"), comments(comments));
        assertEquals(1, count("storyComments"));
        assertEquals("评论 2", textOf(play.getWindow().getDecorView(), R.id.story_play_comment_num));
        // The count label and the comment_num_flag value stored in AppSharPre both read 2 after
        // sending.
        assertEquals(2, AppSharPre.get(app, "comment_num_flag", 0));
        // Position 1 now holds the user's own new comment, so the long press asks for
        // confirmation. Confirming brings the list back to one comment and the store back to zero.
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 1, 1);
        confirm();
        waitFor(() -> comments(comments).size() == 1);
        assertEquals(0, count("storyComments"));

        // likes
        TextView like = play.findViewById(R.id.story_play_like_btn);
        // The like label starts at 1, rises to 2 after the click, and a second like is refused
        // with a toast.
        assertEquals("赞 1", like.getText().toString());
        like.performClick();
        waitFor(() -> "赞 2".equals(like.getText().toString()));
        assertEquals(1, count("storyPraises"));
        assertEquals(2, AppSharPre.get(app, "comment_praise_flag", 0));
        like.performClick();
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        TextView fav = play.findViewById(R.id.story_play_fav_btn);
        // The favourite button toggles: its label switches and back, while the user's collection
        // row appears and is removed again.
        fav.performClick();
        waitFor(() -> "取消收藏".equals(fav.getText().toString()));
        assertEquals(1, count("storyCollections"));
        fav.performClick();
        waitFor(() -> "收藏".equals(fav.getText().toString()));
        assertEquals(0, count("storyCollections"));
        assertEquals(2, AppSharPre.get(app, "comment_fav_flag", 0));

        controller.pause().stop().destroy();
        // Pausing, stopping and destroying the screen sets the player back to PLAYPRE. Exactly one
        // service connection is left unbound.
        assertEquals(StoryPlayer.PLAYPRE, player.getPlayState());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
