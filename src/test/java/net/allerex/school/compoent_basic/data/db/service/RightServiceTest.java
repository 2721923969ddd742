/*
 * Saves right codes for the logged-in user's role type and checks hasRight against them. This
 * holds after switching to a user of another role type, and after saving again for the same type.
 * Each save is followed by a poll with await on a code it just stored.
 */
package net.allerex.school.compoent_basic.data.db.service;

import java.util.Arrays;
import java.util.Collections;

import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.StoreTest;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rights saved for the logged-in user's role type answer hasRight.
 */
public class RightServiceTest extends StoreTest {

    @Test
    public void rightsAnswerForTheRoleTypeTheyWereSavedFor() throws Exception {
        final RightService rights = RightService.getInstance();
        login(11, "T", Collections.<Integer>emptyList(), Collections.<String>emptyList());
        // The codes are saved as the toString of the RightConstants entries, and hasRight answers
        // to the plain code, such as QL.
        rights.saveRights(Arrays.asList(RightConstants.Common.TZFB.toString(), RightConstants.TXL.QL.toString()));
        await(() -> rights.hasRight("QL"));

        assertTrue(rights.hasRight("TZFB"));
        assertFalse(rights.hasRight(RightConstants.Common.KQFB.toString()));

        LoginUserEntity parent = new LoginUserEntity();
        parent.id = 12;
        parent.setRoleType("P");
        LoginUserSer.getInstance().swithchLoginUser(parent);
        // After switching to role type P, the rights saved for T no longer answer.
        assertFalse(rights.hasRight("TZFB"));
        rights.saveRights(Collections.singletonList("KQFB"));
        await(() -> rights.hasRight("KQFB"));

        // Saving for P left the two codes of T in place.
        assertEquals(2, rights.getRightCodeByRoleType("T").size());
    }

    @Test
    public void savingAgainReplacesTheRightsOfThatRoleType() throws Exception {
        final RightService rights = RightService.getInstance();
        login(11, "T", Collections.<Integer>emptyList(), Collections.<String>emptyList());
        rights.saveRights(Arrays.asList("TZFB", "QL"));
        await(() -> rights.hasRight("QL"));

        rights.saveRights(Collections.singletonList("KQFB"));
        await(() -> rights.hasRight("KQFB"));

        // A second save for T replaces its codes rather than adding to them, leaving one.
        assertFalse(rights.hasRight("TZFB"));
        assertEquals(1, rights.getRightCodeByRoleType("T").size());
    }
}
