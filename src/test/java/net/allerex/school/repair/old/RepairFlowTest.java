/*
 * Drives the old repair module end to end through its screens against the test server, checking
 * both what the screens show and the rows the server stores. Each test signs in with list, which
 * goes through open and so clears the app, then reaches a request's detail either by tapping its
 * row in a status tab or by building the detail screen directly with the request id and a status
 * name. The tests read these status values from the store: "1" waiting, "2" agreed, "3" being
 * repaired, "4" done, "5" rejected and "6" cancelled or ended. Requests a test changes stay
 * changed for the rest of that test.
 */
package net.allerex.school.repair.old;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.repair.R;
import net.allerex.school.repair.RepairTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full repair flow from filing to the history, through each operation and its rights. */
public class RepairFlowTest extends RepairTestBase {

    /**
     * The titles are read as shown, counts included (for example "待审批(1)"), so a test can assert
     * how many requests each status tab holds.
     */
    private static List<String> tabs(RepairActivity activity) {
        TabLayout tabs = find(activity.findViewById(R.id.repair_tb), TabLayout.class);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        return names;
    }

    /**
     * Every call signs in again through open, which clears the previous login's screens,
     * preferences and database, so one test can switch between the teacher and the leader.
     */
    private RepairActivity list(String phone) throws Exception {
        RepairActivity activity = open(phone, "GZBX", RepairActivity.class);
        // the device and place types come with an answer of their own, and the publish and edit screens read them once
        waitFor(() -> tabs(activity).size() == 6 && !activity.getDeviceTypes().isEmpty());
        return activity;
    }

