/*
 * Checks the home tab of the main screen, reached through `tab(..., 0)` after a login. It compares
 * each role's catalogue tab titles, pages through a long article list, taps an article and shows a
 * web catalogue's page. `tabTitles` reads the titles, and the tests wait until it returns some
 * before asserting. The second test adds articles and a catalogue to the server's store and
 * removes them again in its `finally` block.
 */
package net.allerex.school.module.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.R;
import net.allerex.school.ShellTestBase;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.tbs.X5WebView;
import net.allerex.school.main.MainActivity;

import org.junit.Test;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's catalogues, their articles and web pages. */
public class HomeTest extends ShellTestBase {

    /**
     * The tab strip is the first child of the `home_tabview` container. It has no tabs until the
     * catalogues load, so callers wait on the size before comparing titles.
     */
    private static List<String> tabTitles(HomeFragment home) {
        TabLayout tabs = (TabLayout) ((ViewGroup) home.getView().findViewById(R.id.home_tabview)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /** Teachers and parents each see the catalogues of their roles. */
    @Test
    public void catalogsFollowTheRoles() throws Exception {
        HomeFragment teacher = (HomeFragment) tab(login(TEACHER).get(), 0);
        waitFor(() -> tabTitles(teacher).size() > 0);
        // The first two catalogues are shared; only the third one differs between teacher and
        // parent.
        assertEquals(java.util.Arrays.asList("学校新闻", "通知公告", "教师园地"), tabTitles(teacher));

        HomeFragment parent = (HomeFragment) tab(login(PARENT).get(), 0);
        waitFor(() -> tabTitles(parent).size() > 0);
        assertEquals(java.util.Arrays.asList("学校新闻", "通知公告", "家长课堂"), tabTitles(parent));
    }

    /** Articles come 20 a page; a tapped one opens as a web page; a web catalogue shows its page. */
    @Test
    public void articlesPageByPageAndWebCatalogue() throws Exception {
        Store store = server().store();
        List<JsonObject> added = new ArrayList<>();
        // These 25 added articles, together with any seeded ones, let the list fill a full first
        // page of 20 and then grow on a second page, to 27 items in total.
        for (int i = 0; i < 25; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("articleColumn", 1);
            a.addProperty("sid", 1);
            a.addProperty("title", "新闻" + i);
            a.addProperty("content", "内容" + i);
            a.addProperty("picsummary", "");
            // The offset `i` gives every added article a distinct archive time.
            a.addProperty("archievedTime", String.valueOf(1700000000000L + i));
            added.add(store.insert("articles", a));
        }
        JsonObject web = new JsonObject();
        web.addProperty("name", "校园网");
        web.addProperty("bak1", "XYW");
        web.addProperty("url", server().url() + "h5/appWebPage/about.html");
        // This role list lets the teacher see the extra catalogue, so the teacher's tab count
        // rises from 3 to 4.
        web.add("roles", com.google.gson.JsonParser.parseString("[1,2,3,4]"));
        store.insert("catalogs", web);
        // The `finally` block deletes every inserted row even when an assertion fails, so later
        // tests see only the seeded articles and catalogues.
        try {
            MainActivity main = login(TEACHER).get();
            HomeFragment home = (HomeFragment) tab(main, 0);
            waitFor(() -> tabTitles(home).size() == 4);
            View page = home.getView();
            RecyclerView list = page.findViewById(R.id.home_rv);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
            // Scrolling far past the end reaches the bottom, which should load the next page.
            list.scrollBy(0, 100000);
            waitFor(() -> list.getAdapter().getItemCount() == 27);

            // `findViewHolderForAdapterPosition` returns null for a row that is not laid out, so
            // the list scrolls back and idles before position 0 is clicked.
            list.scrollToPosition(0);
            idleFor(10);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent article = shadowOf(app).getNextStartedActivity();
            // With the web component in the build, the tap starts a screen that carries a
            // `WorkBeachEntity` under `open_flag`. Without it, no activity is started.
            if (built("net.allerex.school.component_web.ComponentWeb")) {
                WorkBeachEntity entity = (WorkBeachEntity) article.getSerializableExtra("open_flag");
                assertEquals(server().url() + "h5/appWebPage/schoolPage.html?flag=BXLN&id=2", entity.getUrl());
            } else {
                assertNull(article);
            }

            TabLayout tabs = (TabLayout) ((ViewGroup) page.findViewById(R.id.home_tabview)).getChildAt(0);
            // Index 3 is the fourth tab, which is the web catalogue inserted above.
            tabs.getTabAt(3).select();
            idleFor(10);
            X5WebView webView = null;
            // The loop keeps the last `HomeTabFragment` whose web view is visible. If none
            // matches, `webView` stays null and the assertion below fails.
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeTabFragment && f.getView() != null && f.getView().findViewById(R.id.home_webview).getVisibility() == View.VISIBLE) {
                    webView = f.getView().findViewById(R.id.home_webview);
                }
            }
            assertEquals(web.get("url").getAsString(), webView.getUrl());
        } finally {
            for (JsonObject a : added) store.delete("articles", a);
            store.delete("catalogs", web);
        }
    }
}
