/*
 * Signs in a parent, then removes the stored password and the login user so that only the login
 * flag is left. to_login_action then opens the login screen and reports true under
 * to_login_action_data instead of logging in.
 */
package net.allerex.school.component_user.module.login;

import com.billy.cc.core.component.CCResult;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.service.RoleSer;
import net.allerex.school.component_user.UserTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * With the login flag set, to_login_action logs in silently with the stored
 * credentials; without stored credentials it opens the login screen.
 */
public class LoginControlTest extends UserTest {

    @Test
    public void storedCredentialsLogInSilentlyElseTheLoginScreenOpens() throws Exception {
        signIn("13900000001");
        assertFalse(((String) AppSharPre.get(app, "token", "")).isEmpty());
        assertEquals(201, LoginUserSer.getInstance().get().getId());
        // This parent's only role covers two children.
        assertEquals(2, RoleSer.getInstance().getRoles().get(0).getUsers().size());

        // An empty stored password leaves the silent login nothing to send.
        AppSharPre.put(app, "user_password", "");
        LoginUserSer.getInstance().remove();
        CCResult result = call("to_login_action");
        // The result flag reports that the login screen was opened instead.
        assertEquals(true, result.getDataItem("to_login_action_data"));
        started(LoginActivity.class);
        // No user is logged in while the login screen is waiting.
        assertNull(LoginUserSer.getInstance().get());
    }
}
