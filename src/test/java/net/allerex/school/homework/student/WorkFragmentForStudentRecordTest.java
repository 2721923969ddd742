/*
 * Runs the parent's homework screen under Robolectric against a server whose store each test seeds
 * and then queries. tab finds a list by the work type in each fragment's arguments, earlier is tab
 * for the other type, and readAll climbs from a list to its read-all button; task builds the
 * homework rows put into the store. The first test marks homework read from each tab, once with
 * the server up and once with it stopped after the screen is gone. The second sends the push_flag
 * action while the module is open and again after it is finished.
 */
package net.allerex.school.homework.student;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.google.gson.JsonObject;

import java.util.Map;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.homework.HomeworkTest;
import net.allerex.school.homework.R;
import net.allerex.school.homework.WorkActivity;
import net.allerex.school.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent marks all his class's homework read, on either tab; a homework push refreshes the lists or opens the module. */
public class WorkFragmentForStudentRecordTest extends HomeworkTest {

    private static RecyclerView earlier(WorkActivity work) {
        return tab(work, WorkActivity.WORK_TYPE_OTHER);
    }

    /** The list of the tab of a work type (today's homework, or the earlier). */
    private static RecyclerView tab(WorkActivity work, int type) {
        // Fragments are matched by the int under INTENT_EXTRA_WORK_TYPE, so every fragment in the
        // manager must carry arguments, and the first match wins.
        for (Fragment f : work.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt(WorkActivity.INTENT_EXTRA_WORK_TYPE) == type) {
                return f.getView().findViewById(R.id.work_fragment_student_today_recyclerView);
            }
        }
        // Reached when no fragment carries the type, so the test fails at the lookup instead of
        // later on a null list.
        throw new AssertionError();
    }

    private static View readAll(RecyclerView list) {
        // The button is found under the list's third ancestor, so the list must sit exactly three
        // levels below a view that holds the read-all button; a change in that nesting makes
        // findViewById search the wrong subtree.
        return ((View) list.getParent().getParent().getParent()).findViewById(R.id.work_fragment_student_today_tvRead);
    }

    /** A homework of the teacher 101 for the pupil's class 2, given at inputtime. */
    private static JsonObject task(String content, long inputtime) {
        // Teacher, class and course ids are fixed; only the text and the time vary, so callers
        // choose through inputtime which tab a row lands on.
        JsonObject task = new JsonObject();
        task.addProperty("teacherId", 101);
        task.addProperty("classId", 2);
        task.addProperty("courseId", 1);
        task.addProperty("content", content);
        task.addProperty("isSubmit", 2);
        task.addProperty("inputtime", inputtime);
        return task;
    }

    @Test
    public void allHomeworkIsMarkedRead() throws Exception {
        // The current time puts this row on today's tab, whose list is then expected to hold
        // exactly one row.
        server.store().insert("homeworks", task("抄写生字两遍。", System.currentTimeMillis()));
        WorkActivity work = open(PARENT, "XSZY");
        // today's tab hides its filters, but not the button
        RecyclerView today = tab(work, WorkActivity.WORK_TYPE_TODAY);
        until(() -> today.getAdapter().getItemCount() == 1);
        // isShown needs the button and all its ancestors visible, a stronger check than the
        // getVisibility check made on the earlier tab below.
        assertTrue(readAll(today).isShown());

        RecyclerView list = earlier(work);
        until(() -> list.getAdapter().getItemCount() == 1);
        View readAll = readAll(list);
        assertEquals(View.VISIBLE, readAll.getVisibility());
        tap(readAll);
        until(() -> readAll.getVisibility() == View.GONE);
        // One tap on the earlier tab leaves two homeworkReads rows for pupil 204, so it covers
        // more than the single row that list shows.
        assertEquals(2, server.store().where("homeworkReads", r -> r.get("studentId").getAsInt() == 204).size());
        assertEquals(work.getString(R.string.homework_text_18), rowText(list, 0, R.id.work_list_item_student_record_tvRead));

        // a failure that comes after the parent has left is only shown
        server.store().insert("homeworks", task("背诵课文。", System.currentTimeMillis()));
        // openMenu and started give a second WorkActivity as a controller, so its lifecycle can be
        // run by hand below.
        openMenu(PARENT, "XSZY");
        ActivityController<WorkActivity> again = started(WorkActivity.class);
        RecyclerView others = tab(again.get(), WorkActivity.WORK_TYPE_TODAY);
        until(() -> readAll(others).getVisibility() == View.VISIBLE);
        // The server is stopped before the click so the request fails, and the activity is
        // destroyed before the toast is awaited.
        server.stop();
        readAll(others).performClick();
        again.pause().stop().destroy();
        until(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushRefreshesTheListsOrOpensTheModule() throws Exception {
        WorkActivity work = open(PARENT, "XSZY");
        RecyclerView list = earlier(work);
        // The earlier list starts with one seeded row, so a count of two below shows that the push
        // reloaded it.
        until(() -> list.getAdapter().getItemCount() == 1);
        // A fixed inputtime, unlike the current time used above, puts this row on the earlier tab
        // whose count is watched.
        server.store().insert("homeworks", task("抄写生字两遍。", 1725384600000L));
        WorkBeachEntity menu = MenusService.getInstance().getMenusByFlag("XSZY");
        // Clearing the started activities first lets the null check below see only what the push
        // starts.
        shadowOf(app).clearNextStartedActivities();
        CC.obtainBuilder("ComponentHomework").setActionName("push_flag").addParam("open_model", menu)
                .addParam("push_back_home", true).build().call();
        until(() -> list.getAdapter().getItemCount() == 2);
        // While the module is open, the push only reloads the lists and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // with the module closed, the push opens it; leaving it goes home
        work.finish();
        // After WorkActivity finishes and a MainActivity is set up, the same call this time starts
        // a WorkActivity, which started returns.
        Robolectric.buildActivity(MainActivity.class).setup();
        CC.obtainBuilder("ComponentHomework").setActionName("push_flag").addParam("open_model", menu)
                .addParam("push_back_home", true).build().call();
        WorkActivity opened = started(WorkActivity.class).get();
        // The push params arrive as a Map under push_data_flag, with push_back_home still true.
        assertEquals(true, ((Map<?, ?>) opened.getIntent().getSerializableExtra("push_data_flag")).get("push_back_home"));
        shadowOf(app).clearNextStartedActivities();
        // Back is delivered straight to onKeyDown; with started activities cleared just before,
        // the next started one is what back launches, and it must be MainActivity.
        opened.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(opened.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
