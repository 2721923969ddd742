/*
 * Opens the profile screen through to_person_action and checks what its rows show for parents and
 * teachers. Each profile row starts its own edit screen for a result. edit() builds that screen
 * from the captured intent, and save() types a value and taps the toolbar's right text. The
 * returned result code is then handed back to the profile screen by hand. Each change is checked
 * against the fake server's store: the teachers and students collections for profile fields and
 * accounts for the password. The phone and password changes end at the login screen, and the test
 * logs in again with the new values.
 */
package net.allerex.school.component_user.module.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.school.compoent_basic.data.db.service.SemesterService;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.UserTest;
import net.allerex.school.component_user.module.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "my" screens (profile rows, class teacher, avatar, nickname, phone, short
 * number, password, post history), reached through to_person_action.
 */
public class PersonInfoActivityTest extends UserTest {

    /**
     * The action has to succeed, because started() expects the profile screen it opened.
     */
    private PersonInfoActivity open(String phone) throws Exception {
        signIn(phone);
        assertTrue(call("to_person_action").isSuccess());
        return started(PersonInfoActivity.class).get();
    }

    private static String row(Activity screen, int id) {
        // Each profile row is an included layout whose value sits in its personal_name_item view.
        return ((TextView) screen.findViewById(id).findViewById(R.id.personal_name_item)).getText().toString();
    }

    /** Opens the edit screen a row starts for a result, and returns it created. */
    private static <T extends Activity> ActivityController<T> edit(Activity screen, int rowId, Class<T> type) {
        // Clicks the row and checks that it started the expected edit screen for a result.
        screen.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup();
    }

    private static void save(Activity edit, String text) {
        EditText field = edit.findViewById(R.id.modfiy_info_text);
        field.setText(text);
        ((BasicToolBar) edit.findViewById(R.id.modfiy_info_toolbar)).getMyToolBar().getRightTextView().performClick();
    }

    private JsonObject me(long id) {
        // The same id is looked up among teachers first and then among students.
        JsonObject t = server.store().find("teachers", "id", id);
        return t != null ? t : server.store().find("students", "id", id);
    }

    @Test
    public void parentSeesProfileRowsAndClassTeacher() throws Exception {
        PersonInfoActivity screen = open("13900000002");
        assertEquals("刘洋", row(screen, R.id.personal_name));
        assertEquals("13900000002", row(screen, R.id.personal_tel));
        assertEquals("阳光实验学校", row(screen, R.id.personal_school));
        assertEquals("一年级(2)班", row(screen, R.id.personal_class_name));
        // A parent's profile hides the post-history row.
        assertEquals(View.GONE, screen.findViewById(R.id.personal_my_history).getVisibility());
        // The class teacher's name is loaded after the screen opens.
        waitFor(() -> row(screen, R.id.personal_teacher_name).equals("李娜"));
        assertEquals("13800000003", row(screen, R.id.personal_teacher_tel));
    }

    @Test
    public void parentPhonesTheClassTeacher() throws Exception {
        PersonInfoActivity screen = open("13900000002");
        // Waits until the teacher's number has loaded, since clicking the row sooner would have no
        // number to call.
        waitFor(() -> !row(screen, R.id.personal_teacher_tel).isEmpty());
        screen.findViewById(R.id.personal_teacher_tel).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        // Calling the class teacher starts ACTION_CALL directly, with no confirmation step in
        // between.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());
    }

