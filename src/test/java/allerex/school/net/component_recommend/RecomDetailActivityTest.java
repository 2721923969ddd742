/*
 * Drives RecomDetailActivity against the server from RecomTestBase and compares the screen with
 * the server's store. open builds the activity with a recommendation id and waits until the
 * comment count text is filled, which marks the detail as loaded. text reads a TextView by id, and
 * count counts the rows of a store table for one recommendation and one login id. The tests cover
 * the page and its JS bridge, posting and deleting comments, and liking and favouriting.
 */
package allerex.school.net.component_recommend;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import allerex.school.net.component_recommend.ui.RecommContentView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail screen shows the page, its comments (post, delete one's own), likes and
 * favourites, all kept by the server.
 */
public class RecomDetailActivityTest extends RecomTestBase {

    private static RecomDetailActivity open(int id) throws Exception {
        Intent intent = new Intent().putExtra(RecomDetailActivity.RECOMM_ID, id);
        RecomDetailActivity activity = Robolectric.buildActivity(RecomDetailActivity.class, intent).setup().get();
        // A non-empty comment count is the sign the detail answer has been applied; asserting
        // earlier would race the request.
        waitFor(() -> !"".equals(text(activity, R.id.recom_detail_comment_num)));
        return activity;
    }

    private static String text(RecomDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private long count(String table, long recommendId, long loginId) {
        // Matches both recommendId and loginId, so rows of other users or other recommendations
        // are not counted.
        return server.store().where(table, o -> o.get("recommendId").getAsLong() == recommendId
                && o.get("loginId").getAsLong() == loginId).size();
    }

    @Test
    public void theDetailShowsThePageAndGivesTheLoginOnlyToItsHost() throws Exception {
        String token = login("13900000001").getToken();
        RecomDetailActivity activity = open(2);

        // Opening the detail is expected to leave the stored browse count of recommendation 2 at
        // 31.
        assertEquals(31, server.store().find("recommends", "id", 2).get("browse").getAsInt());
        assertEquals("评论(1)", text(activity, R.id.recom_detail_comment_num));
        assertEquals("1", text(activity, R.id.recom_detail_like));
        assertEquals("收藏", text(activity, R.id.recom_detail_fav));
        WebView webView = activity.findViewById(R.id.recomm_webview);
        ShadowWebView page = shadowOf(webView);
        String url = server.url() + "h5/appWebPage/recommendPage.html?id=2";
        assertEquals(url, page.getLastLoadedUrl());

        RecommContentView.JSInterface bridge = (RecommContentView.JSInterface) page.getJavascriptInterface("GreenSchool");
        // onPageStarted is called by hand with each URL. The asserts show the bridge goes by the
        // last started page: on the server's own page it returns user info holding the token, and
        // on any other host it returns an empty JSON object.
        page.getWebViewClient().onPageStarted(webView, url, null);
        assertTrue(bridge.getUserInfo().contains(token));
        page.getWebViewClient().onPageStarted(webView, "http://other.example/page.html", null);
        assertEquals("{}", bridge.getUserInfo());
    }

    @Test
    public void aPostedCommentIsListedAndOnlyOnesOwnCanBeDeleted() throws Exception {
        login("13900000001");
        RecomDetailActivity activity = open(2);
        RecyclerView list = activity.findViewById(R.id.recom_detail_comment_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("推荐大家读《夏洛的网》。"), rowTexts(list, R.id.basic_comment_content));
        // A long press on a comment by another user must open no dialog, since only one's own
        // comments can be deleted.
        list.getChildAt(0).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());

        // Sending with an empty field only shows the empty-comment toast. The later store count of
        // 1 shows that nothing was stored for it.
        activity.findViewById(R.id.recom_detail_send_btn).performClick();
        assertEquals(activity.getString(R.string.recom_comment_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.recom_detail_comment_et)).setText("已经借到了");
        activity.findViewById(R.id.recom_detail_send_btn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The new comment is listed first, ahead of the older one, and the count text follows to
        // 2.
        assertEquals(Arrays.asList("已经借到了", "推荐大家读《夏洛的网》。"), rowTexts(list, R.id.basic_comment_content));
        assertEquals("评论(2)", text(activity, R.id.recom_detail_comment_num));
        assertEquals(1, count("recommendComments", 2, 201));

        // The user's own comment is row 0 now, so its long press brings up the confirm dialog.
        list.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.basic_dialog_ok_btn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("评论(1)", text(activity, R.id.recom_detail_comment_num));
        // Deletion is checked on both sides: the list and the count text drop back to one, and the
        // store holds none of this user's comments.
        assertEquals(0, count("recommendComments", 2, 201));
    }

    @Test
    public void likeOnceAndAFavouriteComesAndGoesUnderMyFavourites() throws Exception {
        login("13900000001");
        RecomDetailActivity activity = open(1);
        // The first like must set the shown count to 1 and store one praise row for this user.
        activity.findViewById(R.id.recom_detail_like).performClick();
        waitFor(() -> "1".equals(text(activity, R.id.recom_detail_like)));
        assertEquals(1, count("recommendPraises", 1, 201));
        // A second like is refused with a toast, and the count stays at 1, so each user likes at
        // most once.
        activity.findViewById(R.id.recom_detail_like).performClick();
        waitFor(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(activity, R.id.recom_detail_like));

        activity.findViewById(R.id.recom_detail_fav).performClick();
        waitFor(() -> "取消收藏".equals(text(activity, R.id.recom_detail_fav)));
        // A separate favourites screen must list the new favourite first, ahead of the user's
        // earlier one.
        ActivityController<RecomFavActivity> favs = Robolectric.buildActivity(RecomFavActivity.class).setup();
        RecyclerView list = favs.get().findViewById(R.id.recomm_list_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("秋日校园摄影作品展", "孩子写作业拖拉怎么办"), rowTexts(list, R.id.recomm_item_title));

        // The favourites screen is paused and stopped before unfavouriting, so its list dropping
        // to one row after the restart shows that it reloads when it comes back to the front.
        favs.pause().stop();
        activity.findViewById(R.id.recom_detail_fav).performClick();
        waitFor(() -> "收藏".equals(text(activity, R.id.recom_detail_fav)));
        assertEquals(0, count("recommendCollections", 1, 201));
        favs.restart().start().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}