    /** The detail of a request, opened from its row in the list of its status tab. */
    private RepairDetailActivity detail(RepairActivity activity, int tab, long id) throws Exception {
        ((TabLayoutView) activity.findViewById(R.id.repair_tb)).setCurrentItem(tab);
        // Runs the tab switch on the main looper so the fragment for that tab exists before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        RepairFragment fragment = fragment(activity, RepairFragment.class, tab);
        android.support.v7.widget.RecyclerView rows = fragment.getView().findViewById(R.id.repair_old_lv);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // position keeps the first index whose row view exists; the position < 0 check stops later
        // rows from replacing it.
        int position = -1;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (row(rows, i) != null && position < 0) position = i;
        }
        // Clears earlier starts so nextIntent returns the intent this click starts.
        shadowOf(app).clearNextStartedActivities();
        row(rows, position).performClick();
        Intent intent = nextIntent();
        // The list passes the id as an int extra, and the default of 0 fails the comparison if the
        // extra is missing.
        assertEquals(id, intent.getIntExtra("repair_bean", 0));
        RepairDetailActivity detail = build(RepairDetailActivity.class, intent);
        waitFor(() -> detail.getRepair() != null);
        return detail;
    }

    /**
     * Builds the detail without the list, with the same two extras a row would pass; the id is
     * cast to int because the screen reads an int extra.
     */
    private RepairDetailActivity detail(long id, String statusName) throws Exception {
        RepairDetailActivity detail = build(RepairDetailActivity.class, new Intent()
                .putExtra("repair_bean", (int) id).putExtra("repair_status", statusName));
        waitFor(() -> detail.getRepair() != null);
        // Runs tasks still queued after the load so the views are in place before a test taps
        // them.
        ShadowLooper.idleMainLooper();
        return detail;
    }

    private static void comment(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.repair_approve_comment)).setText(text);
    }

    /**
     * The status is kept as a string in the stored row, so assertions compare against "1" to "6".
     */
    private String status(long id) {
        return row("repairs", "id", id).get("status").getAsString();
    }

    /**
     * A teacher files a request with a photo, the leader assigns a
     * serviceman and agrees, the serviceman starts and finishes it, and the teacher sees the
     * request under "done" with each step in its history.
     */
    @Test
    public void aRequestGoesFromFilingToDoneAndShowsItsHistory() throws Exception {
        // At the start the teacher has one waiting request.
        RepairActivity teacherList = list(TEACHER);
        assertEquals("待审批(1)", tabs(teacherList).get(0));
        RepairFragment waiting = fragment(teacherList, RepairFragment.class, 0);
        shadowOf(app).clearNextStartedActivities();
        tap(waiting.getView().findViewById(R.id.repair_to_publish_btn));
        RepairPublishActivity publish = next(RepairPublishActivity.class);
        Spinner device = publish.findViewById(R.id.repair_publish_device), fault = publish.findViewById(R.id.repair_publish_fault);
        // Both spinners are filled from the server's answer; two entries each are expected before
        // a selection is made.
        waitFor(() -> device.getCount() == 2 && fault.getCount() == 2);
        // Fault entry 1 is stored as "画面模糊"; the device spinner keeps its default, which is stored
        // as "投影仪".
        fault.setSelection(1);
        ((EditText) publish.findViewById(R.id.repair_publish_description)).setText("投影仪闪烁");
        // Writes a small file into the cache so the path handed back by the picker exists when the
        // upload reads it.
        File photo = new File(app.getCacheDir(), "repair.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        tap(publish.findViewById(R.id.repair_publish_img));
        // Answers the picker that the publish screen started, with the photo path under the
        // "select_result" key.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(java.util.Collections.singletonList(photo.getPath()))));
        tap(publish.findViewById(R.id.repair_publish_btn));
        // The new request is expected under id 3, after the two requests the store already holds.
        waitFor(() -> row("repairs", "id", 3) != null);
        JsonObject filed = row("repairs", "id", 3);
        assertEquals("1", filed.get("status").getAsString());
        assertEquals("投影仪 ", filed.get("equipmentname").getAsString() + " ");
        assertEquals("画面模糊", filed.get("faultname").getAsString());
        // The stored picture is the URL the upload returned, not the local path.
        assertTrue(filed.get("picsummary").getAsString().startsWith("http"));
        waitFor(publish::isFinishing);

        // the leader sees it waiting, may not agree before a serviceman is chosen, then picks one
        RepairActivity leaderList = list(LEADER);
        // The leader sees two waiting requests: the one just filed and the one already stored.
        assertEquals("待审批(2)", tabs(leaderList).get(0));
        RepairDetailActivity approve = detail(leaderList, 0, 3);
        assertEquals("投影仪闪烁", ((TextView) approve.findViewById(R.id.repair_top_description)).getText().toString());
        comment(approve, "请尽快");
        // Agreeing before a serviceman is chosen only shows a toast; the status stays "1".
        tap(approve.findViewById(R.id.repair_detail_tab_btn));
        assertEquals("请选择维修人", ShadowToast.getTextOfLatestToast());
        assertEquals("1", status(3));
        shadowOf(app).clearNextStartedActivities();
        tap(approve.findViewById(R.id.repair_approve_choose_severman));
        RepairSerManActivity men = next(RepairSerManActivity.class);
        ListView menList = men.findViewById(R.id.repair_approve_man_lv);
        waitFor(() -> menList.getAdapter() != null);
        // Chooses the first serviceman in the list; he is stored below with id 104.
        menList.performItemClick(menList.getAdapter().getView(0, null, menList), 0, 0);
        rightTitle(men.findViewById(R.id.repair_severman_lv_toolbar));
        assertEquals(101, shadowOf(men).getResultCode());
        // The result is handed to the detail by hand, with the result intent the serviceman screen
        // set.
        shadowOf(approve).receiveResult(new Intent(approve, RepairSerManActivity.class), 101, shadowOf(men).getResultIntent());
        assertEquals("陈建国", ((TextView) approve.findViewById(R.id.repair_approve_choose_severman)).getText().toString());
        tap(approve.findViewById(R.id.repair_detail_tab_btn));
        waitFor(approve::isFinishing);
        assertEquals("2", status(3));
        assertEquals("104", row("repairs", "id", 3).get("specifiedservicemanid").getAsString());

        // the serviceman starts and finishes it
        RepairDetailActivity repair = detail(3, "待维修");
        tap(repair.findViewById(R.id.repair_detail_start_btn));
        waitFor(repair::isFinishing);
        assertEquals("3", status(3));
        repair = detail(3, "维修中");
        tap(repair.findViewById(R.id.repair_detail_finish_btn));
        waitFor(repair::isFinishing);
        assertEquals("4", status(3));

        // the teacher sees it done, with its four steps
        teacherList = list(TEACHER);
        // Tab 3 holds the finished requests.
        assertEquals("已完成(1)", tabs(teacherList).get(3));
        RepairDetailActivity done = detail(teacherList, 3, 3);
        // Waits for the last step to show, so the history has loaded before it is opened.
        waitFor(() -> ((TextView) done.findViewById(R.id.repair_approve_last_step)).length() > 0);
        shadowOf(app).clearNextStartedActivities();
        tap(done.findViewById(R.id.repair_approve_status_layout));
        RepairDetailStautsActivity history = next(RepairDetailStautsActivity.class);
        ListView steps = history.findViewById(R.id.repair_detail_status_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < steps.getAdapter().getCount(); i++) {
            shown.add(((TextView) steps.getAdapter().getView(i, null, steps).findViewById(R.id.repair_comment)).getText().toString());
        }
        // The history lists the newest step first, and the agree step carries the leader's comment
        // after "--".
        assertEquals(java.util.Arrays.asList("已完成", "维修中", "同意--请尽快", "提交报修申请"), shown);
    }

    /**
     * The leader (who holds every repair right) filters the
     * list, may not reject or end without a comment, rejects and takes the rejection back, edits
     * the request, cancels it and takes that back, and ends it.
     */
    @Test
    public void rejectCancelEndAndEditChangeTheRequest() throws Exception {
        // The leader's waiting tab starts with a single row, request 1.
        RepairActivity list = list(LEADER);
        RepairFragment waiting = fragment(list, RepairFragment.class, 0);
        android.support.v7.widget.RecyclerView rows = waiting.getView().findViewById(R.id.repair_old_lv);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        tap(waiting.getView().findViewById(R.id.repair_search_priority));
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Picks the second priority in the dialog.
        shadowOf(menu.getListView()).performItemClick(1);
        // the tips view shows at once while the filter loads; its answer, no request of that priority, shows it empty
        waitFor(() -> waiting.getString(R.string.basic_data_empty_msg).equals(
                textOf(waiting.getView().findViewById(R.id.repair_old_tipsview), R.id.basic_tips_msg)));

        RepairDetailActivity detail = detail(1, "待审批");
        // Rejecting without a comment only shows a toast and does not change the request.
        tap(detail.findViewById(R.id.repair_detail_rejected_btn));
        assertEquals("请输入审批意见", ShadowToast.getTextOfLatestToast());
        comment(detail, "不在保修范围");
        tap(detail.findViewById(R.id.repair_detail_rejected_btn));
        // Confirms the dialog shown before a reject is sent.
        confirm();
        waitFor(detail::isFinishing);
        assertEquals("5", status(1));
        assertEquals("已驳回", ShadowToast.getTextOfLatestToast());

        detail = detail(1, "已驳回");
        // Taking the rejection back returns the request to "1", waiting.
        tap(detail.findViewById(R.id.repair_detail_cancel_rejected_btn));
        confirm();
        waitFor(detail::isFinishing);
        assertEquals("1", status(1));

        // The edit is reached from the list again, so a fresh sign-in loads the request as it now
        // stands.
        detail = detail(list(LEADER), 0, 1);
        shadowOf(app).clearNextStartedActivities();
        tap(detail.findViewById(R.id.repair_detail_update_btn));
        RepairPublishActivity edit = next(RepairPublishActivity.class);
        Spinner fault = edit.findViewById(R.id.repair_publish_fault);
        waitFor(() -> fault.getCount() == 2);
        EditText description = edit.findViewById(R.id.repair_publish_description);
        // The edit screen starts with the stored description.
        assertEquals("投影画面发虚", description.getText().toString());
        description.setText("投影画面发虚，偏色");
        tap(edit.findViewById(R.id.repair_publish_btn));
        waitFor(edit::isFinishing);
        // Only the description changed; the stored fault and place stay as they were.
        assertEquals("投影画面发虚，偏色", row("repairs", "id", 1).get("faultDescription").getAsString());
        assertEquals("画面模糊", row("repairs", "id", 1).get("faultname").getAsString());
        assertEquals("一年级(1)班教室", row("repairs", "id", 1).get("placename").getAsString());

        detail = detail(1, "待审批");
        tap(detail.findViewById(R.id.repair_detail_cancel_btn));
        confirm();
        waitFor(detail::isFinishing);
        // Cancelling stores "6"; taking the cancellation back returns it to "1".
        assertEquals("6", status(1));
        detail = detail(1, "已取消");
        tap(detail.findViewById(R.id.repair_detail_cancel_cancel_btn));
        confirm();
        waitFor(detail::isFinishing);
        assertEquals("1", status(1));
        detail = detail(1, "待审批");
        tap(detail.findViewById(R.id.repair_detail_over_btn));
        // Ending needs a comment, like rejecting.
        assertEquals("请输入审批意见", ShadowToast.getTextOfLatestToast());
        comment(detail, "重复报修");
        tap(detail.findViewById(R.id.repair_detail_over_btn));
        confirm();
        waitFor(detail::isFinishing);
        // Ending a request stores the same "6" as cancelling it.
        assertEquals("6", status(1));
        assertEquals("报修已结束", ShadowToast.getTextOfLatestToast());
    }
}