    @Test
    public void pickedPictureIsUploadedAndBecomesTheAvatar() throws Exception {
        PersonInfoActivity screen = open("13800000001");
        String before = LoginUserSer.getInstance().get().getPicUrl();
        screen.findViewById(R.id.persional_pic_layout).performClick();
        // Tapping the avatar starts a picture picker for a result.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        File picture = new File(screen.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A small file stands in for the picked picture in the cache directory.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // The picker returns the chosen paths as a string list under "select_result".
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The picked picture goes on to a crop intent, whose "output" extra names the file that
        // receives the cropped image.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = new File(((android.net.Uri) crop.intent.getParcelableExtra("output")).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // The cropped file holds different bytes from the picked one, so the upload check can
            // tell them apart.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 9, 9, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // String.valueOf lets the comparison work when the user had no avatar before.
        waitFor(() -> !String.valueOf(before).equals(LoginUserSer.getInstance().get().getPicUrl()));
        String avatar = LoginUserSer.getInstance().get().getPicUrl();
        // The new avatar URL is also stored as the teacher's picSummary on the server.
        assertEquals(avatar, me(101).get("picSummary").getAsString());
        try (InputStream in = new URL(avatar).openStream()) {
            byte[] got = new byte[16];
            assertEquals(6, in.read(got));
            // Six bytes with 9 at index 2 show that the cropped file was uploaded, not the picked
            // one.
            assertEquals(9, got[2]);
        }
        // The cropped file is deleted after the upload.
        assertFalse(cropped.exists());
    }

    @Test
    public void avatarOpensFullSize() throws Exception {
        PersonInfoActivity screen = open("13800000001");
        screen.findViewById(R.id.portrait_pic).performClick();
        ImageActivity image = started(ImageActivity.class).get();
        assertEquals(LoginUserSer.getInstance().get().getPicUrl(), image.getIntent().getStringExtra(ImageActivity.EXTRA_URL));
        // The full-size view gets the avatar URL as an extra and the fixed title "头像".
        assertEquals("头像", ((BasicToolBar) image.findViewById(R.id.user_image_activity_toolBar)).getTitle());
    }

    @Test
    public void nicknameMustBeAsciiAndIsWhatTheNextLoginReads() throws Exception {
        PersonInfoActivity screen = open("13800000001");
        ActivityController<ModfiyInfoActivity> edit = edit(screen, R.id.personal_username, ModfiyInfoActivity.class);
        TextView tips = edit.get().findViewById(R.id.modfiy_error_tips);
        save(edit.get(), "王老师");
        // A nickname with non-ASCII characters is refused with a tip, and the edit screen stays
        // open.
        assertEquals(edit.get().getString(R.string.user_personal_username_tips), tips.getText().toString());
        assertFalse(edit.get().isFinishing());

        save(edit.get(), "wangfang1");
        waitFor(edit.get()::isFinishing);
        // A saved nickname is reported with result code 1001, and the profile row updates when
        // that code is handed back.
        assertEquals(1001, shadowOf(edit.get()).getResultCode());
        shadowOf(screen).receiveResult(edit.getIntent(), 1001, null);
        assertEquals("wangfang1", row(screen, R.id.personal_username));

        LoginUserSer.getInstance().remove();
        signIn("13800000001");
        // Removing the stored user and signing in again reads the nickname back from the server.
        assertEquals("wangfang1", LoginUserSer.getInstance().get().getNickName());
    }

    @Test
    public void changedPhoneIsTheNewLogin() throws Exception {
        PersonInfoActivity screen = open("13800000005");
        ActivityController<ModfiyInfoActivity> edit = edit(screen, R.id.personal_tel, ModfiyInfoActivity.class);
        save(edit.get(), "1380000");
        // A seven-digit phone number is refused with the phone tip.
        assertEquals(edit.get().getString(R.string.user_personal_tel_tips),
                ((TextView) edit.get().findViewById(R.id.modfiy_error_tips)).getText().toString());

        save(edit.get(), "13811112222");
        // The stored user gets the new phone, after which a dialog has to be confirmed and the
        // login screen opens.
        waitFor(() -> "13811112222".equals(LoginUserSer.getInstance().get().getPhone()));
        confirm();
        started(LoginActivity.class);
        signIn("13811112222");
        // The new phone signs in to the same account, id 105.
        assertEquals(105, LoginUserSer.getInstance().get().getId());
    }

