/*
 * Checks how cache_action loads the school's reference data into the local store for a teacher
 * login and a parent login. A Progress subscriber registered around each test records every
 * CacheProgressEvent. cache clears the recorded events, runs loadSchool, and then requires no
 * error, exactly one event at its max, and no progress above its max. The max of the last event is
 * the number of steps that run fetched. The teacher test then changes server data and cache times
 * to show that a later run fetches only the kinds whose time changed.
 */
package net.allerex.school.component_user.data.cache;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.service.CacheTimeSer;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.CourseService;
import net.allerex.school.compoent_basic.data.db.service.DeptService;
import net.allerex.school.compoent_basic.data.db.service.GradeService;
import net.allerex.school.compoent_basic.data.db.service.GroupService;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.db.service.SemesterService;
import net.allerex.school.compoent_basic.data.db.service.StudentService;
import net.allerex.school.compoent_basic.data.db.service.TeacherService;
import net.allerex.school.compoent_basic.event.CacheErrorEvent;
import net.allerex.school.compoent_basic.event.CacheProgressEvent;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.component_user.UserTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * cache_action fills the local store with the school's reference data,
 * a later run fetches only the kinds whose cache time changed, and the progress the main screen
 * shows reaches its max exactly once per run.
 */
public class CacherTest extends UserTest {
    /**
     * One recorder per test instance, registered in listen and unregistered in stopListening, so
     * it only hears events posted between them.
     */
    private final Progress progress = new Progress();

    public static class Progress {
        /**
         * Each entry is {progress, max} of one CacheProgressEvent, in arrival order.
         */
        final List<int[]> events = new ArrayList<>();
        String error;

        @Subscribe
        public void onProgress(CacheProgressEvent e) {
            events.add(new int[]{e.progress, e.max});
        }

        @Subscribe
        public void onError(CacheErrorEvent e) {
            // Only whether an error came is kept; cache asserts that it stayed null.
            error = "error";
        }

        /**
         * Counts events with a positive max whose progress equals it, and events with max 0 never
         * count; for example {0,10}, {5,10}, {10,10} gives 1.
         */
        int maxReached() {
            int n = 0;
            for (int[] e : events) if (e[1] > 0 && e[0] == e[1]) n++;
            return n;
        }
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(progress);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(progress);
    }

    /** Runs cache_action (loadSchool) and checks the progress it reported. */
    private void cache() throws Exception {
        progress.events.clear();
        loadSchool();
        // One more looper pass, so events posted as the run finished are recorded before they are
        // counted.
        waitFor(() -> true);
        assertNull(progress.error);
        assertEquals(1, progress.maxReached());
        // An event with max 0 may carry any progress; otherwise progress must not exceed max.
        for (int[] e : progress.events) assertTrue(e[1] == 0 || e[0] <= e[1]);
    }

    @Test
    public void teacherLoadsEverythingThenOnlyWhatChanged() throws Exception {
        signIn("13800000001");
        cache();
        // The teacher's first, full load counts 10 steps.
        assertEquals(10, progress.events.get(progress.events.size() - 1)[1]);
        assertEquals(4, ClassService.getInstance().getDataList().size());
        assertEquals(7, StudentService.getInstance().getDataList().size());
        assertEquals(5, DeptService.getInstance().getDataList().size());
        assertEquals(5, TeacherService.getInstance().getDataList().size());
        assertEquals(3, GroupService.getInstance().getDataList().size());
        assertEquals(2, SemesterService.getInstance().getDataList().size());
        assertEquals(3, GradeService.getInstance().getDataList().size());
        assertFalse(CourseService.getInstance().getDataList().isEmpty());
        assertTrue(RightService.getInstance().hasRight("TSTXL"));
        waitFor(() -> MenusService.getInstance().getMenusByFlag("ZY") != null);
        assertEquals(1, CacheTimeSer.getInstance().getDataList().size());

        // The department rename comes with a new department cache time, so departments are fetched
        // again; the teacher rename comes with no new time, so the store keeps the old teacher
        // name.
        server.store().find("depts", "id", 2).addProperty("name", "教务办公室");
        server.store().obj("cacheTime").addProperty("departmentTime", "2024-10-01 08:00:00");
        server.store().find("teachers", "id", 102).addProperty("name", "张伟伟");
        cache();
        // This second run's max drops to 3, well below the first load's 10.
        assertEquals(3, progress.events.get(progress.events.size() - 1)[1]);
        assertEquals("教务办公室", DeptService.getInstance().getDept4Id(2).getName());
        assertEquals("张伟", TeacherService.getInstance().getTeacher4LoginId(102).getName());
        // The stored cache time follows the department time the server now reports.
        assertEquals("2024-10-01 08:00:00", CacheTimeSer.getInstance().getDataList().get(0).getDepartmentTime());

        // classes again, none of them changed: no student reload, and no extra step counted
        server.store().obj("cacheTime").addProperty("classtableTime", "2024-10-01 08:00:00");
        cache();
        assertEquals(3, progress.events.get(progress.events.size() - 1)[1]);
    }

    @Test
    public void parentLoadsOwnClassTeachersAndClubs() throws Exception {
        signIn("13900000002");
        cache();
        // The parent's full load counts 7 steps and keeps only its own class's students, a single
        // club group and its own right.
        assertEquals(7, progress.events.get(progress.events.size() - 1)[1]);
        assertEquals(2, StudentService.getInstance().getStudent4ClassId(2).size());
        assertFalse(TeacherService.getInstance().getDataList().isEmpty());
        assertEquals(1, GroupService.getInstance().getDataList().size());
        assertEquals(2, SemesterService.getInstance().getDataList().size());
        assertFalse(CourseService.getInstance().getDataList().isEmpty());
        assertTrue(RightService.getInstance().hasRight("JZTXL"));
        // Menus are written on the store's threads, so the test polls until the parent's menu flag
        // is there.
        waitFor(() -> MenusService.getInstance().getMenusByFlag("XSZY") != null);
        // the next start shows no "initialising data" progress
        assertFalse(Utils.isFirstLogin());
    }
}
