/*
 * Checks the login screen in its order of checks: the user name first, then the password, then the
 * server's answer. A successful login stores the token, the login flag, the user name and the MD5
 * of the password in AppSharPre. It also stores the login user in LoginUserSer and one RoleEntity
 * per identity in RoleSer. A second screen, opened while that saved login exists, still refuses an
 * empty password field.
 */
package net.allerex.school.component_user.module.login;

import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.RoleEntity;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.service.RoleSer;
import net.allerex.school.compoent_basic.utils.MD5;
import net.allerex.school.compoent_basic.view.EditTextView;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.UserTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The login screen refuses empty fields, shows the server's message for a wrong
 * password, and with the right one stores token, user and the identities of a multi-role account.
 */
public class LoginActivityTest extends UserTest {

    @Test
    public void rightPasswordLogsInAndStoresTokenUserAndRoles() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView tips = login.findViewById(R.id.user_login_tips);
        EditTextView user = login.findViewById(R.id.user_login_user_view);
        EditTextView pwd = login.findViewById(R.id.user_login_pwd_view);

        // With both fields empty, only the missing user name is reported.
        tap(login.findViewById(R.id.user_login_btn));
        assertEquals(login.getString(R.string.user_login_no_user), tips.getText().toString());
        user.getEditeText().setText("13800000002");
        tap(login.findViewById(R.id.user_login_btn));
        assertEquals(login.getString(R.string.user_login_no_pwd), tips.getText().toString());

        pwd.getEditeText().setText("654321");
        tap(login.findViewById(R.id.user_login_btn));
        // A wrong password shows the server's message in the tips view, which arrives
        // asynchronously.
        waitFor(() -> tips.getText().toString().equals("用户名或密码错误"));
        assertNull(LoginUserSer.getInstance().get());

        pwd.getEditeText().setText("123456");
        tap(login.findViewById(R.id.user_login_btn));
        waitFor(login::isFinishing);

        // The token's value is not checked, only that one was stored.
        assertFalse(((String) AppSharPre.get(login, "token", "")).isEmpty());
        assertTrue((boolean) AppSharPre.get(login, "user_isLogin", false));
        assertEquals("13800000002", AppSharPre.get(login, "user_username", ""));
        // The password is kept as its MD5 hash and not as plain text.
        assertEquals(MD5.getMD5Str("123456"), AppSharPre.get(login, "user_password", ""));
        LoginUserEntity stored = LoginUserSer.getInstance().get();
        assertEquals(102, stored.getId());
        assertEquals("张伟", stored.getLoginName());
        List<RoleEntity> roles = RoleSer.getInstance().getRoles();
        // This account holds two identities: the teacher role comes first and the parent role
        // second.
        assertEquals(2, roles.size());
        assertEquals("T", roles.get(0).getRoleType());
        assertEquals("P", roles.get(1).getRoleType());
        // The parent role lists its child as its first user.
        assertEquals("张小军", roles.get(1).getUsers().get(0).getName());

        // With the saved log-in, a cleared password is asked for, not sent as saved.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditTextView) again.findViewById(R.id.user_login_user_view)).getEditeText().setText("13800000002");
        ((EditTextView) again.findViewById(R.id.user_login_pwd_view)).getEditeText().setText("");
        tap(again.findViewById(R.id.user_login_btn));
        // The expected text comes from the first screen's resources, which hold the same string as
        // the second screen's.
        assertEquals(login.getString(R.string.user_login_no_pwd), ((TextView) again.findViewById(R.id.user_login_tips)).getText().toString());
    }
}