    @Test
    public void shortNumberNeedsADigitAndIsSaved() throws Exception {
        PersonInfoActivity screen = open("13800000001");
        ActivityController<ModfiyInfoActivity> edit = edit(screen, R.id.personal_short_num, ModfiyInfoActivity.class);
        save(edit.get(), "abc");
        // A short number without any digit is refused.
        assertEquals(edit.get().getString(R.string.user_personal_short_tips),
                ((TextView) edit.get().findViewById(R.id.modfiy_error_tips)).getText().toString());

        save(edit.get(), "6688");
        waitFor(edit.get()::isFinishing);
        shadowOf(screen).receiveResult(edit.getIntent(), shadowOf(edit.get()).getResultCode(), null);
        assertEquals("6688", row(screen, R.id.personal_short_num));
        // The short number is stored on the server as well as shown in the row.
        assertEquals("6688", me(101).get("shortNum").getAsString());
    }

    @Test
    public void wrongOldPasswordIsRefusedAndTheChangedOneLogsIn() throws Exception {
        PersonInfoActivity screen = open("13800000004");
        screen.findViewById(R.id.personal_password).performClick();
        ModfiyPwdActivity pwd = started(ModfiyPwdActivity.class).get();
        TextView tips = pwd.findViewById(R.id.modfiy_pwd_tips);
        ((EditText) pwd.findViewById(R.id.mofiy_pwd_old)).setText("111111");
        ((EditText) pwd.findViewById(R.id.modfiy_pwd_new)).setText("abc12345");
        ((EditText) pwd.findViewById(R.id.modfiy_pwd_again)).setText("abc12345");
        tap(pwd.findViewById(R.id.modify_pwd_btn));
        // A wrong old password is refused locally with the third modify tip, while the form stays
        // filled in.
        assertEquals(pwd.getString(R.string.user_modfiy_tips3), tips.getText().toString());

        ((EditText) pwd.findViewById(R.id.mofiy_pwd_old)).setText("123456");
        tap(pwd.findViewById(R.id.modify_pwd_btn));
        // The server stores the new password as it was typed.
        waitFor(() -> "abc12345".equals(server.store().find("accounts", "username", "13800000004").get("password").getAsString()));
        // the server's answer reaches the screen after it has stored the password; until then the
        // progress dialog shows, in the same layout with its OK button hidden
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && pwd.getString(R.string.user_personal_password_login).equals(
                        textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.basic_dialog_msg_tv)));
        confirm();
        // The stored password is cleared to an empty string, and the default "x" would show up if
        // the key were missing instead.
        assertEquals("", AppSharPre.get(app, "user_password", "x"));
        started(LoginActivity.class);

        LoginUserSer.getInstance().remove();
        // The silent login is given the MD5 of the new password and succeeds as account 104.
        AppSharPre.put(app, "user_password", net.allerex.school.compoent_basic.utils.MD5.getMD5Str("abc12345"));
        assertTrue(call("to_login_action").isSuccess());
        assertEquals(104, LoginUserSer.getInstance().get().getId());
    }

    @Test
    public void teacherSeesPostHistoryPerSemester() throws Exception {
        PersonInfoActivity screen = open("13800000001");
        // The school is cached after the screen has opened, and the history row is still shown.
        loadSchool();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.personal_my_history).getVisibility());
        screen.findViewById(R.id.personal_my_history).performClick();
        MyHistorylActivity history = started(MyHistorylActivity.class).get();
        TextView classes = history.findViewById(R.id.history_class).findViewById(R.id.text_value);
        TextView comment = history.findViewById(R.id.history_content).findViewById(R.id.text_value);
        // The default semester lists both classes and has no comment.
        waitFor(() -> classes.getText().toString().equals("一年级(1)班,一年级(2)班"));
        assertEquals("", comment.getText().toString());

        List<SemesterEntity> semesters = SemesterService.getInstance().getDataList();
        // Finds the menu position of the semester with id 1: 0 if it comes first in the cached
        // list, otherwise 1.
        int last = semesters.get(0).getId() == 1 ? 0 : 1;
        pick(history.findViewById(R.id.teacher_history_menu), last);
        waitFor(() -> comment.getText().toString().equals("优秀班主任"));
        // In that semester the teacher had one class and the department checked below.
        assertEquals("一年级(1)班", classes.getText().toString());
        assertEquals("语文组", ((TextView) history.findViewById(R.id.history_depart).findViewById(R.id.text_value)).getText().toString());
    }
}
