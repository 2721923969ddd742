package net.allerex.school.compoent_basic.data.db;

import butterknife.internal.DebouncingOnClickListener;

import io.objectbox.BoxStore;

import java.lang.reflect.Field;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Assume;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * Base of the tests that open the store: they run only where ObjectBox's native library loads
 * (x86-64 Linux; there is no Arm build), and start from an empty store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTest {

    @Before
    public void openStore() throws Exception {
        // Statics that outlive a test: EventBus's main-thread poster stays stuck when a test ends
        // with its message queued (and keeps old screens subscribed); ButterKnife's click
        // debouncing stays off when a test ends right after a click.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        boolean loads;
        try {
            loads = BoxStore.getVersionNative() != null;
        } catch (Throwable e) {
            loads = false;
        }
        Assume.assumeTrue("ObjectBox native library does not load here", loads);
        Utils.init(RuntimeEnvironment.getApplication());
        BoxStore store = BoxUtils.getInstance().getBoxStore();
        if (!(store.internalThreadPool() instanceof Counted)) {
            Field pool = BoxStore.class.getDeclaredField("threadPool");
            pool.setAccessible(true);
            pool.set(store, new Counted(store.internalThreadPool()));
        }
        // what an earlier test handed to the store's threads lands before the store is emptied
        await(StoreTest::stored);
        store.removeAllObjects();
    }

    /**
     * Logs in a user the way LoginPresenter stores the login answer.
     */
    protected static LoginUserEntity login(long id, String roleType, List<Integer> roleIds, List<String> subRoles) {
        LoginUserEntity user = new LoginUserEntity();
        user.id = id;
        user.setRoleType(roleType);
        user.setRoleId(roleIds);
        user.setSubRoleType(subRoles);
        LoginUserSer.getInstance().putLoginUser(user);
        return user;
    }

    /**
     * Whether the store's own threads have run all that was handed to them (BoxService.put(List)
     * with its listener). The pool's own counts miss a task that a worker has taken and not yet begun.
     */
    protected static boolean stored() {
        return ((Counted) BoxUtils.getInstance().getBoxStore().internalThreadPool()).pending.get() == 0;
    }

    /** The store's pool, counting the tasks handed to it that have not finished running. */
    private static final class Counted extends AbstractExecutorService {
        final ExecutorService pool;
        final AtomicInteger pending = new AtomicInteger();

        Counted(ExecutorService pool) {
            this.pool = pool;
        }

        @Override
        public void execute(Runnable task) {
            pending.incrementAndGet();
            try {
                pool.execute(() -> {
                    try {
                        task.run();
                    } finally {
                        pending.decrementAndGet();
                    }
                });
            } catch (RuntimeException e) {
                pending.decrementAndGet();
                throw e;
            }
        }

        @Override
        public void shutdown() {
            pool.shutdown();
        }

        @Override
        public List<Runnable> shutdownNow() {
            return pool.shutdownNow();
        }

        @Override
        public boolean isShutdown() {
            return pool.isShutdown();
        }

        @Override
        public boolean isTerminated() {
            return pool.isTerminated();
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return pool.awaitTermination(timeout, unit);
        }
    }

    /**
     * Waits for what an async put (BoxService.put(List)) leaves behind.
     */
    protected static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
