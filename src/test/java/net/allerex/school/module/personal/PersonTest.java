/*
 * Drives the "me" tab, which is tab index 4 of the main screen. First it checks the name, the role
 * and whether the account row shows for a teacher and for a parent. Then it clicks each row and
 * checks which screen starts, or that none does. Face enrolment goes through the camera permission
 * flow twice: once with the request denied through the RxPermissions fragment, once with it
 * granted on the shadow application. Started intents are cleared before the clicks, so each check
 * sees only what that click started.
 */
package net.allerex.school.module.personal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import allerex.school.net.component_recommend.RecomFavActivity;

import net.allerex.school.R;
import net.allerex.school.ShellTestBase;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.rxpermission.RxPermissions;
import net.allerex.school.component_user.module.face.FaceManagerActivity;
import net.allerex.school.component_user.module.my.AccountManageActivity;
import net.allerex.school.component_user.module.my.PersonInfoActivity;
import net.allerex.school.component_user.module.my.SettingActivity;
import net.allerex.school.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab and where its rows lead. */
public class PersonTest extends ShellTestBase {

    /**
     * Reads a `TextView` of the page as a plain string.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The user's name and role show; the account row is for parents only. */
    @Test
    public void showsTheUserAndAccountRowForParents() throws Exception {
        MainActivity teacher = login(TEACHER).get();
        View page = tab(teacher, 4).getView();
        assertEquals("王芳", text(page, R.id.person_user_name));
        // The role label must match the user type held by the logged-in `MainActivity`.
        assertEquals(teacher.getLoginUser().getUserType(), text(page, R.id.person_user_role));
        // For a teacher the account row is hidden; the parent check below expects it visible.
        assertEquals(View.GONE, page.findViewById(R.id.center_account_layout).getVisibility());

        View parent = tab(login(PARENT).get(), 4).getView();
        assertEquals("李小明", text(parent, R.id.person_user_name));
        assertEquals(View.VISIBLE, parent.findViewById(R.id.center_account_layout).getVisibility());
    }

    /** About opens the about page; favourites go to the recommendation module. */
    @Test
    public void aboutAndFavouritesOpenTheirModules() throws Exception {
        View page = tab(login(TEACHER).get(), 4).getView();
        // Clearing leaves only intents started by the clicks below, so earlier starts from the
        // login are not read as the about page.
        shadowOf(app).clearNextStartedActivities();
        click(page.findViewById(R.id.center_about_layout));
        Intent about = shadowOf(app).getNextStartedActivity();
        // The about page opens through the web component, with the page name and the server's
        // `about.html` URL in a `WorkBeachEntity`. When that component is not built, nothing
        // starts.
        if (built("net.allerex.school.component_web.ComponentWeb")) {
            WorkBeachEntity entity = (WorkBeachEntity) about.getSerializableExtra("open_flag");
            assertEquals(app.getString(R.string.person_center_about), entity.getName());
            assertEquals(server().url() + "h5/appWebPage/about.html", entity.getUrl());
        } else {
            assertNull(about);
        }
        click(page.findViewById(R.id.center_fav_layout));
        started(RecomFavActivity.class);
    }

    /** Profile, settings, accounts and face enrolment (after the camera permission). */
    @Test
    public void rowsOpenTheUserScreens() throws Exception {
        MainActivity main = login(PARENT).get();
        View page = tab(main, 4).getView();
        // Clearing first means each `started` check below is made against the clicks alone.
        shadowOf(app).clearNextStartedActivities();
        click(page.findViewById(R.id.person_user_name));
        started(PersonInfoActivity.class);
        click(page.findViewById(R.id.center_setting_layout));
        started(SettingActivity.class);
        click(page.findViewById(R.id.center_account_layout));
        started(AccountManageActivity.class);

        // Without the camera permission this click asks for it, instead of opening face enrolment.
        click(page.findViewById(R.id.center_face_layout));
        // the user refuses in the system dialog (42 is the request code of RxPermissions' fragment)
        for (android.app.Fragment asking : main.getFragmentManager().getFragments()) {
            // The request is answered by delivering a denial straight to the
            // `PermissionsFragment`, which stands in for the user refusing in the system dialog.
            if (asking instanceof RxPermissions.PermissionsFragment) {
                asking.onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA},
                        new int[]{PackageManager.PERMISSION_DENIED});
            }
        }
        assertTrue(ShadowToast.showedToast(app.getString(R.string.basic_no_permission)));
        // The only started intent is the system permission request; nothing after it shows that
        // face enrolment did not open on a denial.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the permission is granted, the same click goes straight to `FaceManagerActivity`.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(page.findViewById(R.id.center_face_layout));
        started(FaceManagerActivity.class);
    }
}
