/*
 * Drives the simple repair module, opened from the workbench menu flagged GZBXN, between
 * applicants and servicemen, and checks the screens against the repairApplications rows the test
 * server stores under their num. rows waits until a status tab holds an exact number of rows,
 * detail opens the row whose text matches and waits for its log, and failedUpload makes one upload
 * fail before the real publish. The tests read these status values from the store: "1" pending,
 * "2" repaired and "3" rejected. They also check that the edit screen closes with result code 33,
 * the transfer remark with 8, the reject screen with 11 and the message screen with 22.
 */
package net.allerex.school.repair.simple;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import net.allerex.school.repair.R;
import net.allerex.school.repair.RepairTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The simple repair flow between an applicant and the servicemen. */
public class SimpleRepairFlowTest extends RepairTestBase {
    /**
     * The serviceman who receives the transferred application and repairs it from his own list.
     */
    private static final String SECOND_SERVICEMAN = "13800000005";

    private SimpleRepairActivity list(String phone) throws Exception {
        return open(phone, "GZBXN", SimpleRepairActivity.class);
    }

    /**
     * The wait ends only on an exact count, so callers pass the number of rows they expect after
     * each change; a list still holding its earlier count keeps waiting.
     */
    private static RecyclerView rows(SimpleRepairActivity activity, int tab, int count) throws Exception {
        SimpleRepairFragment fragment = fragment(activity, SimpleRepairFragment.class, tab);
        RecyclerView rows = fragment.getView().findViewById(R.id.simple_repair_lv);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The detail opened from the row of that application. */
    private SimpleRepairDetailActivity detail(RecyclerView rows, String content) throws Exception {
        // Matches on either of the two content views, so the same helper finds rows in both kinds
        // of list.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            if (text(row, R.id.tv_content).equals(content) || text(row, R.id.tv_wx_content).equals(content)) {
                shadowOf(app).clearNextStartedActivities();
                row.performClick();
                SimpleRepairDetailActivity detail = next(SimpleRepairDetailActivity.class);
                LinearLayout log = detail.findViewById(R.id.ll_container);
                // Waits until the log has at least one entry, which means the detail has loaded
                // the application.
                waitFor(() -> log.getChildCount() > 0);
                return detail;
            }
        }
        // No matching row fails the test with the text that was looked for.
        throw new AssertionError("no row " + content);
    }

    /**
     * The group's children are radio buttons, so checking one by index selects that option.
     */
    private static void check(RadioGroup group, int index) {
        ((RadioButton) group.getChildAt(index)).setChecked(true);
    }

    private JsonObject application(long num) {
        return row("repairApplications", "num", num);
    }

    /** Picks a picture that is gone when the upload starts: the failure shows and the form stays usable; the picture then comes back. */
    private static void failedUpload(Activity form, View publish) throws Exception {
        // The same path is used every time; deleting it makes the next upload fail.
        File picture = new File(form.getCacheDir(), "repair.jpg");
        picture.delete();
        tap(form.findViewById(R.id.iv_photo));
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        tap(publish);
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog is closed, so the form can be used again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Writes an 8 by 8 image at the picked path, so the next publish uploads it without
        // picking again.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
    }

    /**
     * A teacher applies (type, serviceman, text), the
     * pending list shows it, the detail offers the edit, which starts on the chosen type and
     * serviceman and changes the application.
     */
    @Test
    public void aTeacherAppliesAndEditsTheApplication() throws Exception {
        // The teacher's pending tab starts with one application.
        SimpleRepairActivity activity = list(TEACHER);
        rows(activity, 0, 1);
        shadowOf(app).clearNextStartedActivities();
        tap(activity.findViewById(R.id.btn_repair));
        SimpleRepairApplyActivity apply = next(SimpleRepairApplyActivity.class);
        RadioGroup types = apply.findViewById(R.id.rg), men = apply.findViewById(R.id.rg_service_man);
        waitFor(() -> types.getChildCount() == 2);
        // Publishing without content shows the first check's toast.
        tap(apply.findViewById(R.id.btn_publish));
        assertEquals("请输入报修内容", ShadowToast.getTextOfLatestToast());
        check(types, 0);
        // The second serviceman is 赵强; he is stored as id 105 later on.
        assertEquals("赵强", ((RadioButton) men.getChildAt(1)).getText().toString());
        ((EditText) apply.findViewById(R.id.t_content)).setText("投影仪不亮");
        tap(apply.findViewById(R.id.btn_publish));
        assertEquals("请选择维修人", ShadowToast.getTextOfLatestToast());
        // The first serviceman is stored as id 104.
        check(men, 0);
        failedUpload(apply, apply.findViewById(R.id.btn_publish));
        tap(apply.findViewById(R.id.btn_publish));
        waitFor(apply::isFinishing);
        // The new application gets num 3 and the first type, "电脑网络".
        assertEquals(104, application(3).get("repairServicemanId").getAsInt());
        assertEquals("电脑网络", application(3).get("deviceName").getAsString());

        RecyclerView pending = rows(activity, 0, 2);
        assertEquals("待处理", text(row(pending, 0), R.id.tv_status));
        SimpleRepairDetailActivity detail = detail(pending, "投影仪不亮");
        assertEquals("电脑网络", text(detail.getWindow().getDecorView(), R.id.tv_type));
        // The applicant's detail hides the serviceman's button bar.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
        shadowOf(app).clearNextStartedActivities();
        rightTitle(detail.findViewById(R.id.simple_detail_toolbar));
        SimpleUpdateRepairActivity update = next(SimpleUpdateRepairActivity.class);
        RadioGroup editTypes = update.findViewById(R.id.rg), editMen = update.findViewById(R.id.rg_service_man);
        waitFor(() -> editMen.getChildCount() == 2);
        // The edit screen starts on the type and serviceman already stored.
        assertTrue(((RadioButton) editTypes.getChildAt(0)).isChecked());
        assertTrue(((RadioButton) editMen.getChildAt(0)).isChecked());
        ((EditText) update.findViewById(R.id.t_content)).setText("投影仪不亮，已断电");
        check(editMen, 1);
        failedUpload(update, update.findViewById(R.id.btn_publish));
        tap(update.findViewById(R.id.btn_publish));
        waitFor(update::isFinishing);
        assertEquals("投影仪不亮，已断电", application(3).get("content").getAsString());
        assertEquals(105, application(3).get("repairServicemanId").getAsInt());
        // The edit screen closes with result code 33.
        assertEquals(33, shadowOf(update).getResultCode());
    }

    /**
     * The serviceman leaves a message, transfers the application with
     * a remark to another serviceman, who marks it repaired from his list.
     */
    @Test
    public void aServicemanTransfersWithARemarkAndTheOtherRepairsIt() throws Exception {
        // Here the leader's login acts as the serviceman and sees two pending applications.
        SimpleRepairActivity activity = list(LEADER);
        RecyclerView pending = rows(activity, 0, 2);
        SimpleRepairDetailActivity detail = detail(pending, "卫生间水龙头漏水");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_btn).getVisibility());
        LinearLayout log = detail.findViewById(R.id.ll_container);
        // The log shows the newest entry first: the wait for the serviceman, then the filing.
        assertEquals("等待 维修工陈建国 处理", text(log.getChildAt(0), R.id.tv_status));
        assertEquals("提交报修申请", text(log.getChildAt(1), R.id.tv_status));
        shadowOf(app).clearNextStartedActivities();
        // Tapping the waiting entry opens the message screen.
        log.getChildAt(0).performClick();
        SimpleMessageActivity message = next(SimpleMessageActivity.class);
        ((EditText) message.findViewById(R.id.et_message)).setText("需要购买配件");
        tap(message.findViewById(R.id.btn_ok));
        waitFor(() -> shadowOf(message).getResultCode() == 22);
        // Handing code 22 to the detail makes it reload the log; the message entry then replaces
        // the waiting one at the top, so the count stays at 2.
        shadowOf(detail).receiveResult(new Intent(detail, SimpleMessageActivity.class), 22, null);
        waitFor(() -> log.getChildCount() == 2 && text(log.getChildAt(0), R.id.tv_status).equals("维修工陈建国 已留言"));
        assertEquals("需要购买配件", text(log.getChildAt(0), R.id.tv_message));

        shadowOf(app).clearNextStartedActivities();
        tap(detail.findViewById(R.id.btn_transfer));
        SimpleChooseTransferActivity choose = next(SimpleChooseTransferActivity.class);
        ExpandableListView men = choose.findViewById(R.id.expandableListView);
        // The transfer choices come in two groups.
        waitFor(() -> men.getExpandableListAdapter() != null && men.getExpandableListAdapter().getGroupCount() == 2);
        men.expandGroup(0);
        View child = men.getExpandableListAdapter().getChildView(0, 1, true, null, men);
        assertEquals("赵强", text(child, R.id.tv_child));
        shadowOf(app).clearNextStartedActivities();
        // With group 0 expanded, flat position 0 is the group, 1 its first child and 2 its second
        // child, 赵强.
        shadowOf(men).performItemClick(2);
        SimpleTransferRemarkActivity remark = next(SimpleTransferRemarkActivity.class);
        tap(remark.findViewById(R.id.btn_ok));
        // An empty remark is refused with a toast.
        assertEquals("请输入转交备注", ShadowToast.getTextOfLatestToast());
        ((EditText) remark.findViewById(R.id.et_content)).setText("电脑网络问题请赵老师处理");
        failedUpload(remark, remark.findViewById(R.id.btn_ok));
        // a transfer that the server refuses shows its message and closes the progress dialog
        application(2).addProperty("status", "2");
        tap(remark.findViewById(R.id.btn_ok));
        waitFor(() -> "该报修已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        application(2).addProperty("status", "1");
        tap(remark.findViewById(R.id.btn_ok));
        waitFor(remark::isFinishing);
        // The transfer hands the application to id 105 and keeps its type.
        assertEquals(105, application(2).get("repairServicemanId").getAsInt());
        assertEquals("电脑网络", application(2).get("deviceName").getAsString());
        assertEquals(8, shadowOf(remark).getResultCode());

        SimpleRepairActivity other = list(SECOND_SERVICEMAN);
        // The second serviceman's pending tab now holds only the transferred application.
        RecyclerView his = rows(other, 0, 1);
        View row = row(his, 0);
        assertEquals("维修", text(row, R.id.tv_wx_status));
        // Tapping the status text marks the application repaired from the list; its row leaves the
        // tab and the status becomes "2".
        tap(row.findViewById(R.id.tv_wx_status));
        waitFor(() -> his.getAdapter().getItemCount() == 0);
        assertEquals("2", application(2).get("status").getAsString());
    }

    /**
     * The serviceman marks one application repaired from its detail and rejects another
     * with a reason, which its applicant edits.
     */
    @Test
    public void aServicemanRepairsOneAndRejectsAnother() throws Exception {
        SimpleRepairActivity activity = list(LEADER);
        RecyclerView pending = rows(activity, 0, 2);
        SimpleRepairDetailActivity first = detail(pending, "办公室电脑无法上网");
        tap(first.findViewById(R.id.btn_repair));
        waitFor(first::isFinishing);
        // Marking it repaired from the detail stores status "2" and closes the screen.
        assertEquals("2", application(1).get("status").getAsString());

        // The repaired application leaves the pending tab, which drops to one row.
        pending = rows(activity, 0, 1);
        SimpleRepairDetailActivity second = detail(pending, "卫生间水龙头漏水");
        shadowOf(app).clearNextStartedActivities();
        tap(second.findViewById(R.id.btn_rejecte));
        SimpleRejectedActivity reject = next(SimpleRejectedActivity.class);
        tap(reject.findViewById(R.id.btn_ok));
        // An empty reason is refused with a toast.
        assertEquals("请输入驳回原因", ShadowToast.getTextOfLatestToast());
        ((EditText) reject.findViewById(R.id.et_content)).setText("已过保修期");
        tap(reject.findViewById(R.id.btn_ok));
        waitFor(reject::isFinishing);
        // Rejecting stores status "3", and the reject screen closes with result code 11.
        assertEquals("3", application(2).get("status").getAsString());
        assertEquals(11, shadowOf(reject).getResultCode());

        // Tab 1 lists both handled applications, the rejected one first.
        RecyclerView handled = rows(activity, 1, 2);
        assertEquals("已驳回", text(row(handled, 0), R.id.tv_wx_status));
        assertEquals("已处理", text(row(handled, 1), R.id.tv_wx_status));

        // The applicant edits the rejected application, which goes to its serviceman again; a
        // picker closed without a choice keeps its saved picture
        String picture = server.url() + "hyjy/repair/tap.jpg";
        // Stores a picture URL on application 2 so the edit starts with a saved picture.
        application(2).addProperty("picsummary1", picture);
        // The teacher finds the rejected application in tab 1.
        SimpleRepairDetailActivity rejected = detail(rows(list(TEACHER), 1, 1), "卫生间水龙头漏水");
        shadowOf(app).clearNextStartedActivities();
        rightTitle(rejected.findViewById(R.id.simple_detail_toolbar));
        SimpleUpdateRepairActivity update = next(SimpleUpdateRepairActivity.class);
        RadioGroup editMen = update.findViewById(R.id.rg_service_man);
        waitFor(() -> editMen.getChildCount() == 1);
        tap(update.findViewById(R.id.iv_photo));
        // A picker closed with RESULT_CANCELED picks nothing, so the saved URL is the one
        // published.
        shadowOf(update).receiveResult(shadowOf(update).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((EditText) update.findViewById(R.id.t_content)).setText("卫生间水龙头漏水，保修卡已找到");
        tap(update.findViewById(R.id.btn_publish));
        waitFor(update::isFinishing);
        assertEquals(picture, application(2).get("picsummary1").getAsString());
        assertEquals(33, shadowOf(update).getResultCode());
        assertEquals("卫生间水龙头漏水，保修卡已找到", application(2).get("content").getAsString());
        // Saving the edit returns the application to status "1", pending with its serviceman
        // again.
        assertEquals("1", application(2).get("status").getAsString());
    }
}
