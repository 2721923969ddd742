package net.allerex.school.compoent_basic.rong;

import java.util.Arrays;
import java.util.Collections;

import net.allerex.school.compoent_basic.data.db.StoreTest;
import net.allerex.school.compoent_basic.data.db.service.RightService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The chat's group list for a teacher with the department-group right. */
public class RongIMUtilsTest extends StoreTest {

    /** A teacher of no department (or before the first cache) gets no department groups, and no crash. */
    @Test
    public void teacherOfNoDepartmentHasNoDepartmentGroups() {
        login(101, "T", Collections.singletonList(1), Collections.singletonList("S"));
        RightService.getInstance().saveRights(Arrays.asList("BMQZ"));
        assertTrue(RongIMUtils.getInstance(RuntimeEnvironment.getApplication()).getGroups().isEmpty());
    }
}
