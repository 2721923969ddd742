/*
 * Hosts recommendation fragments in a plain AppCompatActivity and checks them against the server.
 * host adds a fragment to the content view with commitNow, so its view exists when host returns.
 * tabs reads the tab titles from the TabLayout that TabLayoutView holds as its first child. The
 * tests cover the titles and the first list for a user's roles, the tabs surviving a detach and
 * attach, paging by twenty with a row opening its detail, and the no-network state.
 */
package allerex.school.net.component_recommend;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import allerex.school.net.component_recommend.ui.RecommListView;

import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.module.recom.RecomFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recommendation tab (the main screen's RecomFragment) shows the types
 * of the user's roles, each a paged list whose rows open the detail.
 */
public class RecomTypeFragmentTest extends RecomTestBase {

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static List<String> tabs(TabLayoutView tabView) {
        // The cast relies on the TabLayout being TabLayoutView's first child.
        TabLayout tabLayout = (TabLayout) tabView.getChildAt(0);
        String[] titles = new String[tabLayout.getTabCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = tabLayout.getTabAt(i).getText().toString();
        return Arrays.asList(titles);
    }

    @Test
    public void theTabShowsTheTypesOfTheRolesAndTheFirstTypesList() throws Exception {
        login("13900000001");
        RecomFragment fragment = RecomFragment.newInstance();
        AppCompatActivity activity = host(fragment);
        TabLayoutView tabView = activity.findViewById(R.id.recom_tab_layout);
        // Tabs appear only after the types load, so the wait checks both visibility and a
        // non-empty tab list.
        waitFor(() -> tabView.getVisibility() == View.VISIBLE && tabs(tabView).size() > 0);
        assertEquals(Arrays.asList("校园精选", "家庭教育"), tabs(tabView));

        RecyclerView list = activity.findViewById(R.id.recomm_list_rv);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("读书节好书推荐", "秋日校园摄影作品展"), rowTexts(list, R.id.recomm_item_title));

        // the main screen's pager lets the tab go and takes it back
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Attaching creates the fragment's view again, so the tab view is looked up anew rather
        // than reusing tabView, and the same two titles must be rebuilt.
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(Arrays.asList("校园精选", "家庭教育"), tabs(activity.findViewById(R.id.recom_tab_layout)));
    }

    @Test
    public void theListPagesByTwentyAndARowOpensItsDetail() throws Exception {
        // Adds 21 recommendations of type 3 with inputtime falling by 1 ms each. With the one
        // type-3 row already stored, that makes 22. Page 1 then holds the stored row plus inserts
        // 0 to 18 (20 rows), and page 2 holds inserts 19 and 20.
        for (int i = 0; i < 21; i++) {
            JsonObject rec = new JsonObject();
            rec.addProperty("id", 100 + i);
            rec.addProperty("typeId", 3);
            rec.addProperty("title", "教研 " + i);
            rec.addProperty("inputtime", String.valueOf(1700000000000L - i));
            server.store().insert("recommends", rec);
        }
        login("13800000001");
        RecomListFragment fragment = RecomListFragment.newInstance(3);
        AppCompatActivity activity = host(fragment);
        RecyclerView list = activity.findViewById(R.id.recomm_list_rv);
        // Exactly 20 rows means only the first page is shown.
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        ((RecommListView) fragment.getView()).OnLoadMore();
        // 20 rows plus the 2 rows of page 2 give 22, with the oldest insert, number 20, last at
        // index 21.
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        List<String> titles = rowTexts(list, R.id.recomm_item_title);
        assertEquals("低年级识字教学的三个小游戏", titles.get(0));
        assertEquals("教研 20", titles.get(21));

        // Row 0 is the recommendation already in the store, so its detail opens with id 4, not one
        // of the inserted ids 100 to 120.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecomDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra(RecomDetailActivity.RECOMM_ID, 0));
    }

    @Test
    public void withoutNetworkTheTabSaysSoAndShowsTheErrorTips() throws Exception {
        login("13900000001");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the fragment finds no connection on start. The toast and tips are
        // then checked straight after host, with no waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppCompatActivity activity = host(RecomFragment.newInstance());

        assertEquals(activity.getString(R.string.basic_no_net), ShadowToast.getTextOfLatestToast());
        BasicTipsView tipsView = activity.findViewById(R.id.recom_type_tipsview);
        assertEquals(View.VISIBLE, tipsView.getVisibility());
        // The tab layout must be gone or invisible while the error tips show.
        assertTrue(activity.findViewById(R.id.recom_tab_layout).getVisibility() != View.VISIBLE);
    }
}
