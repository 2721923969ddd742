/*
 * Runs the growth manual screens end to end against the test server's store, one role per login.
 * Every test goes through the routing screen, which starts the screen for the signed-in role. The
 * class-master test writes words into the current manual, then picks an earlier semester through a
 * result round trip. The parent test writes into the same manual. The leader on that same test
 * then finds the parent's submission reflected in grade and class counts, commit lists, reminders
 * and name search. Submissions are checked by reading the stored manual, not the screen.
 */
package net.allerex.school.growth;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.allerex.school.compoent_basic.data.db.BoxUtils;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.UserTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The growth manuals opened from their workbench menu by role; the class master writes
 * a pupil's words, the parent writes theirs and the self-evaluation, the leader follows the counts.
 */
public class GrowthTest extends UserTest {

    /** The workbench menu "CZ" opens the routing screen, which opens the role's screen. */
    private void open() {
        // Tapping the workbench entry brings up only the routing screen; each test then fetches
        // the role screen that it starts.
        tapMenu("CZ", "成长记录");
        started(GrowthActivity.class);
    }

    /** A tab of the student report, shown. */
    private static View tab(GrowthStudentActivity screen, int index) throws Exception {
        // The report's pager sits in the fragment hosted in growth_activity_fl, not in the
        // activity layout itself.
        Fragment report = screen.getSupportFragmentManager().findFragmentById(R.id.growth_activity_fl);
        ViewPager pager = report.getView().findViewById(R.id.growth_student_fragment_viewPager);
        pager.setCurrentItem(index);
        // Idling the main looper lets the pager create the chosen page's fragment before its view
        // is read.
        ShadowLooper.idleMainLooper();
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        // The hidden tips view is the sign that the tab has finished loading, so callers get a
        // filled page.
        waitFor(() -> tab.findViewById(R.id.growth_student_fragment_tipsView).getVisibility() == View.GONE);
        return tab;
    }

    /**
     * Looks up the stored manual of one student for one semester and takes the first match;
     * semester 2 is the current one in these tests.
     */
    private JsonObject manual(long student, long semester) {
        return server.store().where("growthManuals", m -> m.get("studentId").getAsLong() == student
                && m.get("semesterId").getAsLong() == semester).get(0);
    }

    /** The class master's class, a pupil's report, the master's words; earlier semesters. */
    @Test
    public void classMasterWritesAPupilsWords() throws Exception {
        signInAndLoadSchool("13800000001");
        open();
        GrowthTeacherActivity teacher = started(GrowthTeacherActivity.class).get();
        RecyclerView pupils = teacher.findViewById(R.id.growth_teacher_fragment_rv);
        View first = row(pupils, 0);
        // Three pupils, none submitted yet in the current semester.
        assertEquals(3, pupils.getAdapter().getItemCount());
        assertEquals("已提交 0 / 3 人", textOf(teacher.findViewById(R.id.growth_activity_fl), R.id.growth_teacher_fragment_tvCount));
        assertEquals("李小明", textOf(first, R.id.growth_commit_item_tvName));
        first.performClick();

        GrowthStudentActivity report = started(GrowthStudentActivity.class).get();
        assertEquals("李小明", ((BasicToolBar) report.findViewById(R.id.growth_activity_toolBar)).getTitle());
        View scores = tab(report, 0);
        // Tab 0 lists scores by course.
        assertEquals("语文", textOf(row(scores.findViewById(R.id.growth_stu_score_fragment_rv), 0), R.id.growth_score_item_tvCourse));
        View words = tab(report, 1);
        View commit = words.findViewById(R.id.growth_stu_comment_fragment_btnCommit);
        // On tab 1, the class master's words, the commit button is shown to this role.
        assertEquals(View.VISIBLE, commit.getVisibility());
        ((EditText) words.findViewById(R.id.growth_stu_comment_fragment_tvComment)).setText("积极发言，乐于助人。");
        commit.performClick();
        // The saved text is checked on the server's manual, not on screen.
        waitFor(() -> "积极发言，乐于助人。".equals(manual(201, 2).get("headTeacherComments").getAsString()));
        // the parent's words are the parent's to write
        assertEquals(View.GONE, tab(report, 2).findViewById(R.id.growth_stu_comment_fragment_btnCommit).getVisibility());

        ((BasicToolBar) teacher.findViewById(R.id.growth_activity_toolBar)).getMyToolBar().getRightTextView().performClick();
        // The toolbar's right text starts the semester picker for a result; the test builds that
        // picker from the recorded intent.
        ShadowActivity.IntentForResult pick = shadowOf(teacher).getNextStartedActivityForResult();
        GrowthSemesterActivity semesters = build(GrowthSemesterActivity.class, pick.intent);
        // Row 1 is the earlier semester; row 0 is the current one.
        View earlier = row(semesters.findViewById(R.id.growth_semester_activity_recyclerView), 1);
        assertEquals("2023-2024学年第二学期", ((TextView) earlier).getText().toString());
        earlier.performClick();
        // The picker's result is handed to the teacher screen by hand, using the code and intent
        // the picker set.
        shadowOf(teacher).receiveResult(pick.intent, shadowOf(semesters).getResultCode(), shadowOf(semesters).getResultIntent());
        assertEquals("2023-2024学年第二学期", ((BasicToolBar) teacher.findViewById(R.id.growth_activity_toolBar)).getTitle());
        // The earlier semester shows 1 of 3 where the current one showed 0 of 3, so the list
        // reloaded for the picked semester.
        waitFor(() -> "已提交 1 / 3 人".equals(textOf(teacher.findViewById(R.id.growth_activity_fl), R.id.growth_teacher_fragment_tvCount)));
    }

