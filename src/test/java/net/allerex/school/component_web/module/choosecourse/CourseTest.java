/*
 * Walks the course-choice features through the web menu for different roles and checks what the
 * native screens show and what the fake server stores. choose() opens the menu page, tells it the
 * role through the page bridge and taps a row of the right-hand popup, after which the test picks
 * up the activity that row started. Sign-ins and attendance are read back from the server's
 * teacherSigns and studentSigns rows for today's date, and lists are read through their adapters
 * with cells() and rowTexts().
 */
package net.allerex.school.component_web.module.choosecourse;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.service.StudentService;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.UserTest;
import net.allerex.school.component_user.data.entity.UserInfoBean;
import net.allerex.school.component_user.module.im.IMDetailActivity;
import net.allerex.school.component_web.R;
import net.allerex.school.component_web.WebPagesTest;
import net.allerex.school.component_web.module.choosecourse.performance.MyPerformanceActivity;
import net.allerex.school.component_web.module.choosecourse.schedule.ScheduleActivity;
import net.allerex.school.component_web.module.choosecourse.signin.AttendanceSignActivity;
import net.allerex.school.component_web.module.choosecourse.signin.HistoricalRecordActivity;
import net.allerex.school.component_web.module.choosecourse.signin.MyAttendanceActivity;
import net.allerex.school.component_web.module.choosecourse.signin.StuHistoryFragment;
import net.allerex.school.component_web.module.choosecourse.signin.StudentAttendanceForHeadTeacherActivity;
import net.allerex.school.component_web.module.choosecourse.signin.StudentAttendanceHistoryActivity;
import net.allerex.school.component_web.module.choosecourse.signin.TeacherHistoryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The course-choice page's role menu, the community course timetable, a teacher's
 * sign-in for the current session and the pupils' attendance, the histories, "my" attendance and
 * performance.
 */
public class CourseTest extends UserTest {

    /** Opens the course-choice menu as the page's role and taps the row that reads choice. */
    private ChooseWebActivity choose(String role, String choice) throws Exception {
        // tapMenu("XKST") opens the course-choice page, so a user must already be signed in.
        tapMenu("XKST");
        ChooseWebActivity page = started(ChooseWebActivity.class).get();
        // The role is set before the right button is tapped, so the popup offers that role's rows,
        // which menu() then looks up by text.
        WebPagesTest.bridge(page).putRole(role);
        WebPagesTest.toolbar(page).getMyToolBar().getRightTextView().performClick();
        WebPagesTest.menu(choice);
        return page;
    }

    /**
     * Each cell's text is read from a view the adapter builds fresh for its position, so laid-out
     * children are not needed. A missing adapter gives an empty list.
     */
    private static List<String> cells(GridView grid, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            texts.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static RecyclerView list(Fragment history) {
        // Both history fragments keep their list under R.id.signin_stu_rv; the fragment's view
        // must already exist.
        return history.getView().findViewById(R.id.signin_stu_rv);
    }

    /**
     * Only rows for this student dated today by DateUtil.getCurrentDate() count, so earlier seeded
     * rows are left out.
     */
    private List<JsonObject> attendance(long student) {
        return server.store().where("studentSigns", a -> a.get("studentId").getAsLong() == student
                && a.get("signDate").getAsString().equals(DateUtil.getCurrentDate()));
    }

    /**
     * The course's teacher signs in for today's session, marks one pupil
     * truant, and that pupil's parent sees it in "my attendance".
     */
    @Test
    public void teacherSignsInAndMarksPupilAbsent() throws Exception {
        // The same account then reaches the sign-in screen through role S.
        signInAndLoadSchool("13800000002");
        choose("S", "考勤签到");
        AttendanceSignActivity sign = started(AttendanceSignActivity.class).get();
        // Both the sign button and the course name must be present, since the screen fills in
        // after loading.
        waitFor(() -> sign.findViewById(R.id.web_sign_btn) != null
                && "机器人选修课".equals(textOf(sign, R.id.tv_sign_type)));
        assertEquals("(一年级)", textOf(sign, R.id.tv_grade));
        // Signing in closes the screen, stores one teacherSigns row for today and gives the pupil
        // with id 201 signFlag "1".
        tap(sign.findViewById(R.id.web_sign_btn));
        waitFor(sign::isFinishing);
        assertEquals(1, server.store().where("teacherSigns", t -> t.get("signDate").getAsString().equals(DateUtil.getCurrentDate())).size());
        assertEquals("1", attendance(201).get(0).get("signFlag").getAsString());

        // Opened again, the screen shows the signed-in state and a grid of the session's three
        // pupils.
        AttendanceSignActivity signed = started(AttendanceSignActivity.class).get();
        waitFor(() -> signed.findViewById(R.id.sign_status) != null);
        assertEquals("已签到", textOf(signed, R.id.sign_status));
        GridView grid = signed.findViewById(R.id.gv);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        List<String> pupils = cells(grid, R.id.tv_name);
        assertEquals(Arrays.asList("李小明", "张小军", "吴迪"), pupils);
        int pupil = pupils.indexOf("李小明");
        // The pupil's position in the name list is used both to build its view and as the click
        // position.
        grid.performItemClick(grid.getAdapter().getView(pupil, null, grid), pupil, pupil);
        tap(signed.findViewById(R.id.btn_ok));
        // Confirming the selection shows the attendance-type dialog fragment under the tag
        // StudentAttendanceFragment.
        DialogFragment types = (DialogFragment) signed.getSupportFragmentManager().findFragmentByTag("StudentAttendanceFragment");
        ListView typeList = types.getView().findViewById(R.id.lv);
        // Choosing row index 5 must change the selected pupil's signFlag from "1" to "6".
        typeList.performItemClick(typeList.getAdapter().getView(5, null, typeList), 5, 5);
        waitFor(() -> "6".equals(attendance(201).get(0).get("signFlag").getAsString()));
        // The unselected pupil with id 203 keeps "1".
        assertEquals("1", attendance(203).get(0).get("signFlag").getAsString());
        // Only the marked pupil's status changes in the grid, and the publish toast follows.
        waitFor(() -> cells(grid, R.id.tv_status).equals(Arrays.asList("旷课", "正常", "正常")));
        assertEquals("发布考勤成功", ShadowToast.getTextOfLatestToast());

        // A parent account (role P) sees three records, the newest first and dated today.
        signInAndLoadSchool("13900000001");
        choose("P", "我的考勤");
        MyAttendanceActivity mine = started(MyAttendanceActivity.class).get();
        RecyclerView records = mine.findViewById(R.id.my_attr_rv);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("旷课", "正常", "正常"), rowTexts(records, R.id.web_item_status));
        assertEquals(DateUtil.getCurrentDate(), rowTexts(records, R.id.web_item_date).get(0));
        assertEquals("我的考勤", ((BasicToolBar) mine.findViewById(R.id.signin_my_att)).getTitle());
    }

