/*
 * Logs in a teacher, then checks that CacheTimeSer keeps one record, the latest saved, and that
 * Utils.isFirstLogin turns false once a record exists and true again after remove.
 */
package net.allerex.school.compoent_basic.data.db.service;

import java.util.Collections;

import net.allerex.school.compoent_basic.data.db.StoreTest;
import net.allerex.school.compoent_basic.data.db.entity.CacheTimeEntity;
import net.allerex.school.compoent_basic.utils.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The server's update times of the cached basic data; for a teacher, none stored means a
 * first login.
 */
public class CacheTimeSerTest extends StoreTest {

    @Test
    public void savedTimesReplaceTheOldOnesAndEndTheFirstLogin() {
        // Role type T with sub-role S is the teacher login whose first-login state rests on the
        // stored times.
        login(101, "T", Collections.singletonList(1), Collections.singletonList("S"));
        CacheTimeSer times = CacheTimeSer.getInstance();
        assertTrue(Utils.isFirstLogin());
        CacheTimeEntity first = new CacheTimeEntity();
        first.setTeacherTime("100");
        times.saveData(first);
        CacheTimeEntity second = new CacheTimeEntity();
        second.setTeacherTime("200");
        second.setRoleId("3");
        times.saveData(second);

        // Two saves leave one record whose fields all come from the second, so the first was
        // replaced, not merged.
        assertEquals(1, times.getDataList().size());
        assertEquals("200", times.getDataList().get(0).getTeacherTime());
        assertEquals("3", times.getDataList().get(0).getRoleId());
        assertFalse(Utils.isFirstLogin());
        // With the record gone, the teacher again counts as logging in for the first time.
        times.remove();
        assertTrue(Utils.isFirstLogin());
    }
}
