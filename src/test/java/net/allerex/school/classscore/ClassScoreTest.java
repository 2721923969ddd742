/*
 * Tests the class-score screens reached through the BJ menu for three accounts, with all data
 * going through the seeded store. The score helper picks a type and a method on a class tab,
 * submits, and waits for exactly one new classScores row. The first test scores two classes,
 * switches grade and opens the grade's ranking. It then ranks by total for all dates and for a
 * picked date, and opens the top class. The second test inserts scores for today and yesterday and
 * checks the per-type totals, the scored item details and the ranking.
 */
package net.allerex.school.classscore;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.UserTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class-score menu opens the screen of the user's right; the moral-education director
 * scores classes, the leader ranks them, the class master reads the scores by type and in detail.
 */
public class ClassScoreTest extends UserTest {

    /** Scores the class of a tab: picks the type, then the method of that name, and submits. */
    private void score(Fragment tab, int type, String method) throws Exception {
        RadioGroup types = tab.getView().findViewById(R.id.classscore_fragment_rgType);
        RadioGroup methods = tab.getView().findViewById(R.id.classscore_fragment_rgMethod);
        // the first type comes checked and asks for its methods: that answer must not land after the picked type's
        waitFor(() -> types.getChildCount() == 3 && methods.getChildCount() > 0);
        // The type is chosen by its position in the group; the tests use only 0 and 1.
        types.getChildAt(type).performClick();
        // Waiting for the first method to match the picked type shows its method list has replaced
        // the default one. Type 0 starts with 课堂纪律好 and any other index is expected to start with
        // 教室整洁.
        waitFor(() -> methods.getChildCount() > 0 && ((RadioButton) methods.getChildAt(0)).getText().toString()
                .startsWith(type == 0 ? "课堂纪律好" : "教室整洁"));
        // Methods are matched by prefix, and every match is clicked; in a radio group the last
        // click is the one left checked.
        for (int i = 0; i < methods.getChildCount(); i++) {
            if (((RadioButton) methods.getChildAt(i)).getText().toString().startsWith(method)) methods.getChildAt(i).performClick();
        }
        // The row count is taken before submitting, so the wait can prove that one submit adds
        // exactly one row.
        int before = server.store().rows("classScores").size();
        tab.getView().findViewById(R.id.classscore_fragment_btnSubmit).performClick();
        waitFor(() -> server.store().rows("classScores").size() == before + 1);
    }

