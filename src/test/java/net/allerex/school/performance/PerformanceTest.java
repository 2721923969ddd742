/*
 * Drives the behaviour records module end to end. A teacher opens the edit screen from the
 * toolbar, picks pupils on the chooser screen, submits, then edits one record, with each screen's
 * result handed back by hand. A parent then signs in, a push broadcast opens the records screen
 * for that parent's child, and a second push refreshes it in place. A last case asks the data
 * layer for one record's detail.
 */
package net.allerex.school.performance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.UserTest;
import net.allerex.school.performance.bean.PerformanceDetailsResponse;
import net.allerex.school.performance.data.PerformanceBiz;
import net.allerex.school.push.PushResultBroadcast;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A teacher records a behaviour for two chosen pupils and edits one; a parent opens the
 * records from a push and sees their child's.
 */
public class PerformanceTest extends UserTest {

    /**
     * Waits for the three rating buttons to load, then clicks each one whose text matches. The
     * rating picked decides the status id that gets stored.
     */
    private static void check(RadioGroup group, String text) throws Exception {
        waitFor(() -> group.getChildCount() == 3);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(text)) group.getChildAt(i).performClick();
        }
    }

    /** Published for two pupils of a class, edited, and seen by the parent of one after a push (a second push refreshes the open list). */
    @Test
    public void teacherPublishesAndEditsParentSees() throws Exception {
        PerformanceActivity records = openMenu("13800000002", "BX", PerformanceActivity.class);
        BasicToolBar toolBar = records.findViewById(R.id.performance_activity_toolBar);
        toolBar.getMyToolBar().getRightTextView().performClick();
        PerformanceEditActivity edit = next(PerformanceEditActivity.class);

        edit.findViewById(R.id.performance_activity_edit_dmStudent).performClick();
        PerformanceChooseStuActivity chooser = next(PerformanceChooseStuActivity.class);
        RecyclerView students = chooser.findViewById(R.id.performance_activity_choose_stu_rv);
        // Chooser rows come in a fixed order, and the index of each name picks the child view to
        // click.
        List<String> names = rowTexts(students, R.id.performance_list_item_choose_stu_tvName);
        assertEquals(Arrays.asList("李小明", "张小军", "吴迪"), names);
        students.getChildAt(names.indexOf("李小明")).performClick();
        students.getChildAt(names.indexOf("吴迪")).performClick();
        ((BasicToolBar) chooser.findViewById(R.id.performance_activity_choose_stu_toolBar)).getMyToolBar().getRightTextView().performClick();
        // Robolectric does not deliver a finished activity's result to the activity that started
        // it, so the chooser's result is passed to the edit screen here. The same is done for each
        // later result.
        shadowOf(edit).receiveResult(chooser.getIntent(), Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        check(edit.findViewById(R.id.performance_activity_edit_rg), "优秀");
        ((EditText) edit.findViewById(R.id.performance_activity_edit_tvContent)).setText("主动帮助同学打扫教室");
        edit.findViewById(R.id.performance_activity_edit_btnSubmit).performClick();
        waitFor(edit::isFinishing);
        List<JsonObject> stored = server.store().where("performances", p -> p.get("content").getAsString().equals("主动帮助同学打扫教室"));
        // One row is stored per chosen pupil, so two pupils give two rows with the same content,
        // class 1 and status 1 for the first rating.
        assertEquals(2, stored.size());
        assertEquals(1, stored.get(0).get("classId").getAsInt());
        assertEquals(1, stored.get(0).get("performanceStatusId").getAsInt());

        shadowOf(records).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        RecyclerView list = records.findViewById(R.id.performance_fragment_recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        List<String> pupils = rowTexts(list, R.id.performance_list_item_tvName);
        assertTrue(pupils.containsAll(Arrays.asList("李小明", "吴迪")));

        // Tapping a list row opens the edit screen on that record, prefilled with its content.
        list.getChildAt(pupils.indexOf("吴迪")).performClick();
        PerformanceEditActivity modify = next(PerformanceEditActivity.class);
        assertEquals("主动帮助同学打扫教室", ((EditText) modify.findViewById(R.id.performance_activity_edit_tvContent)).getText().toString());
        check(modify.findViewById(R.id.performance_activity_edit_rg), "良好");
        ((EditText) modify.findViewById(R.id.performance_activity_edit_tvContent)).setText("帮助同学打扫教室");
        modify.findViewById(R.id.performance_activity_edit_btnSubmit).performClick();
        waitFor(modify::isFinishing);
        // The edited pupil's record is the one with stuId 207. Changing to the second rating
        // stores status 2 and the new content on that row.
        JsonObject edited = server.store().find("performances", "stuId", 207);
        assertEquals("帮助同学打扫教室", edited.get("content").getAsString());
        assertEquals(2, edited.get("performanceStatusId").getAsInt());
        shadowOf(records).receiveResult(modify.getIntent(), Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        // Once the result is handed back, the list must show the new rating text.
        waitFor(() -> rowTexts(list, R.id.performance_list_item_tvRate).contains("良好"));

        // The parent account signs in next. The push extra names the parent role, the BX menu and
        // record 1.
        signInAndLoadSchool("13900000001");
        Bundle push = new Bundle();
        push.putString("cn.jpush.android.TITLE", "学生表现");
        push.putString("cn.jpush.android.EXTRA", "{\"roleType\":\"P\",\"serviceCode\":\"BX\",\"id\":1}");
        new PushResultBroadcast().onReceive(app, new Intent("push_result").putExtra("push_result", push));
        // The broadcast starts the records screen with the BX menu as its open flag and the push
        // title in the push data map.
        Intent opened = nextIntent();
        assertEquals(PerformanceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("BX", ((net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity) opened.getSerializableExtra("open_flag")).getFlag());
        assertEquals("学生表现", ((Map<?, ?>) opened.getSerializableExtra("push_data_flag")).get("push_title"));
        PerformanceActivity parent = build(PerformanceActivity.class, opened);
        RecyclerView mine = parent.findViewById(R.id.performance_fragment_recyclerView);
        waitFor(() -> mine.getAdapter().getItemCount() == 2);
        // The parent sees only their child's rows, newest first: the record just added, then one
        // already in the store.
        assertEquals(Arrays.asList("李小明", "李小明"), rowTexts(mine, R.id.performance_list_item_tvName));
        assertEquals(Arrays.asList("主动帮助同学打扫教室", "上课积极回答问题"), rowTexts(mine, R.id.performance_list_item_tvContent));

        // another push while the records are in front refreshes them in place
        server.store().insert("performances", com.google.gson.JsonParser.parseString("{\"stuId\":201,\"classId\":1,\"communityId\":0,"
                + "\"performanceStatusId\":2,\"content\":\"按时完成作业\",\"publisherId\":101,\"inputTime\":" + System.currentTimeMillis() + "}").getAsJsonObject());
        // The row inserted above for the same child carries the current time. With the records
        // screen in front, this second push reloads the list to three rows with that row first,
        // and starts no new activity.
        new PushResultBroadcast().onReceive(app, new Intent("push_result").putExtra("push_result", push));
        waitFor(() -> mine.getAdapter().getItemCount() == 3);
        assertEquals("按时完成作业", rowTexts(mine, R.id.performance_list_item_tvContent).get(0));
        assertNotStarted(PerformanceActivity.class);
    }

    /** One record's detail. */
    @Test
    public void recordDetail() throws Exception {
        signIn("13900000001");
        // The detail request body is a JSON object holding only the record id.
        JsonObject id = new JsonObject();
        id.addProperty("id", 1);
        PerformanceDetailsResponse[] answer = new PerformanceDetailsResponse[1];
        new PerformanceBiz().getPerformance(id, new ResultCallback<PerformanceDetailsResponse>() {
            @Override
            public void onSuccess(PerformanceDetailsResponse data) {
                answer[0] = data;
            }

            @Override
            public void onError(String msg) {
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals("李小明", answer[0].data.studentName);
        assertEquals("优秀", answer[0].data.performanceStatusName);
        assertEquals("上课积极回答问题", answer[0].data.content);
    }
}
