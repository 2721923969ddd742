/*
 * Exercises BoxService over GradeEntity. It covers plain put and get by id, an async put(List)
 * that hands the written list to the callback set with setCallback, and async queries that answer
 * only the callback passed to the call. Each Latch opens once on done(List), so awaiting it with a
 * timeout turns an async answer into a pass or a fail.
 */
package net.allerex.school.compoent_basic.data.db;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.allerex.school.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.school.compoent_basic.data.db.entity.GradeEntity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The store built from MyObjectBox; an async put reports through IBoxCallback.
 */
public class BoxServiceTest extends StoreTest {

    static class Latch implements IBoxCallback {
        final CountDownLatch latch = new CountDownLatch(1);
        List<?> data;

        @Override
        public void done() {
        }

        @Override
        public void done(List<?> data) {
            this.data = data;
            latch.countDown();
        }
    }

    private static GradeEntity grade(long id, String name) {
        GradeEntity grade = new GradeEntity();
        grade.setId(id);
        grade.setName(name);
        return grade;
    }

    @Test
    public void asyncPutReportsTheWrittenListToTheListener() throws Exception {
        BoxService<GradeEntity> service = new BoxService<>(GradeEntity.class);
        Latch listener = new Latch();
        service.setCallback(listener);

        // The list form of put reports through the listener, so the latch is awaited before
        // anything is read back.
        service.put(Arrays.asList(grade(7, "一年级"), grade(8, "二年级")));

        assertTrue(listener.latch.await(5, TimeUnit.SECONDS));
        assertEquals(2, listener.data.size());
        // get(8) finds the entity by the id set in grade, so the caller's ids are kept.
        assertEquals("二年级", service.get(8).getName());
    }

    @Test
    public void asyncQueriesAnswerTheCallbackTheyWereGiven() throws Exception {
        BoxService<GradeEntity> service = new BoxService<>(GradeEntity.class);
        service.put(grade(1, "一年级"));
        service.put(grade(2, "二年级"));
        Latch shared = new Latch();
        service.setCallback(shared);

        Latch all = new Latch();
        service.asyncGetList(all);
        Latch some = new Latch();
        service.asyncQueryData(service.getQueryBuilder().equal(GradeEntity_.name, "二年级"), some);

        assertTrue(all.latch.await(5, TimeUnit.SECONDS));
        assertTrue(some.latch.await(5, TimeUnit.SECONDS));
        assertEquals(2, all.data.size());
        // Of the two grades, only id 2 matches the equal condition on the name.
        assertEquals(2L, ((GradeEntity) some.data.get(0)).getId());
        // The shared callback's latch still counts 1, so neither async query reported to it.
        assertEquals(1, shared.latch.getCount());
    }
}
