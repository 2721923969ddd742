/*
 * Drives the sign-in module through Robolectric as each role would meet it. A teacher lands on
 * SigninTeacherActivity with a teacher tab and a student tab, a pupil lands on
 * SigninStudentActivity, and a leader sees only an approval entry. Each grid is read back through
 * its adapter's SigninRightEntity items. Each click is checked by the Intent it starts: statistics
 * receive the tapped entity as "rightBean" and an "isTeacher" flag whose value depends on the tab.
 * The push test hands PushResultBroadcast a bundle shaped like a JPush notification and checks
 * that its title reaches the opened screen.
 */
package net.allerex.school.signin.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.push.PushResultBroadcast;
import net.allerex.school.signin.R;
import net.allerex.school.signin.SigninApproveActivity;
import net.allerex.school.signin.SigninTestBase;
import net.allerex.school.signin.data.entity.SigninRightEntity;
import net.allerex.school.signin.staticstics.SigninStatisticsActivity;
import net.allerex.school.signin.student.SigninStudentActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module's homes by role, the teacher's two tabs, a push. */
public class SigninTeacherActivityTest extends SigninTestBase {

    /**
     * A teacher opens sign-in from the workbench: two tabs; the teacher tab lists the
     * teacher's sign types, stores the teacher's card, shows today's totals and opens statistics and
     * "my sign-in".
     */
    @Test
    public void teacherSeesBothTabs() throws Exception {
        SigninTeacherActivity home = open(TEACHER, SigninTeacherActivity.class);
        assertEquals("签到", ((net.allerex.school.compoent_basic.view.BasicToolBar) home.findViewById(R.id.sigin_teacher_toolbar)).getTitle());
        TeacherTabFragment teacherTab = fragment(home, TeacherTabFragment.class, 0);
        // The card number is checked under "signin_card_no" through waitFor, so the test does not
        // depend on when the tab writes it. "T0101" has to match the signed-in teacher.
        waitFor(() -> "T0101".equals(AppSharPre.get(app, "signin_card_no", "")));
        GridView grid = teacherTab.getView().findViewById(R.id.gv);
        rows(grid, 5);
        // The expected names follow the adapter's order, so this pins both which five sign types
        // the teacher gets and their sequence.
        assertEquals("[考勤签到, 会议签到, 食堂签到, 值日签到, 全天候签到]", String.valueOf(names(grid)));
        // today's teachers of attendance in the teacher's departments: 101 and 105 (教务处)
        waitFor(() -> texts(teacherTab.getView().findViewById(R.id.sign_teacher)).contains("未签 2"));
        assertTrue(texts(teacherTab.getView().findViewById(R.id.roundProgressBar_rb1)).contains("考勤签到率"));

        // Position 1 is the second entry, and the statistics Intent must carry that entity with
        // type 1. A change in the grid's order therefore fails here.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent statistics = nextIntent();
        assertEquals(SigninStatisticsActivity.class.getName(), statistics.getComponent().getClassName());
        assertEquals(1, ((SigninRightEntity) statistics.getSerializableExtra("rightBean")).getType());
        assertTrue(statistics.getBooleanExtra("isTeacher", false));

        // The "my sign" radio button is clicked before its row, in the order a user follows to
        // reach the teacher's own record.
        teacherTab.getView().findViewById(R.id.rb_my_sign).performClick();
        teacherTab.getView().findViewById(R.id.ll_mySign_click).performClick();
        assertEquals("考勤签到", ((SigninRightEntity) started(SigninMySignActivity.class).get().getIntent()
                .getSerializableExtra("rightBean")).getName());

        // The student tab shows today's pupils of the teacher's classes
        StudentTabFragment studentTab = fragment(home, StudentTabFragment.class, 0);
        GridView studentGrid = studentTab.getView().findViewById(R.id.gv);
        // The student tab offers a single sign type, against five on the teacher tab.
        rows(studentGrid, 1);
        assertEquals("[考勤签到]", String.valueOf(names(studentGrid)));
        waitFor(() -> texts(studentTab.getView().findViewById(R.id.sign_my)).contains("未签 4"));
        studentGrid.performItemClick(studentGrid.getChildAt(0), 0, 0);
        // The same statistics screen opens from this tab with "isTeacher" false. The default of
        // true makes the assertion fail if the extra is missing.
        assertFalse(nextIntent().getBooleanExtra("isTeacher", true));
    }

    /** A pupil gets the student screen; a leader's approval entry opens approval. */
    @Test
    public void pupilGetsStudentScreenAndLeaderApproves() throws Exception {
        // The pupil's role is expected to land on SigninStudentActivity, not on the teacher
        // screen.
        open(PUPIL, SigninStudentActivity.class);

        SigninTeacherActivity home = open(LEADER, SigninTeacherActivity.class);
        GridView grid = fragment(home, TeacherTabFragment.class, 0).getView().findViewById(R.id.gv);
        // A leader's teacher tab holds one entry, the approval one. Tapping position 0 must start
        // SigninApproveActivity rather than statistics.
        rows(grid, 1);
        assertEquals("签到审批", names(grid).get(0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(SigninApproveActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** A tapped sign-in push opens the teacher screen with the push's data. */
    @Test
    public void pushOpensTeacherScreen() throws Exception {
        signInAndLoadSchool(TEACHER);
        // Activities started while signing in are dropped so that next(...) below can only find
        // the one started by the broadcast.
        shadowOf(app).clearNextStartedActivities();
        Bundle push = new Bundle();
        push.putString("cn.jpush.android.TITLE", "签到提醒");
        // The extra is JSON text holding serviceCode, roleType and id. The test expects this
        // combination to open the teacher screen.
        push.putString("cn.jpush.android.EXTRA", "{\"serviceCode\":\"QD\",\"roleType\":\"T\",\"id\":1}");
        // The broadcast's onReceive is called directly with the application context, so no
        // receiver registration is involved.
        new PushResultBroadcast().onReceive(app, new Intent().putExtra("push_result", push).putExtra("push_back_home", true));
        SigninTeacherActivity home = next(SigninTeacherActivity.class);
        // The opened screen receives a Serializable map under "push_data_flag", and the bundle's
        // title reappears in it as "push_title".
        Map<?, ?> data = (Map<?, ?>) home.getIntent().getSerializableExtra("push_data_flag");
        assertEquals("签到提醒", data.get("push_title"));
    }

    /**
     * Reads names from the adapter rather than from laid-out child views, so every item is covered
     * even if the grid has not laid them all out.
     */
    private static java.util.List<String> names(GridView grid) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((SigninRightEntity) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }
}
