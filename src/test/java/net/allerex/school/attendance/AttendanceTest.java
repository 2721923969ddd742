/*
 * Drives the attendance screens against the seeded store, waiting with waitFor because each load
 * answers asynchronously. One test reads the list, adds a record straight into the store and sends
 * a push so the list reloads, filters by class and changes a state on both screen and store. The
 * other goes from the toolbar to the timetable, steps back to a Sunday, picks a lesson of class 1
 * and marks its first pupil. It then checks the stored record and passes the activity results back
 * by hand until the list shows the new entry.
 */
package net.allerex.school.attendance;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.attendance.bean.Coursetable;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.UserTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Attendance records from the workbench, a push, a state change and a lesson's marking. */
public class AttendanceTest extends UserTest {

    /** The list shows the records, a push reloads it, the class filters it, a tap changes a state. */
    @Test
    public void recordsShowFilterAndChangeState() throws Exception {
        // For this account the list starts with three seeded records, and the first row is
        // expected to be 李小明 with state 迟到.
        AttendanceActivity screen = openMenu("13800000001", "KQ", AttendanceActivity.class);
        RecyclerView list = screen.findViewById(R.id.attendance_fragment_recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("李小明", rowText(list, 0, R.id.attendance_list_item_tvName));
        assertEquals("迟到", rowText(list, 0, R.id.attendance_list_item_tvState));

        // a record stored meanwhile shows when a push for the module comes in while it is open
        JsonObject added = new JsonObject();
        added.addProperty("studentId", 203);
        added.addProperty("classId", 1);
        added.addProperty("course", "数学");
        added.addProperty("section", "2");
        added.addProperty("attDate", "2024-09-02");
        added.addProperty("state", "早退");
        // Writing to the store changes nothing on screen by itself; only the push that follows
        // makes the open list load again, which is why the count goes from 3 to 4.
        server.store().insert("attendances", added);
        pushToComponent("ComponentAttendance", "KQ", "T", "考勤");
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // Picking entry 2 of the class drop-down narrows the list to a single record, the one for
        // 刘洋.
        pick(screen.findViewById(R.id.attendance_fragment_dmClass), 2);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("刘洋", rowText(list, 0, R.id.attendance_list_item_tvName));

        // Tapping the row opens a popup of states whose row 0 is expected to set 出勤; the store
        // check afterwards assumes the filtered record is the one with id 3.
        row(list, 0).performClick();
        tapPopupRow(0);
        waitFor(() -> "出勤".equals(rowText(list, 0, R.id.attendance_list_item_tvState)));
        assertEquals("出勤", server.store().find("attendances", "id", 3).get("state").getAsString());
    }

    /** A lesson of the day picked from the timetable, one pupil marked absent, the list shows it. */
    @Test
    public void lessonOfTheDayMarksAPupilAbsent() throws Exception {
        AttendanceActivity screen = openMenu("13800000001", "KQ", AttendanceActivity.class);
        BasicToolBar toolBar = screen.findViewById(R.id.attendance_activity_toolBar);
        // The toolbar's right text opens the timetable, whose intent is then built into its own
        // activity.
        toolBar.getMyToolBar().getRightTextView().performClick();
        AttendanceCurriculumActivity curriculum = build(AttendanceCurriculumActivity.class, nextIntent());
        RecyclerView lessons = curriculum.findViewById(R.id.attendance_curriculum_rv);
        waitFor(() -> lessons.getAdapter() != null);
        // a Sunday (Date.day 0), when the teacher has a lesson of her own class
        java.util.Date day = new java.util.Date();
        // Each press of the left arrow moves the timetable back one day, and day moves back
        // 86400000 ms (one day) with it, so both stay on the same date. Taking getWeek as 7 for
        // Sunday, a Wednesday start (3) steps to 2, 1, then 7, which is three presses.
        while (DateUtil.getWeek(day) != 7) {
            curriculum.findViewById(R.id.attendance_curriculum_ivLeft).performClick();
            day = new java.util.Date(day.getTime() - 86400000L);
        }
        String date = DateUtil.parseToString(day, "yyyy-MM-dd");
        View lesson = null;
        // Every row is scanned, and only rows tagged with a Coursetable of class 1 count; if there
        // are several, the last one found is kept.
        for (int i = 0; i < lessons.getAdapter().getItemCount(); i++) {
            Object tag = row(lessons, i).getTag();
            if (tag instanceof Coursetable && ((Coursetable) tag).getClassid() == 1) lesson = row(lessons, i);
        }
        assertNotNull(lesson);
        Coursetable course = (Coursetable) lesson.getTag();
        lesson.performClick();
        Intent toPublish = nextIntent();
        // The date passed to the marking screen must equal the date the loop reached, which shows
        // that the screen and the loop moved together.
        assertEquals(date, toPublish.getStringExtra(AttendancePublishActivity.Companion.getEXTRA_KEY_DATE()));
        AttendancePublishActivity publish = build(AttendancePublishActivity.class, toPublish);
        RecyclerView pupils = publish.findViewById(R.id.attendance_publish_activity_rv);
        assertEquals(3, pupils.getAdapter().getItemCount());
        String pupil = rowText(pupils, 0, R.id.attendance_list_item_choose_stu_tvName);
        View mark = ((BasicToolBar) publish.findViewById(R.id.attendance_publish_activity_toolBar)).getMyToolBar().getRightTextView();
        mark.performClick();
        // Marking before any pupil is picked only shows the basic_select_student toast and stores
        // nothing.
        assertEquals(publish.getString(R.string.basic_select_student), ShadowToast.getTextOfLatestToast());
        row(pupils, 0).performClick();
        mark.performClick();
        // Running the main looper lets the popup appear before row 3, which is expected to set 缺勤,
        // is tapped.
        ShadowLooper.idleMainLooper();
        tapPopupRow(3);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Exactly one record on that date shows that only the picked pupil was marked. Its section
        // must match the tapped lesson and its week must be 7 for Sunday.
        List<JsonObject> stored = server.store().where("attendances", a -> a.get("attDate").getAsString().equals(date));
        assertEquals(1, stored.size());
        assertEquals("缺勤", stored.get(0).get("state").getAsString());
        assertEquals(pupil, server.store().find("students", "id", stored.get(0).get("studentId").getAsLong()).get("name").getAsString());
        assertEquals(course.getSection(), stored.get(0).get("section").getAsString());
        assertEquals(7, stored.get(0).get("week").getAsInt());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Robolectric does not pass results between activities built one by one, so each RESULT_OK
        // is handed back by hand, first to the timetable and then to the list screen.
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        shadowOf(curriculum).receiveResult(toPublish, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(curriculum).getResultCode());
        shadowOf(screen).receiveResult(curriculum.getIntent(), Activity.RESULT_OK, null);
        RecyclerView list = screen.findViewById(R.id.attendance_fragment_recyclerView);
        // Once the result comes back, the list loads again to four rows, with the new absence at
        // the top carrying the Sunday's date.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && "缺勤".equals(rowText(list, 0, R.id.attendance_list_item_tvState)));
        assertEquals(date, rowText(list, 0, R.id.attendance_list_item_tvDate));
    }
}
