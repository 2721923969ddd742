/*
 * Drives the moral scoring screen through the shared user test base. A scoring account signs in,
 * picks rules on the first page of the pager and submits from the toolbar. The fake server's store
 * is then read back to check the pupil's score and records. A second case signs in an account
 * without the right and checks the refusal.
 */
package net.allerex.school.morality;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.UserTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Moral scoring by rules, for those whose role may score. */
public class MoralityTest extends UserTest {

    /**
     * Scans the store's moral score rows for the one whose target is a student with this id and
     * returns its score. A student with no row counts as 100, so the first deduction is measured
     * from that base.
     */
    private static float moralScore(List<JsonObject> rows, long student) {
        for (JsonObject o : rows) {
            if (o.get("target").getAsString().equals("student") && o.get("targetId").getAsLong() == student) return o.get("score").getAsFloat();
        }
        return 100;
    }

    /** A rule's minus lowers the chosen pupil's moral score; a step past the rule's bound is refused. */
    @Test
    public void ruleMinusLowersAPupilsScore() throws Exception {
        MoralityActivity screen = openMenu("13800000004", "DY", MoralityActivity.class);
        // the pages are laid out once the right's answer shows the content
        android.support.v4.view.ViewPager pages = screen.findViewById(R.id.morality_vp);
        // The first page is a list view of the rules, and three rules must be loaded before row
        // views can be taken from its adapter.
        waitFor(() -> pages.getChildAt(0) != null && ((ListView) pages.getChildAt(0)).getCount() == 3);
        ListView rules = (ListView) pages.getChildAt(0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.morality_content).getVisibility());

        // Rows are built straight from the adapter rather than found on screen, and the minus
        // buttons are pressed on these built views.
        View lessonRule = rules.getAdapter().getView(0, null, rules);
        lessonRule.findViewById(R.id.morality_plus_minus_btnMinus).performClick();
        View lateRule = rules.getAdapter().getView(1, null, rules);
        // Three presses on a rule capped at two stop at -2 and show the cap tip, so this pupil
        // loses 1 + 2 = 3 points in total.
        for (int i = 0; i < 3; i++) lateRule.findViewById(R.id.morality_plus_minus_btnMinus).performClick();
        assertEquals("-2", textOf(lateRule, R.id.morality_plus_minus_tvNumber));
        assertEquals("最多扣2分", textOf(lateRule, R.id.morality_tips_tv));

        // The chosen pupil is read from the drop menu's hint, and their id is then looked up by
        // name in the store.
        String pupil = ((TextView) screen.findViewById(R.id.morality_dmStudent).findViewById(
                net.allerex.school.compoent_basic.R.id.basic_drop_menu_text)).getHint().toString();
        long student = server.store().find("students", "name", pupil).get("id").getAsLong();
        float before = moralScore(server.store().rows("moralScores"), student);
        ((BasicToolBar) screen.findViewById(R.id.morality_toolbar)).getMyToolBar().getRightTextView().performClick();
        waitFor(() -> screen.getString(R.string.morality_add_success).equals(ShadowToast.getTextOfLatestToast()));
        // The score must fall by exactly 3. One score record is stored per rule used, hence 2.
        assertEquals(before - 3, moralScore(server.store().rows("moralScores"), student), 0);
        assertEquals(2, server.store().where("scoreRecords", o -> o.get("targetId").getAsLong() == student).size());
    }

    /** Without the right to score, the screen says so and offers no scoring. */
    @Test
    public void teacherWithoutTheRightIsRefused() throws Exception {
        signIn("13800000001");
        // Opens the module through the component call directly, then takes the activity it
        // started.
        CC.obtainBuilder("ComponentMorality").setActionName("open_component").build().call();
        MoralityActivity screen = started(MoralityActivity.class).get();
        TextView tips = screen.findViewById(R.id.morality_tvTips);
        waitFor(() -> screen.getString(R.string.morality_no_permission).equals(tips.getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.morality_content).getVisibility());
    }
}
