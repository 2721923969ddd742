/*
 * Signs in an account with both a teacher and a parent identity and starts to_switch_action with a
 * callback. The test then picks the first child on SwitchRoleActivity. The callback fires only
 * after the screen has been stopped and destroyed, and it reports true under
 * to_switch_action_result. By then the login user, the token, the contact-switch flag and the
 * roles' login marks all reflect the parent identity.
 */
package net.allerex.school.component_user.module.login;

import android.view.View;
import android.widget.ListView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.entity.RoleEntity;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.service.RoleSer;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.UserTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A teacher who is also a parent switches to the child's identity; the
 * caller of to_switch_action gets to_switch_action_result.
 */
public class SwitchRoleActivityTest extends UserTest {

    @Test
    public void switchToTheOtherIdentityReportsTheResult() throws Exception {
        signIn("13800000002");
        // Keeps the teacher's token to show that the switch replaces it.
        String teacherToken = (String) AppSharPre.get(app, "token", "");
        // A one-element array lets the callback lambda store the result, because a lambda cannot
        // assign a local variable.
        CCResult[] result = new CCResult[1];
        CC.obtainBuilder("ComponentUser").setActionName("to_switch_action").build()
                .callAsyncCallbackOnMainThread((cc, r) -> result[0] = r);
        ActivityController<SwitchRoleActivity> controller = started(SwitchRoleActivity.class);
        SwitchRoleActivity screen = controller.get();

        ListView students = screen.findViewById(R.id.user_my_students_lv);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.user_my_id_lv).getVisibility());
        // The row view is built from the adapter, because an item click needs a view to pass.
        View child = students.getAdapter().getView(0, null, students);
        students.performItemClick(child, 0, 0);
        waitFor(screen::isFinishing);
        // The callback has not fired yet while the screen is finishing.
        assertNull(result[0]);
        // Runs the screen through its teardown, after which the callback result is delivered.
        controller.pause().stop().destroy();
        // the roles' new login marks are written on the store's threads
        waitFor(() -> result[0] != null && stored());

        assertEquals(true, result[0].getDataItem("to_switch_action_result"));
        // The login user is now the child's account, id 203.
        assertEquals(203, LoginUserSer.getInstance().get().getId());
        assertNotEquals(teacherToken, AppSharPre.get(app, "token", ""));
        // The switch sets switch_user_contact to true.
        assertTrue((boolean) AppSharPre.get(app, "switch_user_contact", false));
        for (RoleEntity role : RoleSer.getInstance().getRoles()) {
            // Only the parent role is marked as logged in after the switch, and the teacher role
            // is not.
            assertEquals(role.getRoleType().equals("P"), role.isLogin());
        }
    }
}