    /**
     * The parent writes the parent's words and the self-evaluation; the
     * leader's counts show the manual submitted.
     */
    @Test
    public void parentSubmitsAndLeaderFollowsTheCounts() throws Exception {
        signInAndLoadSchool("13900000001");
        open();
        // A parent login goes straight from the routing screen to the child's report.
        GrowthStudentActivity report = started(GrowthStudentActivity.class).get();
        View words = tab(report, 2);
        ((EditText) words.findViewById(R.id.growth_stu_comment_fragment_tvComment)).setText("希望你每天坚持阅读。");
        words.findViewById(R.id.growth_stu_comment_fragment_btnCommit).performClick();
        // The parent's text lands in parentsComments of the same manual the class master wrote
        // into.
        waitFor(() -> "希望你每天坚持阅读。".equals(manual(201, 2).get("parentsComments").getAsString()));

        View evaluation = tab(report, 3);
        RecyclerView projects = evaluation.findViewById(R.id.growth_stu_evaluation_fragment_rv);
        // Each of the three projects offers three options once loaded. Option 0 is picked for the
        // first two projects and option 1 for the third.
        for (int i = 0; i < 3; i++) {
            View project = row(projects, i);
            waitFor(() -> ((ViewGroup) project.findViewById(R.id.growth_evaluation_item_llStatus)).getChildCount() == 3);
            ((ViewGroup) project.findViewById(R.id.growth_evaluation_item_llStatus)).getChildAt(i == 2 ? 1 : 0).performClick();
        }
        evaluation.findViewById(R.id.growth_stu_evaluation_fragment_btnCommit).performClick();
        waitFor(() -> manual(201, 2).getAsJsonArray("evaluations").size() == 3);
        // The third project's choice of option 1 is stored with evaId 2.
        assertEquals(2, manual(201, 2).getAsJsonArray("evaluations").get(2).getAsJsonObject().get("evaId").getAsInt());

        // The leader (on a device of their own) sees the manual submitted, follows a
        // grade's lists and reminds
        BoxUtils.getInstance().getBoxStore().removeAllObjects();
        // With the local box store emptied just before, nothing cached from the parent's session
        // carries over into the leader's.
        signInAndLoadSchool("13800000004");
        open();
        GrowthLeaderActivity leader = started(GrowthLeaderActivity.class).get();
        BasicToolBar bar = leader.findViewById(R.id.growth_activity_toolBar);
        // The title starts on the current semester; the picker changes it and is put back to index
        // 0 so the counts below refer to the current semester.
        assertEquals("2024-2025学年第一学期", bar.getTitle());
        pick(leader.findViewById(R.id.growth_leader_fragment_dmSemester), 1);
        assertEquals("2023-2024学年第二学期", bar.getTitle());
        pick(leader.findViewById(R.id.growth_leader_fragment_dmSemester), 0);
        assertEquals("2024-2025学年第一学期", bar.getTitle());
        ExpandableListView grades = leader.findViewById(R.id.growth_leader_fragment_listView);
        waitFor(() -> grades.getExpandableListAdapter().getGroupCount() == 3);
        View grade1 = grades.getExpandableListAdapter().getGroupView(0, false, null, grades);
        // "1/5" for the first grade and "1/3" for its first class count the parent's manual as
        // submitted.
        assertEquals("1/5", textOf(grade1, R.id.growth_leader_group_tvCount));
        assertEquals("1/3", textOf(grades.getExpandableListAdapter().getChildView(0, 0, false, null, grades), R.id.growth_leader_child_tvCount));

        // Once group 0 is expanded and laid out, flat position 1 is that group's first child,
        // because position 0 is the group row itself.
        grades.expandGroup(0);
        ShadowLooper.idleMainLooper();
        // Screens recorded as started so far are cleared, so the next one read is the class screen
        // this click opens.
        shadowOf(app).clearNextStartedActivities();
        grades.performItemClick(null, 1, 0);
        GrowthTeacherActivity class1 = started(GrowthTeacherActivity.class).get();
        assertEquals("2024-2025学年第一学期", ((BasicToolBar) class1.findViewById(R.id.growth_activity_toolBar)).getTitle());
        // The class screen opened from the leader's list keeps the current semester and shows the
        // same 1 of 3.
        waitFor(() -> "已提交 1 / 3 人".equals(textOf(class1.findViewById(R.id.growth_activity_fl), R.id.growth_teacher_fragment_tvCount)));

        // Tapping a grade's count opens that grade's commit lists, with submitted pupils on page 0
        // and the rest on page 1.
        grade1.findViewById(R.id.growth_leader_group_tvCount).performClick();
        GrowthCommitActivity commits = started(GrowthCommitActivity.class).get();
        ViewPager pager = commits.findViewById(R.id.growth_commit_activity_viewPager);
        View done = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals("李小明", textOf(row(done.findViewById(R.id.growth_commit_fragment_rv), 0), R.id.growth_commit_item_tvName));
        pager.setCurrentItem(1);
        View undone = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        row(undone.findViewById(R.id.growth_commit_fragment_rv), 1);
        // The second tab's title carries the number not yet submitted.
        assertEquals("未提交(2)", ((TabLayout) commits.findViewById(R.id.growth_commit_activity_tabLayout)).getTabAt(1).getText().toString());
        View remind = undone.findViewById(R.id.growth_commit_fragment_tvNotify);
        assertEquals(View.VISIBLE, remind.getVisibility());
        remind.performClick();
        // The remind link hides itself once the reminder is sent.
        waitFor(() -> remind.getVisibility() == View.GONE);
        // Two messages carrying the module's flag are stored, as many as the pupils shown not
        // submitted.
        assertEquals(2, server.store().where("messages", m -> "CZ".equals(m.get("flag").getAsString())).size());

        // Cleared so the wait below sees only the screen the search starts.
        shadowOf(app).clearNextStartedActivities();
        ((EditText) leader.findViewById(R.id.growth_leader_fragment_etName)).setText("李小明");
        leader.findViewById(R.id.growth_leader_fragment_ivSearch).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // A full name matching one pupil opens that pupil's report directly.
        GrowthStudentActivity found = started(GrowthStudentActivity.class).get();
        assertEquals("李小明", ((BasicToolBar) found.findViewById(R.id.growth_activity_toolBar)).getTitle());
        // Tab 2 shows the parent's words written earlier in this test.
        assertEquals("希望你每天坚持阅读。", textOf(tab(found, 2), R.id.growth_stu_comment_fragment_tvComment));

        // A name that several pupils share opens the list of their manuals.
        ((EditText) leader.findViewById(R.id.growth_leader_fragment_etName)).setText("李小");
        leader.findViewById(R.id.growth_leader_fragment_ivSearch).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // A partial name opens the class-style list instead, passing the typed text as
        // student_name.
        assertEquals("李小", started(GrowthTeacherActivity.class).get().getIntent().getStringExtra("student_name"));
    }

    /** A teacher who is no class master and has no right to all manuals is told so. */
    @Test
    public void userWithoutGrowthRightIsTold() throws Exception {
        // Teacher 103 gets a roles array holding 1 before sign-in.
        server.store().find("teachers", "id", 103).add("roles", JsonParser.parseString("[1]"));
        signIn("13800000003");
        open();
        // With that role, the routing screen shows the no-permission toast rather than starting a
        // role screen.
        assertEquals(app.getString(R.string.basic_no_permission_module), ShadowToast.getTextOfLatestToast());
    }
}
