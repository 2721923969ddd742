/*
 * Writes a GradeEntity through a single native put that carries only its name and id. The name's
 * property id is read from GradeEntity_ once, when this class loads. Factory creates a cursor of
 * this type for a transaction.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes GradeEntity rows into the store. Its property ids come from GradeEntity_.
 */
public final class GradeEntityCursor extends Cursor<GradeEntity> {
    private static final GradeEntity_.GradeEntityIdGetter ID_GETTER = GradeEntity_.__ID_GETTER;
    private static final int __ID_name = GradeEntity_.name.id;

    public GradeEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, GradeEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(GradeEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(GradeEntity entity) {
        String name = entity.getName();
        // A null name gets property id 0, so nothing is written for it.
        int __id_name = name != null ? __ID_name : 0;
        // Only the first string slot is used; every other slot has id 0. Flag 3 makes this single
        // call both open and complete the record. The returned id is the one the store settled on
        // for entity.id.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id_name, name, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<GradeEntity> {
        @Override
        public Cursor<GradeEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new GradeEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
