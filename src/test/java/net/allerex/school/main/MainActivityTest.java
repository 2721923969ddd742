/*
 * Logs users into MainActivity against a local school server and checks what the main screen does
 * for each account and each server reply. The tests cover role-specific titles and tabs, the
 * first-login cache with its progress dialog, device registration and the keep-alive job, and
 * switching a parent to another child after a role push. They also cover the unread badge, forced
 * re-login, an expired token, a newer app version, an unpaid fee and the cached welcome advert.
 * Two tests change server data and restore it in a finally so later tests see the seeded state.
 */
package net.allerex.school.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.im.android.api.event.LoginStateChangeEvent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import net.allerex.school.R;
import net.allerex.school.ShellTestBase;
import net.allerex.school.WelcomeActivity;
import net.allerex.school.ad.AdUtils;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.event.PushRoleEvent;
import net.allerex.school.compoent_basic.event.UnReadMsgEvent;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicBadgeView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.module.login.LoginActivity;
import net.allerex.school.component_user.module.login.ReLoginActivity;
import net.allerex.school.component_user.module.login.SwitchRoleActivity;
import net.allerex.school.module.contact.ContactFragment;
import net.allerex.school.module.contact.ContactListFragment;
import net.allerex.school.module.pay.PayActivity;
import net.allerex.school.push.keeplive.JingJobService;
import net.allerex.school.view.WorkDragView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen of a logged-in user. */
public class MainActivityTest extends ShellTestBase {

    private static BasicToolBar toolbar(Activity main) {
        return main.findViewById(R.id.main_tool_bar);
    }

    /**
     * Callers pass ids of TextViews in the shared dialog layout; a missing id makes this throw.
     */
    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The cast holds only while the main pager is backed by MainTabAdapter.
     */
    private static MainTabAdapter tabs(Activity main) {
        return (MainTabAdapter) ((ViewPager) main.findViewById(R.id.main_vp)).getAdapter();
    }

    /** A teacher sees the workbench title and the contacts screen; a family account its name and the directory. */
    @Test
    public void teacherAndFamilySeeTheirOwnTitleAndTabs() throws Exception {
        MainActivity teacher = login(TEACHER).get();
        assertEquals(teacher.getString(R.string.main_tab_workbench), toolbar(teacher).getTitle());
        // A teacher gets five tabs and starts on index 1 rather than the first tab; index 3 is the
        // contacts page.
        assertEquals(5, tabs(teacher).getCount());
        assertEquals(1, ((ViewPager) teacher.findViewById(R.id.main_vp)).getCurrentItem());
        assertTrue(tabs(teacher).getItem(3) instanceof ContactFragment);

        MainActivity family = login(FAMILY).get();
        assertEquals(family.getLoginUser().getLoginName(), toolbar(family).getTitle());
        // A family account gets the directory list at index 3 in place of the contacts screen.
        assertTrue(tabs(family).getItem(3) instanceof ContactListFragment);
    }

