/*
 * Logs a user in, calls the recommend component's favourites action through CC, and checks that
 * the call succeeded and started RecomFavActivity. The started intent is then built into a real
 * activity, so its list loads from the server. Once rows appear, the titles must be exactly the
 * one favourite the server holds for that user.
 */
package allerex.school.net.component_recommend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.billy.cc.core.component.CC;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "my favourites" row of the person tab calls ComponentRecommend, which opens the
 * user's favourite recommendations.
 */
public class ComponentRecommendTest extends RecomTestBase {

    @Test
    public void myFavActionOpensTheFavouritesOfTheUser() throws Exception {
        login("13900000001");

        assertTrue(CC.obtainBuilder("ComponentRecommend").setActionName("get_reomm_my_fav").build().call().isSuccess());

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecomFavActivity.class.getName(), intent.getComponent().getClassName());
        RecomFavActivity activity = Robolectric.buildActivity(RecomFavActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recomm_list_rv);
        // Polls because the list is filled by an asynchronous request after setup returns.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("孩子写作业拖拉怎么办"), rowTexts(list, R.id.recomm_item_title));
    }
}
