package net.allerex.school.attendance;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.attendance.bean.Coursetable;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.UserTest;
import net.allerex.school.module.workbeach.WorkMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** ATT-0..4: attendance records from the workbench, a push, a state change and a lesson's marking. */
public class AttendanceTest extends UserTest {

    private AttendanceActivity open() throws Exception {
        signIn("13800000001");
        loadSchool();
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("KQ"));
        return started(AttendanceActivity.class).get();
    }

    /** Taps a row of the item popup shown last (ItemSelectPopupWindow). */
    private static void popupItem(int position) {
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** A row of a list, laid out as on a screen. */
    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }

    /** ATT-0..2: the list shows the records, a push reloads it, the class filters it, a tap changes a state. */
    @Test
    public void recordsShowFilterAndChangeState() throws Exception {
        AttendanceActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.attendance_fragment_recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("李小明", row(list, 0, R.id.attendance_list_item_tvName));
        assertEquals("迟到", row(list, 0, R.id.attendance_list_item_tvState));

        // a record stored meanwhile shows when a push for the module comes in while it is open
        JsonObject added = new JsonObject();
        added.addProperty("studentId", 203);
        added.addProperty("classId", 1);
        added.addProperty("course", "数学");
        added.addProperty("section", "2");
        added.addProperty("attDate", "2024-09-02");
        added.addProperty("state", "早退");
        server.store().insert("attendances", added);
        WorkBeachEntity menu = MenusService.getInstance().getMenusByFlag("KQ");
        CC.obtainBuilder("ComponentAttendance").setActionName("push_flag").addParam("open_model", menu)
                .addParam("push_role_type", "T").addParam("push_title", "考勤").build().call();
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        pick(screen.findViewById(R.id.attendance_fragment_dmClass), 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("刘洋", row(list, 0, R.id.attendance_list_item_tvName));

        item(list, 0).performClick();
        popupItem(0);
        waitFor(() -> "出勤".equals(row(list, 0, R.id.attendance_list_item_tvState)));
        assertEquals("出勤", server.store().find("attendances", "id", 3).get("state").getAsString());
    }

    /** ATT-3, ATT-4: a lesson of the day picked from the timetable, one pupil marked absent, the list shows it. */
    @Test
    public void lessonOfTheDayMarksAPupilAbsent() throws Exception {
        AttendanceActivity screen = open();
        BasicToolBar toolBar = screen.findViewById(R.id.attendance_activity_toolBar);
        toolBar.getMyToolBar().getRightTextView().performClick();
        Intent toCurriculum = shadowOf(app).getNextStartedActivity();
        AttendanceCurriculumActivity curriculum = Robolectric.buildActivity(AttendanceCurriculumActivity.class, toCurriculum).setup().get();
        RecyclerView lessons = curriculum.findViewById(R.id.attendance_curriculum_rv);
        waitFor(() -> lessons.getAdapter() != null);
        // a weekday: the seeded lessons run Monday to Friday
        java.util.Date day = new java.util.Date();
        while (DateUtil.getWeek(day) > 5) {
            curriculum.findViewById(R.id.attendance_curriculum_ivLeft).performClick();
            day = new java.util.Date(day.getTime() - 86400000L);
        }
        String date = DateUtil.parseToString(day, "yyyy-MM-dd");
        View lesson = null;
        for (int i = 0; i < lessons.getAdapter().getItemCount(); i++) {
            Object tag = item(lessons, i).getTag();
            if (tag instanceof Coursetable && ((Coursetable) tag).getClassid() == 1) lesson = item(lessons, i);
        }
        assertNotNull(lesson);
        Coursetable course = (Coursetable) lesson.getTag();
        lesson.performClick();
        Intent toPublish = shadowOf(app).getNextStartedActivity();
        assertEquals(date, toPublish.getStringExtra(AttendancePublishActivity.Companion.getEXTRA_KEY_DATE()));
        AttendancePublishActivity publish = Robolectric.buildActivity(AttendancePublishActivity.class, toPublish).setup().get();
        RecyclerView pupils = publish.findViewById(R.id.attendance_publish_activity_rv);
        assertEquals(3, pupils.getAdapter().getItemCount());
        String pupil = row(pupils, 0, R.id.attendance_list_item_choose_stu_tvName);
        View mark = ((BasicToolBar) publish.findViewById(R.id.attendance_publish_activity_toolBar)).getMyToolBar().getRightTextView();
        mark.performClick();
        assertEquals(publish.getString(R.string.basic_select_student), ShadowToast.getTextOfLatestToast());
        item(pupils, 0).performClick();
        mark.performClick();
        ShadowLooper.idleMainLooper();
        popupItem(3);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        List<JsonObject> stored = server.store().where("attendances", a -> a.get("attDate").getAsString().equals(date));
        assertEquals(1, stored.size());
        assertEquals("缺勤", stored.get(0).get("state").getAsString());
        assertEquals(pupil, server.store().find("students", "id", stored.get(0).get("studentId").getAsLong()).get("name").getAsString());
        assertEquals(course.getSection(), stored.get(0).get("section").getAsString());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        shadowOf(curriculum).receiveResult(toPublish, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(curriculum).getResultCode());
        shadowOf(screen).receiveResult(toCurriculum, Activity.RESULT_OK, null);
        RecyclerView list = screen.findViewById(R.id.attendance_fragment_recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 4 && "缺勤".equals(row(list, 0, R.id.attendance_list_item_tvState)));
        assertEquals(date, row(list, 0, R.id.attendance_list_item_tvDate));
    }
}
