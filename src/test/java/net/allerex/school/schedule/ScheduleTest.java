package net.allerex.school.schedule;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.UserTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The timetable opened from its workbench menu, by class and by teacher name. */
public class ScheduleTest extends UserTest {

    /** A day's column (weekIn 1 = Monday): its header, then a cell a section. */
    private static LinearLayout day(View screen, int weekIn) {
        return screen.findViewById(screen.getResources().getIdentifier("schedule_week" + weekIn, "id", screen.getContext().getPackageName()));
    }

    /** The lesson's title and second line in a day's column (weekIn 1 = Monday) at a section (1..6). */
    private static String cell(View screen, int weekIn, int section) {
        View cell = day(screen, weekIn).getChildAt(section);
        return ((TextView) cell.findViewById(R.id.title)).getText() + "/" + ((TextView) cell.findViewById(R.id.classname)).getText();
    }

    /** Opens the toolbar's menu and taps an item (0 by class, 1 by teacher). */
    private static void menu(BasicToolBar toolBar, int position) {
        toolBar.findViewById(net.allerex.school.compoent_basic.R.id.basic_toolbar_right_iv).performClick();
        ShadowLooper.idleMainLooper();
        tapPopupRow(position);
    }

    /** A parent sees the child's class's week, each lesson with its teacher beside its section. */
    @Test
    public void parentSeesTheClassTimetable() throws Exception {
        ScheduleActivity screen = openMenu("13900000001", "KB", ScheduleActivity.class);
        View root = screen.getWindow().getDecorView();
        waitFor(() -> cell(root, 1, 1).startsWith("语文"));
        assertEquals("语文/王芳", cell(root, 1, 1));
        assertEquals("数学/张伟", cell(root, 1, 2));
        assertEquals("/", cell(root, 1, 6));
        assertEquals(7, ((LinearLayout) screen.findViewById(R.id.schedule_week3)).getChildCount());

        // each lesson stands beside its section
        layOut(root);
        LinearLayout sections = screen.findViewById(R.id.schedule_title_layout);
        for (int weekIn = 1; weekIn <= 7; weekIn++) {
            for (int section = 1; section < sections.getChildCount(); section++) {
                assertEquals(sections.getChildAt(section).getTop(), day(root, weekIn).getChildAt(section).getTop());
                assertEquals(sections.getChildAt(section).getBottom(), day(root, weekIn).getChildAt(section).getBottom());
            }
        }
    }

    /** A teacher sees their own lessons by class, then a class's and another teacher's. */
    @Test
    public void teacherFindsTimetablesByClassAndByTeacher() throws Exception {
        ScheduleActivity screen = openMenu("13800000001", "KB", ScheduleActivity.class);
        View root = screen.getWindow().getDecorView();
        waitFor(() -> cell(root, 1, 1).startsWith("语文"));
        assertEquals("语文/一年级(1)班", cell(root, 1, 1));
        assertEquals("语文/一年级(2)班", cell(root, 1, 3));

        BasicToolBar toolBar = screen.findViewById(R.id.schedule_activity_toolBar);
        menu(toolBar, 0);
        ScheduleSearchActivity byClass = started(ScheduleSearchActivity.class).get();
        View classRoot = byClass.getWindow().getDecorView();
        waitFor(() -> !cell(classRoot, 1, 1).equals("/"));
        assertEquals("语文/王芳", cell(classRoot, 1, 1));
        pick(byClass.findViewById(R.id.schedule_search_activity_dmClass), 1);
        waitFor(() -> cell(classRoot, 1, 1).equals("英语/李娜"));
        assertEquals("语文/王芳", cell(classRoot, 1, 3));

        menu(toolBar, 1);
        ScheduleSearchActivity byTeacher = started(ScheduleSearchActivity.class).get();
        View teacherRoot = byTeacher.getWindow().getDecorView();
        assertEquals(View.GONE, byTeacher.findViewById(R.id.schedule_search_activity_dmClass).getVisibility());
        ((EditText) byTeacher.findViewById(R.id.schedule_search_activity_etTeacherName)).setText(" 张伟 ");
        assertTrue(byTeacher.findViewById(R.id.schedule_search_activity_btnSearch).performClick());
        waitFor(() -> cell(teacherRoot, 1, 2).equals("数学/一年级(1)班"));
        assertEquals("数学/二年级(1)班", cell(teacherRoot, 3, 3));
    }
}
