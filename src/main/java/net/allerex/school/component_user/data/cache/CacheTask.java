package net.allerex.school.component_user.data.cache;

import java.util.List;

/**
 * One unit of cache work: a CacheTag name and, for class students, the class ids.
 */
public class CacheTask {
    final String taskName;
    final List<String> taskValue;

    public CacheTask(String taskName, List<String> taskValue) {
        this.taskName = taskName;
        this.taskValue = taskValue;
    }
}
