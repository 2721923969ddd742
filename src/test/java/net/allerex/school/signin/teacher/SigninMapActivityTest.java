/*
 * Drives a teacher's map sign and make-up against the test server's store. mySign opens the
 * teacher home, waits for the card number and reaches the teacher's own slot list. From that list
 * the first slot goes to the map screen, where a note dialog, the note's own screen and a picked
 * photo feed a single sign; the test checks the stored record and the uploaded photo. The second
 * slot goes to the make-up screen. The street of the fix comes from the system property
 * school.location.street, which one test sets and which is cleared after each test. A third test
 * builds the map screen directly for the card-number and time-window refusals.
 */
package net.allerex.school.signin.teacher;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.signin.R;
import net.allerex.school.signin.SignMyRecordActivity;
import net.allerex.school.signin.SigninNoteDetailActivity;
import net.allerex.school.signin.SigninTestBase;
import net.allerex.school.signin.data.entity.SigninRecordEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A teacher signs at the location with a note and a photo, and makes up a slot. */
public class SigninMapActivityTest extends SigninTestBase {

    /** The teacher's "my attendance" list, opened from the teacher tab's "my sign-in". */
    private SigninMySignActivity mySign() throws Exception {
        // The teacher's card number must be saved first; signOutsideTheWindowIsRefused shows that
        // a sign without one is refused.
        SigninTeacherActivity home = open(TEACHER, SigninTeacherActivity.class);
        waitFor(() -> "T0101".equals(AppSharPre.get(app, "signin_card_no", "")));
        View tab = fragment(home, TeacherTabFragment.class, 0).getView();
        // The my-sign radio button is selected before its click area is tapped, and the helper
        // then waits for both slots to be listed.
        tab.findViewById(R.id.rb_my_sign).performClick();
        tab.findViewById(R.id.ll_mySign_click).performClick();
        SigninMySignActivity my = next(SigninMySignActivity.class);
        rows(my.findViewById(R.id.lv), 2);
        return my;
    }

    private static View signButton(SigninMySignActivity my, int position) {
        return row((ListView) my.findViewById(R.id.lv), position).findViewById(R.id.tv_sign);
    }

    @After
    public void defaultPlace() {
        // Clears the street so the next test gets the default fix, which the make-up screen shows
        // as 东长安街.
        System.clearProperty("school.location.street");
    }

    private JsonObject record(long configId) {
        // Returns the first of teacher 101's records for this config dated today; get(0) throws if
        // the sign was not stored.
        return server.store().where("signRecords", o -> o.get("configId").getAsLong() == configId
                && o.get("identityId").getAsLong() == 101 && o.get("date").getAsString().equals(DateUtil.getToday())).get(0);
    }

