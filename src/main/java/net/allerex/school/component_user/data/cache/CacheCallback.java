/*
 * Receives cache progress from CacheDispense and CachePresenter: messages, whether class students
 * need caching, server cache times, request completions, the end of the run and classes to cache.
 */
package net.allerex.school.component_user.data.cache;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.CacheTimeEntity;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;

public interface CacheCallback {
    void tips(String message);

    void hasStuCache(boolean hasCache);

    void checkTime(CacheTimeEntity timeEntity);

    void requestStuDone();

    void requestDone();

    void finish();
    void cacheStus(List<ClassesEntity> classesEntities);
}
