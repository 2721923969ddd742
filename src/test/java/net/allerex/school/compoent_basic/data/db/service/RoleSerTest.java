/*
 * Stores two roles with their users through RoleSer and checks that they come back in order, with
 * each user's role ids and role type. Two users under one role mark the account as having several
 * students. updateRoleStatus marks one role and one of its users as logged in, and the test polls
 * until both flags show.
 */
package net.allerex.school.compoent_basic.data.db.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.StoreTest;
import net.allerex.school.compoent_basic.data.db.entity.RoleEntity;
import net.allerex.school.compoent_basic.data.db.entity.RoleUserEntity;
import net.allerex.school.compoent_basic.utils.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The roles of a multi-role account, their users and which one is logged in.
 */
public class RoleSerTest extends StoreTest {

    /**
     * Each user gets one role id and one sub-role, so a stored user comes back with lists of size
     * one.
     */
    private static RoleUserEntity user(long id, int roleId, String subRole) {
        RoleUserEntity user = new RoleUserEntity();
        user.setId(id);
        user.setRoleId(Collections.singletonList(roleId));
        user.setSubRoleType(Collections.singletonList(subRole));
        return user;
    }

    private static RoleEntity role(String type, RoleUserEntity... users) {
        RoleEntity role = new RoleEntity();
        role.setRoleType(type);
        role.setUsers(Arrays.asList(users));
        return role;
    }

    @Test
    public void rolesComeBackWithTheirUsersAndSwitchLogin() throws Exception {
        final RoleSer roles = RoleSer.getInstance();
        // Role T has user 21; role P has users 22 and 23, both with role id 7.
        roles.put(Arrays.asList(role("T", user(21, 3, "S")), role("P", user(22, 7, "P1"), user(23, 7, "P1"))));
        // Polls until the first user of T and the second user of P both have their role id lists,
        // before reading.
        await(() -> roles.getRoles().get(0).getUsers().get(0).getRoleId().size() == 1
                && roles.getRoles().get(1).getUsers().get(1).getRoleId().size() == 1);

        List<RoleEntity> stored = roles.getRoles();
        assertEquals(2, stored.size());
        assertEquals("T", stored.get(0).getRoleType());
        assertEquals(Collections.singletonList(3), stored.get(0).getUsers().get(0).getRoleId());
        // A user's role type is taken from the role it was saved under; P was never set on the
        // user itself.
        assertEquals("P", stored.get(1).getUsers().get(0).getRoleType());
        assertEquals(2, stored.get(1).getUsers().size());
        // Role P holds two users, which Utils.isMuiltyStu reports as true.
        assertTrue(Utils.isMuiltyStu());

        // Marks user 23 under role P as the logged-in one.
        roles.updateRoleStatus(23, "P");
        // the roles and their users are written by two background saves
        await(() -> roles.getRoleByType("P").isLogin() && roles.getRoles().get(1).getUsers().get(1).isLogin());
        // The other role stays logged out.
        assertFalse(roles.getRoleByType("T").isLogin());
        RoleUserEntity loggedIn = roles.getRoles().get(1).getUsers().get(1);
        assertEquals(23, loggedIn.getId());
        assertTrue(loggedIn.isLogin());
        // Only user 23 is marked; user 22 under the same role is not.
        assertFalse(roles.getRoles().get(1).getUsers().get(0).isLogin());
    }
}