    /** Sign "全天考勤" (open all day) on the map with a note and a photo. */
    @Test
    public void teacherSignsWithNoteAndPhoto() throws Exception {
        // This street reappears in the stored record and in the confirmation's place.
        System.setProperty("school.location.street", "学府路");
        SigninMySignActivity my = mySign();
        assertEquals("我的考勤签到", ((BasicToolBar) my.findViewById(R.id.sigin_my_sign_tb)).getTitle());
        View first = row((ListView) my.findViewById(R.id.lv), 0);
        assertEquals("全天考勤", textOf(first, R.id.tv_sign_type));
        assertEquals("签到", textOf(first, R.id.tv_sign));
        assertEquals("补签", textOf(row((ListView) my.findViewById(R.id.lv), 1), R.id.tv_sign));

        tap(signButton(my, 0));
        SigninMapActivity map = next(SigninMapActivity.class);
        waitFor(() -> map.findViewById(R.id.rl_btn).getVisibility() == View.VISIBLE);
        assertEquals("00:00-23:59", textOf(map.getWindow().getDecorView(), R.id.tv_sign_time));

        // The note dialog refuses an empty note, then takes a note and a picked photo
        tap(map.findViewById(R.id.tv_add_note));
        DialogFragment dialog = (DialogFragment) map.getFragmentManager().findFragmentByTag("SignMapActivity");
        View note = dialog.getView();
        // Confirming with the note field untouched is refused with a toast.
        tap(note.findViewById(R.id.tv_ok));
        assertEquals("备注内容不能为空", toast());
        ((EditText) note.findViewById(R.id.et_note)).setText("外出开会");
        File photo = new File(app.getCacheDir(), "note.png");
        Files.copy(Paths.get("src/main/res/mipmap/qian_green.png"), photo.toPath());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Hands the dialog a picker result directly: request code 11, RESULT_OK and the photo path
        // under select_result, after which the first thumbnail shows.
        dialog.onActivityResult(11, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertEquals(View.VISIBLE, note.findViewById(R.id.iv_one).getVisibility());
        tap(note.findViewById(R.id.tv_ok));
        assertEquals("外出开会", textOf(map.getWindow().getDecorView(), R.id.tv_note));

        // The note's screen refuses an empty note and hands an edited one back
        tap(map.findViewById(R.id.ll_note));
        // The note row starts the note screen for a result, with the current note under
        // key_of_note; the test builds that screen from the same intent.
        Intent edit = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals("外出开会", edit.getStringExtra("key_of_note"));
        SigninNoteDetailActivity detail = build(SigninNoteDetailActivity.class, edit);
        EditText text = detail.findViewById(R.id.et_note);
        // A single space is refused like an empty note.
        text.setText(" ");
        rightTitle(detail.findViewById(R.id.signin_detail_tb));
        assertEquals("备注内容不能为空", toast());
        text.setText("外出开会，下午返校");
        rightTitle(detail.findViewById(R.id.signin_detail_tb));
        assertTrue(detail.isFinishing());
        // Feeds the finished note screen's result code and intent back to the map, which then
        // shows the edited note.
        shadowOf(map).receiveResult(edit, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("外出开会，下午返校", textOf(map.getWindow().getDecorView(), R.id.tv_note));

        // Signing uploads the photo and stores the fix, the note and the photo's URL
        tap(map.findViewById(R.id.iv_circle));
        waitFor(map::isFinishing);
        JsonObject signed = record(1);
        // The stored coordinates are the map's fix, kept as strings.
        assertEquals("116.40396", signed.get("localX").getAsString());
        assertEquals("39.91512", signed.get("localY").getAsString());
        assertEquals("外出开会，下午返校", signed.get("reason").getAsString());
        assertEquals("学府路", signed.get("street").getAsString());
        String url = signed.get("pic1").getAsString();
        // The photo's URL points at the local host, where the upload was stored.
        assertTrue(url, url.startsWith("http://127.0.0.1"));
        // Reads the uploaded photo back one byte at a time; the byte count must equal the file's
        // length, which shows the whole file was uploaded.
        try (InputStream in = new URL(url).openStream()) {
            int size = 0;
            while (in.read() >= 0) size++;
            assertEquals(photo.length(), size);
        }

        // The confirmation shows the status and the place of the fix
        View success = next(SignSuccessActivity.class).getWindow().getDecorView();
        assertEquals("已签到,等待审核", textOf(success, R.id.tv_status));
        // The place ends with the street set from the system property.
        assertEquals("北京市北京市东城区学府路", textOf(success, R.id.tv_position));

        // The "my" list reloads on the success event and shows the slot signed
        waitFor(() -> "已签".equals(textOf(row((ListView) my.findViewById(R.id.lv), 0), R.id.tv_sign)));

        // The teacher's history shows today's slot signed
        rightTitle(my.findViewById(R.id.sigin_my_sign_tb));
        SignMyRecordActivity history = next(SignMyRecordActivity.class);
        RecyclerView list = history.findViewById(R.id.signin_my_record_rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // a week of the two attendance slots, no meeting slots
        assertEquals(14, list.getAdapter().getItemCount());
        // Binds position 0 directly; the test expects it to hold today's record.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        // The first ten characters of the date text are compared with today's date.
        assertEquals(DateUtil.getToday(), textOf(holder.itemView, R.id.sign_my_record_date).substring(0, 10));
        assertEquals("已签", textOf(holder.itemView, R.id.sign_my_record_status));
    }

    /** A make-up needs a reason; with one it is stored waiting for approval. */
    @Test
    public void teacherMakesUpWithReason() throws Exception {
        SigninMySignActivity my = mySign();
        // Row 1's button reads 补签, so it opens the make-up screen instead of the map.
        tap(signButton(my, 1));
        SigninRetroactiveActivity makeUp = next(SigninRetroactiveActivity.class);
        waitFor(() -> makeUp.findViewById(R.id.btn_retroactive).getVisibility() == View.VISIBLE);
        assertEquals("东长安街", textOf(makeUp.getWindow().getDecorView(), R.id.tv_street));
        tap(makeUp.findViewById(R.id.btn_retroactive));
        // An empty reason is refused and writes no record for teacher 101 today.
        assertEquals("补签原因不能为空", toast());
        assertTrue(server.store().where("signRecords", o -> o.get("identityId").getAsLong() == 101
                && o.get("date").getAsString().equals(DateUtil.getToday())).isEmpty());

        ((EditText) makeUp.findViewById(R.id.et_reason)).setText("零点在路上");
        tap(makeUp.findViewById(R.id.btn_retroactive));
        waitFor(makeUp::isFinishing);
        JsonObject made = record(2);
        // A make-up is stored with flag 2 and state 0, where the statistics test seeds a plain
        // sign with flag 1 and state 2.
        assertEquals(2, made.get("flag").getAsInt());
        assertEquals(0, made.get("state").getAsInt());
        assertEquals("零点在路上", made.get("reason").getAsString());
        assertEquals("已补签,等待审核", textOf(next(SignSuccessActivity.class).getWindow().getDecorView(), R.id.tv_status));
    }

    /**
     * With no card number, and when the server refuses a sign outside the slot's window, the
     * screen closes its progress and stays.
     */
    @Test
    public void signOutsideTheWindowIsRefused() throws Exception {
        // Signs in without opening the module, so the map screen is built directly with a slot
        // whose window is 00:00-00:00.
        signIn(TEACHER);
        SigninRecordEntity closed = new SigninRecordEntity();
        closed.setConfigId(2);
        closed.setConfigName("零点考勤");
        closed.setSignTimeRange("00:00-00:00");
        // An empty card number stops the sign on the device with a toast and a closed progress
        // dialog.
        AppSharPre.put(app, "signin_card_no", "");
        SigninMapActivity noCard = build(SigninMapActivity.class, new Intent().putExtra("key_of_bean", closed));
        waitFor(() -> noCard.findViewById(R.id.rl_btn).getVisibility() == View.VISIBLE);
        tap(noCard.findViewById(R.id.iv_circle));
        assertEquals("您还没有签到卡号", toast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // With the card number restored, the request reaches the server, which refuses it as
        // outside the window.
        AppSharPre.put(app, "signin_card_no", "T0101");
        SigninMapActivity map = build(SigninMapActivity.class, new Intent().putExtra("key_of_bean", closed));
        waitFor(() -> map.findViewById(R.id.rl_btn).getVisibility() == View.VISIBLE);
        tap(map.findViewById(R.id.iv_circle));
        waitFor(() -> "不在签到时间内".equals(toast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!map.isFinishing());
        // Neither attempt stored any record dated today.
        assertTrue(server.store().where("signRecords", o -> o.get("date").getAsString().equals(DateUtil.getToday())).isEmpty());
    }
}
