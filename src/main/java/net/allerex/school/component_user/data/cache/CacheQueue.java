package net.allerex.school.component_user.data.cache;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * FIFO of cache tasks, filled by the caller's thread and drained by CacheDispense's worker.
 */
public class CacheQueue {
    private final ConcurrentLinkedQueue<CacheTask> queue = new ConcurrentLinkedQueue<>();

    public void push(CacheTask task) {
        queue.offer(task);
    }

    /**
     * Null when empty.
     */
    public CacheTask poll() {
        return queue.poll();
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public int getSize() {
        return queue.size();
    }

    public void clear() {
        queue.clear();
    }
}
