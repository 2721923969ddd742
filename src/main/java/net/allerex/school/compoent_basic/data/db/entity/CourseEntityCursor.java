/*
 * Turns a CourseEntity into a single native put. put reads the entity's three strings and pairs
 * each with its property id from CourseEntity_, or with 0 when the string is null. It then hands
 * them to collect313311 together with the entity's current id. The static id fields are read once,
 * when this class loads, so they always reflect CourseEntity_. Factory is how the store gets a
 * cursor of this type for a transaction.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes CourseEntity rows into the store. Its property ids come from CourseEntity_.
 */
public final class CourseEntityCursor extends Cursor<CourseEntity> {
    private static final CourseEntity_.CourseEntityIdGetter ID_GETTER = CourseEntity_.__ID_GETTER;
    private static final int __ID_course = CourseEntity_.course.id;
    private static final int __ID_ctype = CourseEntity_.ctype.id;
    private static final int __ID_loginId = CourseEntity_.loginId.id;

    public CourseEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, CourseEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CourseEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CourseEntity entity) {
        String course = entity.getCourse();
        // A null string gets property id 0, so its slot is skipped and nothing is written for that
        // property. The same holds for ctype and loginId below.
        int __id_course = course != null ? __ID_course : 0;
        String ctype = entity.getCtype();
        int __id_ctype = ctype != null ? __ID_ctype : 0;
        String loginId = entity.getLoginId();
        int __id_loginId = loginId != null ? __ID_loginId : 0;
        // Flag 3 makes this one call both open and complete the record. Every unused string, byte
        // array, long, int, float and double slot is passed with id 0.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id_course, course, __id_ctype, ctype, __id_loginId, loginId, 0, null, 0, 0L, 0,
                0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<CourseEntity> {
        @Override
        public Cursor<CourseEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new CourseEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
