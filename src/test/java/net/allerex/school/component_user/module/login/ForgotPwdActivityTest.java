/*
 * Walks the three-step password reset from the login screen: the phone step, then the SMS-code
 * step, then the new-password step. Each step appears only after the fake server has answered the
 * previous one. The code is read back from the server's store so that the test can type a wrong
 * code first. Afterwards the stored credentials drive to_login_action: the old password's MD5 is
 * refused and the new one's logs in as user 103.
 */
package net.allerex.school.component_user.module.login;

import android.view.View;

import com.billy.cc.core.component.CC;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.utils.MD5;
import net.allerex.school.compoent_basic.view.EditTextView;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.UserTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A forgotten password is reset by SMS code; a wrong code is refused, and afterwards the
 * new password is the one that logs in.
 */
public class ForgotPwdActivityTest extends UserTest {

    @Test
    public void wrongCodeIsRefusedThenTheNewPasswordLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.user_login_fogot_pwd).performClick();
        ForgotPwdActivity forgot = started(ForgotPwdActivity.class).get();

        ((EditTextView) forgot.findViewById(R.id.user_forgot_mobile_view)).getEditeText().setText("13800000003");
        forgot.findViewById(R.id.user_forgot_step1_next).performClick();
        View step2 = forgot.findViewById(R.id.user_forgot_pwd_step2);
        // Step 2 becomes visible only after the server has accepted the phone and sent a code.
        waitFor(() -> step2.getVisibility() == View.VISIBLE);
        // Reads the code that the fake server stored for this phone in its "smsCodes" collection.
        String code = server.store().find("smsCodes", "phone", "13800000003").get("code").getAsString();

        EditTextView codeView = forgot.findViewById(R.id.user_forgot_checkcode_view);
        // Picks a code that cannot match: if the real code is "1111" it types "2222", otherwise
        // "1111".
        codeView.getEditeText().setText(code.equals("1111") ? "2222" : "1111");
        forgot.findViewById(R.id.user_forgot_step2_next).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code keeps the form on step 2.
        assertEquals(View.VISIBLE, step2.getVisibility());

        codeView.getEditeText().setText(code);
        forgot.findViewById(R.id.user_forgot_step2_next).performClick();
        View step3 = forgot.findViewById(R.id.user_forgot_pwd_step3);
        // Step 3 appears only after the right code has been accepted.
        waitFor(() -> step3.getVisibility() == View.VISIBLE);
        ((EditTextView) forgot.findViewById(R.id.user_forgot_new_pwd_view)).getEditeText().setText("abc12345");
        ((EditTextView) forgot.findViewById(R.id.user_forgot_new_pwd_agin_view)).getEditeText().setText("abc12345");
        forgot.findViewById(R.id.user_forgot_save_newpwd).performClick();
        // Saving the new password closes the screen, and the success toast is read after it has
        // finished.
        waitFor(forgot::isFinishing);
        assertEquals(forgot.getString(R.string.user_forgot_reset_success), ShadowToast.getTextOfLatestToast());

        // Stores the login flag, the user name and the MD5 of the old password, so the action
        // below tries a silent login with them.
        AppSharPre.put(app, "user_isLogin", true);
        AppSharPre.put(app, "user_username", "13800000003");
        AppSharPre.put(app, "user_password", MD5.getMD5Str("123456"));
        // Called with a null callback, so the refusal shows up only as a toast and not as a
        // result.
        CC.obtainBuilder("ComponentUser").setActionName("to_login_action").build().callAsyncCallbackOnMainThread(null);
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused login stores no user.
        assertNull(LoginUserSer.getInstance().get());
        // After the refusal the login screen is opened and has to be consumed here.
        started(LoginActivity.class);
        AppSharPre.put(app, "user_password", MD5.getMD5Str("abc12345"));
        assertTrue(call("to_login_action").isSuccess());
        // The same account now logs in with the MD5 of the new password.
        assertEquals(103, LoginUserSer.getInstance().get().getId());
    }
}
