package net.allerex.school.score;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import net.allerex.school.compoent_basic.event.PushRoleEvent;
import net.allerex.school.component_user.UserTest;
import net.allerex.school.push.PushResultBroadcast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A parent picks a semester and an exam and reads each course's score, the total and a
 * course's remark; a teacher pages a class's scores by course, semester and exam.
 */
public class ScoreTest extends UserTest {

    /** The parent's semesters and exams (a push in front reloads them), course scores with the total row, and a course's remark. */
    @Test
    public void parentReadsExamScoresAndRemark() throws Exception {
        ScoreActivity home = openMenu("13900000001", "CJ", ScoreActivity.class);
        ExpandableListView semesters = home.findViewById(R.id.score_fragment_student_expandableListView);
        assertEquals(2, semesters.getExpandableListAdapter().getGroupCount());
        semesters.expandGroup(1);
        waitFor(() -> semesters.getExpandableListAdapter().getChildrenCount(1) == 1);
        semesters.expandGroup(0);
        waitFor(() -> semesters.getExpandableListAdapter().getChildrenCount(0) == 2);
        assertEquals("第一次月考", ((TextView) semesters.getExpandableListAdapter().getChildView(0, 1, true, null, semesters)
                .findViewById(R.id.score_list_item_stu_child_tvExam)).getText().toString());
        // a push while the scores are in front reloads the current semester's exams
        server.store().insert("exams", com.google.gson.JsonParser.parseString("{\"name\":\"第二次月考\",\"semesterId\":2,"
                + "\"examTypeName\":\"月考\",\"classIds\":[1],\"bak5\":\"Y\"}").getAsJsonObject());
        Bundle push = new Bundle();
        push.putString("cn.jpush.android.TITLE", "成绩");
        push.putString("cn.jpush.android.EXTRA", "{\"roleType\":\"P\",\"serviceCode\":\"CJ\",\"id\":1}");
        new PushResultBroadcast().onReceive(app, new Intent("push_result").putExtra("push_result", push));
        waitFor(() -> semesters.getExpandableListAdapter().getChildrenCount(0) == 3);
        assertNotStarted(ScoreActivity.class);

        semesters.performItemClick(null, 1, 0);
        ScoreListActivity exam = started(ScoreListActivity.class).get();
        assertEquals("期中考试", textOf(exam, R.id.score_list_activity_tvExam));
        RecyclerView courses = exam.findViewById(R.id.score_fragment_teacher_recyclerView);
        waitFor(() -> courses.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("语文", "数学", "英语", "总分"), rowTexts(courses, R.id.stu_score_subject));
        List<String> scores = rowTexts(courses, R.id.stu_score_num);
        assertTrue(scores.get(1), scores.get(1).startsWith("88.5"));
        assertTrue(scores.get(3), scores.get(3).startsWith("275.5"));

        courses.getChildAt(0).performClick();
        ScoreDetailsActivity detail = started(ScoreDetailsActivity.class).get();
        assertEquals("王芳", textOf(detail, R.id.score_details_activity_tvName));
        assertEquals("作文进步明显，继续保持", textOf(detail, R.id.score_details_activity_tvRemark));
        courses.getChildAt(3).performClick();
        assertEquals("本次考试成绩优秀，继续保持", textOf(started(ScoreDetailsActivity.class).get(), R.id.score_details_activity_tvRemark));
    }

    /** The teacher's class, course, semester and exam pick the rows; a parents' push does not open for a teacher. */
    @Test
    public void teacherPagesClassScores() throws Exception {
        ScoreActivity home = openMenu("13800000001", "CJ", ScoreActivity.class);
        RecyclerView list = home.findViewById(R.id.score_fragment_teacher_recyclerView);
        // first her own class, where she teaches too
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("李小明", "张小军", "吴迪"), rowTexts(list, R.id.score_list_item_teacher_tvName));
        assertTrue(rowTexts(list, R.id.score_list_item_teacher_tvNum).get(0).startsWith("92.0"));
        pick(home.findViewById(R.id.score_fragment_teacher_dmClass), 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("刘洋"), rowTexts(list, R.id.score_list_item_teacher_tvName));
        assertTrue(rowTexts(list, R.id.score_list_item_teacher_tvNum).get(0).startsWith("90.0"));

        pick(home.findViewById(R.id.score_fragment_teacher_dmType), 1);
        View tips = home.findViewById(R.id.score_fragment_teacher_tipsView);
        // the tips view shows at once while the exam loads; its answer, no scores, shows it empty
        waitFor(() -> tips.getVisibility() == View.VISIBLE && home.getString(R.string.basic_data_empty_msg).equals(textOf(tips, R.id.basic_tips_msg)));

        Roles roles = new Roles();
        EventBus.getDefault().register(roles);
        shadowOf(app).clearNextStartedActivities();
        Bundle push = new Bundle();
        push.putString("cn.jpush.android.TITLE", "成绩");
        push.putString("cn.jpush.android.EXTRA", "{\"roleType\":\"P\",\"serviceCode\":\"CJ\",\"id\":1}");
        new PushResultBroadcast().onReceive(app, new Intent("push_result").putExtra("push_result", push));
        assertEquals("成绩", roles.title);
        assertNotStarted(ScoreActivity.class);
    }

    public static class Roles {
        String title;

        @Subscribe
        public void on(PushRoleEvent event) {
            title = event.title;
        }
    }
}
