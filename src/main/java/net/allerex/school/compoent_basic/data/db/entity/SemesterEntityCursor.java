/*
 * Writes a SemesterEntity's name in one native put and copies the returned id back. Because
 * SemesterEntity's id is assignable, the id set on the entity is the key of the row.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes SemesterEntity rows into the store. Its property ids come from SemesterEntity_.
 */
public final class SemesterEntityCursor extends Cursor<SemesterEntity> {
    private static final SemesterEntity_.SemesterEntityIdGetter ID_GETTER = SemesterEntity_.__ID_GETTER;
    /**
     * Read from SemesterEntity_ when this class loads.
     */
    private static final int __ID_name = SemesterEntity_.name.id;

    public SemesterEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, SemesterEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SemesterEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SemesterEntity entity) {
        String name = entity.getName();
        int __id_name = name != null ? __ID_name : 0;
        // The single string fits in one call, hence flags 3. A null name passes property id 0, so
        // it is left unwritten; every other slot is unused and also gets id 0.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id_name, name, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<SemesterEntity> {
        @Override
        public Cursor<SemesterEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new SemesterEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
