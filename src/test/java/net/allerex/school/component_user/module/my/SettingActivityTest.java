/*
 * Drives the settings screen as a signed-in user and checks what each control leaves behind:
 * preference values read back through AppSharPre, files under AppConstants.TEMP_FILE, toasts, a
 * DownloadManager request and the activity started next. Every test begins with open(), which
 * signs in, asks for the screen through the to_settting_action call and hands back the activity
 * that call started, so the later steps act on a live settings screen.
 */
package net.allerex.school.component_user.module.my;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.allerex.school.compoent_basic.constant.AppConstants;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.UserTest;
import net.allerex.school.component_user.module.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reached through to_settting_action: the two switches, the cache size and
 * clearing it, the update check, log-out and the version row.
 */
public class SettingActivityTest extends UserTest {

    /**
     * Signing in comes before the action call so the screen opens under a session; the call must
     * report success before the started SettingActivity is taken.
     */
    private SettingActivity open() throws Exception {
        signIn("13800000001");
        assertTrue(call("to_settting_action").isSuccess());
        return started(SettingActivity.class).get();
    }

    @Test
    public void switchesAreKeptAndShownAgain() throws Exception {
        SettingActivity screen = open();
        ((CompoundButton) screen.findViewById(R.id.setting_wifi_toggle)).setChecked(true);
        // Turning the wifi switch on stores set_wifi_model at once. The notice key is read with
        // default false, so that assert holds whether the key is absent or stored as false.
        assertTrue((boolean) AppSharPre.get(app, "set_wifi_model", false));
        assertFalse((boolean) AppSharPre.get(app, "set_notice_model", false));

        // A second, freshly built activity can only show the switch states by reading them back
        // from preferences, so its checked states prove the values were stored and not merely kept
        // in the first screen's views.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.setting_wifi_toggle)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.setting_notice_toggle)).isChecked());
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        // The 2048-byte file is written before the screen opens so the cache size is computed with
        // it present; only the leading "2" is checked, which leaves the unit to the screen.
        File temp = new File(AppConstants.TEMP_FILE, "old.jpg");
        temp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(new byte[2048]);
        }
        SettingActivity screen = open();
        TextView size = screen.findViewById(R.id.setting_cache_size);
        assertEquals(View.VISIBLE, size.getVisibility());
        assertTrue(size.getText().toString().startsWith("2"));

        // Clearing needs the click and then confirm() on the dialog. The size row turning GONE is
        // waited for because the deletion can finish after the click returns.
        screen.findViewById(R.id.setting_clear_cache_view).performClick();
        confirm();
        waitFor(() -> size.getVisibility() == View.GONE);
        assertFalse(temp.exists());
        assertEquals(screen.getString(R.string.user_setting_clear_progress_dialog_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckSaysLatestOrOffersTheDownload() throws Exception {
        SettingActivity screen = open();
        assertEquals("V1.0", ((TextView) screen.findViewById(R.id.setting_version)).getText().toString());
        screen.findViewById(R.id.setting_check_version).performClick();
        // The first check runs against the server's unchanged version record and must end in the
        // already-latest toast.
        waitFor(() -> "当前已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        // Raising versionCode in the server's appVersion record to 2 makes the same check end in a
        // download offer instead of the latest-version toast.
        server.store().obj("appVersion").addProperty("versionCode", 2);
        tap(screen.findViewById(R.id.setting_check_version));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // confirm() is retried inside waitFor because the offer dialog appears only after the
        // check answers; until then it throws AssertionError or RuntimeException, and either one
        // counts as not yet.
        waitFor(() -> {
            try {
                confirm();
                return true;
            } catch (AssertionError | RuntimeException notYet) {
                return false;
            }
        });
        // Confirming the offer must enqueue exactly one DownloadManager request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        SettingActivity screen = open();
        screen.findViewById(R.id.setting_exit_login).performClick();
        confirm();
        // The defaults are the opposite of the expected values (true and "x"), so these asserts
        // pass only if logout writes false and an empty password, not if it leaves the keys
        // absent.
        assertFalse((boolean) AppSharPre.get(app, "user_isLogin", true));
        assertEquals("", AppSharPre.get(app, "user_password", "x"));
        // The settings screen finishes, and LoginActivity must be the next activity started.
        assertTrue(screen.isFinishing());
        started(LoginActivity.class);
    }
}