    /** The director scores two classes of grade one and turns to grade two; the leader's ranking of a date follows its totals. */
    @Test
    public void directorScoresAndLeaderRanks() throws Exception {
        // This account's screen holds two class tabs of the first grade and shows the commit
        // layout.
        ClassScoreZrActivity zr = openMenu("13800000005", "BJ", ClassScoreZrActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> tabs = zr.getSupportFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        assertEquals(View.VISIBLE, zr.findViewById(R.id.f_classscore_dyzr_layoutCommit).getVisibility());
        // Tab 0 is scored with type 1 and tab 1 with type 0, so the last stored row is tab 1's:
        // class 2, score 2, dated today.
        score(tabs.get(0), 1, "教室整洁");
        score(tabs.get(1), 0, "课堂纪律好");
        JsonObject last = server.store().rows("classScores").get(server.store().rows("classScores").size() - 1);
        assertEquals(LocalDate.now().toString(), last.get("scoretime").getAsString());
        assertEquals(2, last.get("classId").getAsInt());
        assertEquals(2, last.get("score").getAsInt());

        // The grade popup's item at position 1 selects the second grade, which has a single class
        // tab, 二年级(1)班, and one fragment.
        zr.findViewById(R.id.classscore_grade_layout).performClick();
        ListView grades = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        grades.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout classTabs = (TabLayout) ((ViewGroup) zr.findViewById(R.id.class_score_tabview)).getChildAt(0);
        assertEquals(1, classTabs.getTabCount());
        assertEquals("二年级(1)班", classTabs.getTabAt(0).getText().toString());
        List<Fragment> grade2 = zr.getSupportFragmentManager().getFragments();
        assertEquals(1, grade2.size());
        RadioGroup grade2Types = grade2.get(0).getView().findViewById(R.id.classscore_fragment_rgType);
        // Waiting for the new tab's types to load keeps its request from being left unfinished
        // when the ranking opens.
        waitFor(() -> grade2Types.getChildCount() == 3);
        zr.findViewById(R.id.classscore_ationbar_next).performClick();
        Intent ranking = nextIntent();
        assertEquals(ClassScoreRankActivity.class.getName(), ranking.getComponent().getClassName());
        // The grade id travels as a Serializable Long, so it is compared with 2L and not an int.
        assertEquals(2L, ranking.getSerializableExtra(ClassScoreRankActivity.EXTRA_GRADE_ID));
        ClassScoreRankActivity gradeRank = build(ClassScoreRankActivity.class, ranking);
        assertEquals("二年级", ((BasicDropDownMenu) gradeRank.findViewById(R.id.classscore_grade_sel)).getMenuText());

        // This account opens the ranking screen, where rows are expected in falling order of
        // total, 3 then 2.
        ClassScoreActivity rank = openMenu("13800000004", "BJ", ClassScoreActivity.class);
        RecyclerView list = rank.findViewById(R.id.classscore_rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("一年级(1)班", "一年级(2)班"), rowTexts(list, R.id.classscore_rank_item_name));
        assertEquals(Arrays.asList("3", "2"), rowTexts(list, R.id.classscore_rank_item_total));

        // the seeded scores of 2024-09-20 rank the other way round
        rank.findViewById(R.id.classscore_date_sel).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so updateDate(2024, 8, 20) is 20 September 2024, the date
        // of the seeded scores.
        picker.updateDate(2024, 8, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rowTexts(list, R.id.classscore_rank_item_name).equals(Arrays.asList("一年级(2)班", "一年级(1)班")));
        assertEquals(Arrays.asList("3", "2"), rowTexts(list, R.id.classscore_rank_item_total));

        // Tapping the top row, 一年级(2)班 on that date, opens its score view, which shows that date's
        // total of 3.
        list.getChildAt(0).performClick();
        ClassScoreBzrActivity bzr = started(ClassScoreBzrActivity.class).get();
        RecyclerView types = bzr.findViewById(R.id.classscore_rv);
        waitFor(() -> types.getAdapter() != null);
        assertEquals(Arrays.asList("一年级(2)班"), rowTexts(types, R.id.classscore_bzr_head_name));
        assertEquals(Arrays.asList("今日得分：3"), rowTexts(types, R.id.classscore_bzr_head_total));

        // all dates again: the ranking without a date
        rank.findViewById(R.id.classscore_date_sel).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button clears the date, and the order returns to the one seen before any
        // date was picked.
        waitFor(() -> rowTexts(list, R.id.classscore_rank_item_name).equals(Arrays.asList("一年级(1)班", "一年级(2)班")));
    }

    /** The class master sees today's and yesterday's points by type, the scored items and the grade ranking. */
    @Test
    public void classMasterReadsScoresDetailsAndRanking() throws Exception {
        String today = LocalDate.now().toString();
        String yesterday = LocalDate.now().minusDays(1).toString();
        // Both inserted rows give class 1 the same type and method with 2 points, one row dated
        // today and the other yesterday.
        server.store().insert("classScores", com.google.gson.JsonParser.parseString("{\"classId\":1,\"gradeId\":1,\"typeId\":1,\"methodId\":1,"
                + "\"score\":2,\"scoretime\":\"" + today + "\",\"userId\":105,\"inputTime\":\"" + today + " 09:10:00\"}").getAsJsonObject());
        server.store().insert("classScores", com.google.gson.JsonParser.parseString("{\"classId\":1,\"gradeId\":1,\"typeId\":1,\"methodId\":1,"
                + "\"score\":2,\"scoretime\":\"" + yesterday + "\",\"userId\":105,\"inputTime\":\"" + yesterday + " 09:10:00\"}").getAsJsonObject());
        ClassScoreBzrActivity bzr = openMenu("13800000001", "BJ", ClassScoreBzrActivity.class);
        RecyclerView list = bzr.findViewById(R.id.classscore_rv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("一年级(1)班"), rowTexts(list, R.id.classscore_bzr_head_name));
        // The head total counts only today's row (2). The per-type total of 6 shows that the type
        // rows count more than today's score.
        assertEquals(Arrays.asList("今日得分：2"), rowTexts(list, R.id.classscore_bzr_head_total));
        assertEquals(Arrays.asList("纪律", "卫生", "礼仪"), rowTexts(list, R.id.classscore_bzr_item_type));
        assertEquals(Arrays.asList("6", "0", "0"), rowTexts(list, R.id.classscore_bzr_item_total));
        // The main clock is moved on 200 ms so the progress bar's number has settled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("2", textOf(list.getChildAt(1), R.id.view_textprogressbar_num));

        // Tapping this type row opens the details, with one group whose first item is the inserted
        // method, 课堂纪律好.
        list.getChildAt(1).performClick();
        ClassScoreDetailsActivity details = started(ClassScoreDetailsActivity.class).get();
        ExpandableListView groups = details.findViewById(R.id.a_classscore_details_listView);
        waitFor(() -> groups.getExpandableListAdapter() != null);
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
        // The child view is built straight from the adapter, so the group does not need to be
        // expanded on screen.
        View item = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        assertEquals("课堂纪律好", textOf(item, R.id.classscore_details_child_method));

        ((BasicToolBar) bzr.findViewById(R.id.class_score_tb)).getMyToolBar().getRightTextView().performClick();
        Intent next = nextIntent();
        assertEquals(ClassScoreRankActivity.class.getName(), next.getComponent().getClassName());
        ClassScoreRankActivity rank = build(ClassScoreRankActivity.class, next);
        RecyclerView ranking = rank.findViewById(R.id.classscore_rv);
        waitFor(() -> ranking.getAdapter() != null && ranking.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("一年级(1)班", "一年级(2)班"), rowTexts(ranking, R.id.classscore_rank_item_name));
        // Only the presence of a total of 2 is checked, because the other totals depend on seeded
        // rows.
        assertTrue(rowTexts(ranking, R.id.classscore_rank_item_total).contains("2"));
    }
}
