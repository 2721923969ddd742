/*
 * Stores a login answer parsed from JSON with Gson and reads it back through LoginUserSer. It
 * checks plain fields, the role id and sub-role lists, and the role checks Utils draws from them.
 * It then switches to another user and checks that the roles reset. Before reading, it polls until
 * both role ids are visible.
 */
package net.allerex.school.compoent_basic.data.db.service;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;

import net.allerex.school.compoent_basic.data.db.StoreTest;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.utils.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Log in a user, read it back with its roles, switch user.
 */
public class LoginUserSerTest extends StoreTest {

    @Test
    public void loggedInUserComesBackWithItsRolesAndCanBeSwitched() throws Exception {
        final LoginUserSer ser = LoginUserSer.getInstance();
        // A fresh store has no logged-in user, so get returns null.
        assertNull(ser.get());
        // The JSON carries role type T and role ids 3 and 5, paired with sub-roles S and Z, along
        // with the key pair and other plain fields.
        ser.putLoginUser(new Gson().fromJson("{\"id\":11,\"roleType\":\"T\",\"roleId\":[3,5],"
                + "\"subRoleType\":[\"S\",\"Z\"],\"loginName\":\"王芳\",\"accessKeyId\":\"ak\","
                + "\"accessKeySecret\":\"sk\",\"gradeIds\":\"1,2\",\"classId\":1,\"isFamily\":0}", LoginUserEntity.class));
        await(() -> ser.get().getRoleId().size() == 2);

        LoginUserEntity user = ser.get();
        assertEquals(11, user.getId());
        assertEquals("王芳", user.getLoginName());
        assertEquals("sk", user.getAccessKeySecret());
        assertEquals("1,2", user.getGradeIds());
        assertEquals(1, user.getClassId());
        assertEquals(Arrays.asList(3, 5), user.getRoleId());
        assertEquals(Arrays.asList("S", "Z"), user.getSubRoleType());
        // With role type T and sub-roles S and Z, Utils reports a teacher and a class master but
        // not a manager.
        assertTrue(Utils.isTeacher());
        assertTrue(Utils.isClassMaster());
        assertFalse(Utils.isManager());

        LoginUserEntity parent = new LoginUserEntity();
        parent.id = 12;
        parent.setRoleType("P");
        // swithchLoginUser replaces the stored user; the new one has no roles, so getRoleId comes
        // back empty, not null.
        ser.swithchLoginUser(parent);

        user = ser.get();
        assertEquals(12, user.getId());
        assertEquals(Collections.emptyList(), user.getRoleId());
        assertFalse(Utils.isTeacher());
    }

    @Test
    public void roleIdsWithoutSubRoleTypeAreKeptWithAnEmptyType() throws Exception {
        final LoginUserSer ser = LoginUserSer.getInstance();
        // Two role ids but one sub-role: the second id is kept with an empty type, and the
        // sub-role list still reads just M.
        login(11, "M", Arrays.asList(3, 5), Collections.singletonList("M"));
        await(() -> ser.get().getRoleId().size() == 2);

        assertEquals(Collections.singletonList("M"), ser.get().getSubRoleType());
        // Sub-role M marks the user as a manager.
        assertTrue(Utils.isManager());
    }
}
