/*
 * Follows a teacher from the sign-in home into a sign type's statistics and across its three tabs.
 * The store is seeded with one all-day sign by teacher 102 dated today. The today tab's counts
 * lead to the signed and unsigned lists and then to one person's month. The history tab shows a
 * picked date's counts, the my-sign tab lists today's slots, and picking a department narrows
 * today's counts.
 */
package net.allerex.school.signin.staticstics;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.signin.R;
import net.allerex.school.signin.SigninRecordActivity;
import net.allerex.school.signin.SigninTestBase;
import net.allerex.school.signin.teacher.SignStatusInfoActivity;
import net.allerex.school.signin.teacher.SigninStatusFragment;
import net.allerex.school.signin.teacher.SigninTeacherActivity;
import net.allerex.school.signin.teacher.TeacherTabFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Statistics of a sign type: today, history by date, my slots, who signed, one person. */
public class SigninStatisticsActivityTest extends SigninTestBase {

    /**
     * Finds the TabLayout under a root view; the statistics screen and the status screen each hold
     * one.
     */
    private static TabLayout tabs(View root) {
        return find(root, TabLayout.class);
    }

    @Test
    public void teacherReadsStatistics() throws Exception {
        // 张伟 (102) signed the all-day attendance today
        JsonObject signed = new JsonObject();
        // Seeds one sign of config 1 by identity 102 dated today, so the all-day slot counts 1
        // signed against 3 unsigned.
        signed.addProperty("configId", 1);
        signed.addProperty("cardNo", "T0102");
        signed.addProperty("identityId", 102);
        signed.addProperty("identityType", "T");
        signed.addProperty("date", DateUtil.getToday());
        signed.addProperty("signTime", String.valueOf(System.currentTimeMillis()));
        signed.addProperty("flag", 1);
        signed.addProperty("state", 2);
        server.store().insert("signRecords", signed);

        SigninTeacherActivity home = open(TEACHER, SigninTeacherActivity.class);
        // Waits until the card number saved under signin_card_no is T0101 before entering the
        // statistics.
        waitFor(() -> "T0101".equals(AppSharPre.get(app, "signin_card_no", "")));
        GridView grid = fragment(home, TeacherTabFragment.class, 0).getView().findViewById(R.id.gv);
        rows(grid, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        SigninStatisticsActivity statistics = next(SigninStatisticsActivity.class);

        // The teacher's three tabs under "老师考勤签到"
        View root = statistics.getWindow().getDecorView();
        assertTrue(texts(root).contains("老师考勤签到"));
        TabLayout tabs = tabs(root);
        assertEquals(3, tabs.getTabCount());
        assertEquals("我的签到", tabs.getTabAt(2).getText());

        // Today's attendance slots of all departments' teachers
        View today = fragment(statistics, TodaySignTabFragment.class, 0).getView();
        ListView list = today.findViewById(R.id.lv);
        rows(list, 2);
        assertEquals("全天考勤(00:00-23:59)", textOf(row(list, 0), R.id.tv));
        assertTrue(texts(row(list, 0)).contains("已签 1人"));
        // Four teachers across all departments, one of them with the seeded sign, give 1 signed
        // and 3 unsigned.
        assertTrue(texts(row(list, 0)).contains("未签 3人"));

        // Who signed and who did not; the teacher on leave is marked
        tapRow(list, 0);
        SignStatusInfoActivity status = next(SignStatusInfoActivity.class);
        assertEquals("已签到(1)", tabs(status.getWindow().getDecorView()).getTabAt(0).getText());
        assertEquals("未签到(3)", tabs(status.getWindow().getDecorView()).getTabAt(1).getText());
        ListView unsigned = fragment(status, SigninStatusFragment.class, 1).getView().findViewById(R.id.sign_status_lv);
        rows(unsigned, 3);
        // The leave mark may arrive after the rows load, so the test waits for it on the third
        // unsigned row.
        waitFor(() -> texts(row(unsigned, 2)).contains("已请假"));
        assertEquals("赵强", textOf(row(unsigned, 2), R.id.tv_name));
        ListView signedList = fragment(status, SigninStatusFragment.class, 0).getView().findViewById(R.id.sign_status_lv);
        assertEquals("张伟", textOf(row(signedList, 0), R.id.tv_name));

        // One person's month: the all-day slot signed once
        tapRow(signedList, 0);
        SigninRecordActivity record = next(SigninRecordActivity.class);
        ListView slots = record.findViewById(R.id.record_lv);
        rows(slots, 2);
        assertEquals("张伟", textOf(record.getWindow().getDecorView(), R.id.sign_record_name));
        assertEquals("1次", textOf(row(slots, 0), R.id.sign_record_yes_num));

        // History of a chosen date: 2024-09-02 holds two signs of the all-day slot
        tabs.getTabAt(1).select();
        View history = fragment(statistics, HistorySignTabFragment.class, 0).getView();
        // the tab asks for today's counts first: that answer must not land after the chosen date's
        rows((ListView) history.findViewById(R.id.lv), 1);
        history.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 8 and day 2 pick 2024-09-02, the date the
        // row later hands on as sign_date.
        picker.updateDate(2024, 8, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView days = history.findViewById(R.id.lv);
        // The adapter can still be null here; the check waits until row 0 shows 2 signed for that
        // date instead of today's single sign.
        waitFor(() -> days.getAdapter() != null && texts(row(days, 0)).contains("已签 2人"));
        tapRow(days, 0);
        // Tapping the day's row starts a screen whose intent carries the chosen date; the test
        // reads that intent rather than the screen.
        Intent day = nextIntent();
        assertEquals("2024-09-02", day.getStringExtra("sign_date"));

        // My slots of today, to sign or make up
        tabs.getTabAt(2).select();
        ListView mine = fragment(statistics, MySignTabFragment.class, 0).getView().findViewById(R.id.lv);
        rows(mine, 2);
        // Row 0, the all-day slot, can be signed; row 1 can only be made up.
        assertEquals("签到", textOf(row(mine, 0), R.id.tv_sign));
        assertEquals("补签", textOf(row(mine, 1), R.id.tv_sign));

        // Today's counts of one department, 数学组 (张伟 alone)
        tabs.getTabAt(0).select();
        // Position 4 of the department picker is 数学组, whose only teacher 张伟 signed, so unsigned
        // drops to 0 while signed stays at 1.
        pick(today.findViewById(R.id.tv_choice_class), 4);
        waitFor(() -> texts(row(list, 0)).contains("未签 0人"));
        assertTrue(texts(row(list, 0)).contains("已签 1人"));
    }
}
