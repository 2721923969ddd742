/*
 * Drives three ComponentUser actions through the base class's call helper against the local
 * server: opening the log-in screen, the session-invalid dialog, and registering a push device id.
 * Each test checks the screen the app started, the preferences the dialog empties, or the record
 * the server stored.
 */
package net.allerex.school.component_user;

import android.widget.Button;

import com.billy.cc.core.component.CCResult;
import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.component_user.module.login.LoginActivity;
import net.allerex.school.component_user.module.login.ReLoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * ComponentUser's session actions: the log-in screen when logged out, the session-invalid dialog
 * and the push device registration.
 */
public class ComponentUserTest extends UserTest {

    @Test
    public void loginActionOpensTheLoginScreenWhenLoggedOut() throws Exception {
        assertTrue(call("to_login_action").isSuccess());
        started(LoginActivity.class);
    }

    @Test
    public void sessionInvalidDialogClearsPushIdsAndOpensLogin() throws Exception {
        // Both push ids are set first so the dialog's OK has something to empty; reading them back
        // with the default "x" tells an emptied value from a removed one.
        AppSharPre.put(app, "rong_cloud_token", "rong-1");
        AppSharPre.put(app, "jiguang_device_id", "jg-1");
        assertTrue(call("to_login_action_data").isSuccess());
        ReLoginActivity dialog = started(ReLoginActivity.class).get();

        Button ok = dialog.findViewById(R.id.tips_ok);
        ok.performClick();
        assertEquals("", AppSharPre.get(app, "rong_cloud_token", "x"));
        assertEquals("", AppSharPre.get(app, "jiguang_device_id", "x"));
        assertTrue(dialog.isFinishing());
        started(LoginActivity.class);
    }

    @Test
    public void registerDeviceSendsThePushIdToTheServer() throws Exception {
        signIn("13800000001");
        CCResult result = call("to_register_device", "to_register_device_id", "jpush-42");
        assertTrue(result.isSuccess());
        // The action reports success before the server has the record, so the test polls the
        // server's store until the device lands.
        waitFor(() -> server.store().find("devices", "deviceId", "jpush-42") != null);
        JsonObject device = server.store().find("devices", "deviceId", "jpush-42");
        // The record carries the identity id of the signed-in login, 101 for 13800000001, the same
        // id the face test expects.
        assertEquals(101, device.get("identityId").getAsLong());
        assertTrue(device.get("appVersion").getAsString().contains(":code:"));
        assertNotNull(device.get("phoneType"));
    }
}