    /** The first log-in caches with a progress dialog to the end, registers the device and starts the keep-alive job. */
    @Test
    public void firstLoginCachesRegistersAndKeepsAlive() throws Exception {
        login(TEACHER);
        // Right after login the latest dialog is the cache dialog, recognised by its progress bar.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.main_cache_progress));
        assertTrue(progress.isShowing());
        ProgressBar bar = progress.findViewById(R.id.main_cache_progress);
        waitFor(() -> !progress.isShowing());
        assertTrue(bar.getMax() > 0);
        // When the dialog closes, the bar is full: its progress equals a positive max.
        assertEquals(bar.getMax(), bar.getProgress());
        // Caching ends with the first-login flag cleared and menus stored for identity 101.
        waitFor(() -> !Utils.isFirstLogin() && !MenusService.getInstance().getMenusByLoginId(101).isEmpty());

        // The keep-alive job is the next service started.
        assertEquals(JingJobService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        String deviceId = (String) AppSharPre.get(app, "jiguang_device_id", "");
        assertFalse(deviceId.isEmpty());
        // Registration is not immediate, so the test idles 2000 before waiting for the server's
        // devices row, whose device id must equal the one saved locally.
        idleFor(2000);
        waitFor(() -> server().store().find("devices", "identityId", 101) != null);
        assertEquals(deviceId, server().store().find("devices", "identityId", 101).get("deviceId").getAsString());
    }

    /** A push for the other child offers the switch; switching to that child, not cached before, lists its menus. */
    @Test
    public void roleSwitchReloadsForTheNewIdentity() throws Exception {
        ActivityController<MainActivity> controller = login(PARENT);
        MainActivity main = controller.get();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // A parent's toolbar offers switching role on its right.
        assertEquals(main.getString(R.string.main_switch_role), toolbar(main).getRightTitle());

        EventBus.getDefault().post(new PushRoleEvent("成绩发布"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("成绩发布", dialogText(dialog, R.id.basic_dialog_title));
        // The dialog shows the push title and a message formatted with the role text.
        assertEquals(main.getString(R.string.push_role_tips, "老师"), dialogText(dialog, R.id.basic_dialog_msg_tv));
        // OK starts SwitchRoleActivity, whose started intent is used to build the switcher below.
        dialog.findViewById(R.id.basic_dialog_ok_btn).performClick();

        ActivityController<SwitchRoleActivity> switcher =
                Robolectric.buildActivity(SwitchRoleActivity.class, started(SwitchRoleActivity.class)).setup();
        ListView students = switcher.get().findViewById(R.id.user_my_students_lv);
        long before = LoginUserSer.getInstance().get().getId();
        // Picks the child not currently logged in: a current id of 201 means row 1, any other id
        // means row 0.
        int other = LoginUserSer.getInstance().get().getId() == 201 ? 1 : 0;
        students.performItemClick(students.getChildAt(other), other, other);
        waitFor(() -> switcher.get().isFinishing());
        // The switcher is taken to the end of its life before waiting for the identity change.
        switcher.pause().stop().destroy();
        waitFor(() -> LoginUserSer.getInstance().get().getId() != before);
        idleFor(100);
        assertEquals(LoginUserSer.getInstance().get().getLoginName(), toolbar(main).getTitle());
        // The default x tells an empty stored card number apart from a missing key; the switch
        // must clear the value.
        assertEquals("", AppSharPre.get(app, "signin_card_no", "x"));
        WorkDragView grid = main.findViewById(R.id.main_work_view);
        long now = LoginUserSer.getInstance().get().getId();
        // The new child's menus, not cached before, must load and fill the work grid with one cell
        // each.
        waitFor(() -> !MenusService.getInstance().getMenusByLoginId(now).isEmpty()
                && grid.getAdapter().getItemCount() == MenusService.getInstance().getMenusByLoginId(now).size());
        assertNotEquals(before, now);
    }

    /** Unread chat messages badge the contacts tab; being logged out elsewhere asks to log in again. */
    @Test
    public void unreadBadgeAndLoggedOutElsewhere() throws Exception {
        MainActivity main = login(TEACHER).get();
        // Three unread messages must show as a visible badge reading 3 somewhere inside the tab
        // bar.
        EventBus.getDefault().post(new UnReadMsgEvent(3));
        View contactTab = main.findViewById(R.id.main_tab);
        BasicBadgeView badge = findBadge(contactTab);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Calling the handler directly with a login-state event must start the re-login screen.
        main.onEventMainThread(new LoginStateChangeEvent());
        started(ReLoginActivity.class);
    }

    /**
     * Depth-first search returning the first badge found in child order, or null when the tree has
     * none.
     */
    private static BasicBadgeView findBadge(View view) {
        if (view instanceof BasicBadgeView) return (BasicBadgeView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BasicBadgeView badge = findBadge(group.getChildAt(i));
                if (badge != null) return badge;
            }
        }
        return null;
    }

    /** A 401 from the server returns to the welcome screen. */
    @Test
    public void expiredLoginReturnsToWelcome() throws Exception {
        MainActivity main = login(TEACHER).get();
        // With a bad token stored and refreshed into the client, moving to tab 0 makes a request
        // whose rejection sends the user to the welcome screen and finishes main.
        AppSharPre.put(app, "token", "expired");
        net.allerex.school.compoent_basic.data.network.RetrofitUtil.refreshToken();
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(0, false);
        started(WelcomeActivity.class);
        assertTrue(main.isFinishing());
    }

    /** The current version offers no update; an older one offers the server's. */
    @Test
    public void olderVersionOffersTheUpdate() throws Exception {
        login(TEACHER);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // After caching, no shown dialog may carry the first version's text, so the current
        // version offers nothing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNotEquals("首个版本", dialogText(dialog, R.id.basic_dialog_msg_tv));
        }
        JsonObject version = server().store().obj("appVersion");
        // Raising the server's versionCode to 2 with new text makes a freshly built MainActivity
        // offer an update that shows this text.
        version.addProperty("versionCode", 2);
        version.addProperty("content", "新版本");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Polls until the latest dialog has a message view holding the new text, since other
            // dialogs may come first.
            waitFor(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.findViewById(R.id.basic_dialog_msg_tv) != null
                        && "新版本".equals(dialogText(d, R.id.basic_dialog_msg_tv));
            });
        } finally {
            // Resets versionCode even if the wait fails, so later tests see no newer version.
            version.addProperty("versionCode", 1);
        }
    }

    /** An unpaid fee opens the payment screen; leaving it unpaid logs out. */
    @Test
    public void unpaidFeeForcesPaymentOrLogsOut() throws Exception {
        MainActivity main = login(UNPAID_PARENT).get();
        Intent pay = started(PayActivity.class);
        // The fee string and a two-item map reach the payment screen as extras.
        assertEquals("280.00", pay.getStringExtra(PayActivity.EX_KEY_PAY_FEE));
        assertEquals(2, JsonParser.parseString(pay.getStringExtra(PayActivity.EX_KEY_PAY_MAP)).getAsJsonArray().size());

        // Cancelling payment clears the logged-in flag and opens login; the default of true means
        // a stored false is needed for the check to pass.
        shadowOf(main).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertFalse((Boolean) AppSharPre.get(app, "user_isLogin", true));
        started(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /** The welcome advert is fetched and cached; without one on the server the cache is cleared. */
    @Test
    public void welcomeAdvertIsCachedAndCleared() throws Exception {
        File ad = new File(AdUtils.AD_IMAGE_PATH, AdUtils.JJAD_IMG_NAME);
        // Deleting any earlier image first means the wait below needs a fresh download.
        ad.delete();
        login(TEACHER);
        waitFor(() -> ad.length() > 0);
        // The saved advert path ends with the advert image's server path.
        assertTrue(((String) AppSharPre.get(app, "ad_Img", "")).endsWith("/hyjy/ad/welcome.png"));

        SchoolServer s = server();
        // Removes the first seeded advert; the finally puts it back for later tests.
        JsonObject seeded = s.store().rows("ads").get(0);
        s.store().delete("ads", seeded);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // With no advert on the server, the cached file is deleted and the saved path emptied.
            waitFor(() -> !ad.exists());
            assertEquals("", AppSharPre.get(app, "ad_Img", "x"));
        } finally {
            s.store().insert("ads", seeded);
        }
    }
}