    /** The teacher's history filters sign-ins by status; a session lists its pupils. */
    @Test
    public void historyFiltersByStatus() throws Exception {
        // The history opens from the sign-in screen's right button.
        signInAndLoadSchool("13800000002");
        choose("S", "考勤签到");
        AttendanceSignActivity sign = started(AttendanceSignActivity.class).get();
        ((BasicToolBar) sign.findViewById(R.id.signin_toolbar)).getMyToolBar().getRightTextView().performClick();
        HistoricalRecordActivity history = started(HistoricalRecordActivity.class).get();
        TeacherHistoryFragment teachers = fragment(history, TeacherHistoryFragment.class);
        waitFor(() -> list(teachers).getAdapter() != null);
        // Unfiltered, both seeded sign-ins are listed, the later one first.
        assertEquals(Arrays.asList("2024-09-03 15:41:00", "2024-09-02 15:25:00"), rowTexts(list(teachers), R.id.web_item_date));
        BasicDropDownMenu status = teachers.getView().findViewById(R.id.signin_choose_sigin_status);
        // Status row 1 leaves the later sign-in, shown with the abnormal status text; row 2 leaves
        // the earlier one.
        pick(status, 1);
        waitFor(() -> rowTexts(list(teachers), R.id.web_item_date).equals(Arrays.asList("2024-09-03 15:41:00")));
        assertEquals("异常", rowTexts(list(teachers), R.id.web_item_status).get(0));
        pick(status, 2);
        waitFor(() -> rowTexts(list(teachers), R.id.web_item_date).equals(Arrays.asList("2024-09-02 15:25:00")));

        StuHistoryFragment pupils = fragment(history, StuHistoryFragment.class);
        waitFor(() -> list(pupils).getAdapter() != null && list(pupils).getAdapter().getItemCount() == 2);
        // Each session row sums its pupils: three in total, with zero and one abnormal.
        assertEquals(Arrays.asList("共3人，异常0人", "共3人，异常1人"), rowTexts(list(pupils), R.id.web_item_status));
        // Clicking the second row opens that session, where one of the three pupils is late.
        list(pupils).getChildAt(1).performClick();
        StudentAttendanceHistoryActivity session = started(StudentAttendanceHistoryActivity.class).get();
        GridView grid = session.findViewById(R.id.gv);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("正常", "正常", "迟到"), cells(grid, R.id.tv_status));
    }

    /** A leader with the right to see all attendance sees every teacher's sign-in. */
    @Test
    public void leaderSeesAllSignIns() throws Exception {
        // An account with role M reaches the teacher history straight from the sign-in row.
        signInAndLoadSchool("13800000004");
        choose("M", "考勤签到");
        AttendanceSignActivity all = started(AttendanceSignActivity.class).get();
        TeacherHistoryFragment teachers = fragment(all, TeacherHistoryFragment.class);
        waitFor(() -> list(teachers).getAdapter() != null);
        // Both sign-ins belong to the same teacher, and both are listed for the leader.
        assertEquals(Arrays.asList("张伟", "张伟"), rowTexts(list(teachers), R.id.web_item_detail));
    }

    /** A head teacher sees the sessions of the class and finds a pupil's attendance by name. */
    @Test
    public void headTeacherFindsPupil() throws Exception {
        // Role Z opens the head teacher's pupil list, where the two sessions load before
        // searching.
        signInAndLoadSchool("13800000001");
        choose("Z", "学生考勤");
        StudentAttendanceForHeadTeacherActivity head = started(StudentAttendanceForHeadTeacherActivity.class).get();
        StuHistoryFragment pupils = fragment(head, StuHistoryFragment.class);
        waitFor(() -> list(pupils).getAdapter() != null && list(pupils).getAdapter().getItemCount() == 2);
        ((EditText) pupils.getView().findViewById(R.id.et_search_name)).setText("吴迪");
        // The search opens MyAttendanceActivity for the typed name, with a title built from that
        // name and the pupil's two records.
        pupils.getView().findViewById(R.id.iv_search).performClick();
        MyAttendanceActivity found = started(MyAttendanceActivity.class).get();
        assertEquals("吴迪的考勤", ((BasicToolBar) found.findViewById(R.id.signin_my_att)).getTitle());
        RecyclerView records = found.findViewById(R.id.my_attr_rv);
        waitFor(() -> records.getAdapter() != null);
        assertEquals(Arrays.asList("正常", "迟到"), rowTexts(records, R.id.web_item_status));
    }

    /** A pupil's timetable and performance; the page opens a named pupil's performance. */
    @Test
    public void timetableAndPerformance() throws Exception {
        // The performance row is inserted before signing in so it exists when the performance
        // screen loads it.
        JsonObject noted = new JsonObject();
        noted.addProperty("stuId", 201);
        noted.addProperty("classId", 1);
        noted.addProperty("communityId", 3);
        noted.addProperty("performanceStatusId", 1);
        noted.addProperty("content", "机器人搭建又快又好");
        noted.addProperty("publisherId", 102);
        noted.addProperty("inputTime", 1726800000000L);
        server.store().insert("performances", noted);
        signInAndLoadSchool("13900000001");
        choose("P", "我的课表");
        ScheduleActivity timetable = started(ScheduleActivity.class).get();
        LinearLayout monday = timetable.findViewById(R.id.week1);
        // Monday's column is ready once it has three children; the course entry is the third.
        waitFor(() -> monday.getChildCount() == 3);
        assertEquals("机器人选修课", textOf(monday.getChildAt(2), R.id.title));
        assertEquals("(张伟)", textOf(monday.getChildAt(2), R.id.classname));
        ((BasicToolBar) timetable.findViewById(R.id.schedule_tb)).getMyToolBar().getRightTextView().performClick();
        started(MyAttendanceActivity.class);

        // The page is kept because its bridge is used below to open a named pupil's performance.
        ChooseWebActivity page = choose("P", "我的表现");
        MyPerformanceActivity mine = started(MyPerformanceActivity.class).get();
        RecyclerView records = mine.findViewById(R.id.preformance_ListView);
        waitFor(() -> records.getAdapter() != null);
        assertEquals(Arrays.asList("机器人搭建又快又好"), rowTexts(records, R.id.web_item_detail));
        assertEquals(Arrays.asList("机器人选修课"), rowTexts(records, R.id.web_item_title));

        // The bridge passes a pupil id and name; the new screen's title is built from the name.
        WebPagesTest.bridge(page).goToMyPerformanceActivity("201", "李小明");
        MyPerformanceActivity named = started(MyPerformanceActivity.class).get();
        assertEquals("李小明的表现", ((BasicToolBar) named.findViewById(R.id.my_per_tb)).getTitle());
    }

    /** The course page opens the chat card of a contact it names. */
    @Test
    public void pageOpensContact() throws Exception {
        signInAndLoadSchool("13800000001");
        // The contact with login id 204 must be loaded locally before the page asks for it.
        waitFor(() -> StudentService.getInstance().getStudent4LoginId(204) != null);
        tapMenu("XKST");
        ChooseWebActivity page = started(ChooseWebActivity.class).get();
        WebPagesTest.bridge(page).toContact("204");
        IMDetailActivity card = started(IMDetailActivity.class).get();
        // The chat card receives the contact as a UserInfoBean under the user_bean extra.
        assertEquals("刘洋", ((UserInfoBean) card.getIntent().getSerializableExtra("user_bean")).getName());
    }
}
