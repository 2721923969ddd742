/*
 * Writes a DeptEntity as a single native put. The three strings are each paired with their
 * property id, or with 0 when null. The two ints are always sent with their real ids. The property
 * ids are copied from DeptEntity_ when this class loads. Factory creates a cursor of this type for
 * a transaction.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes DeptEntity rows into the store. Its property ids come from DeptEntity_.
 */
public final class DeptEntityCursor extends Cursor<DeptEntity> {
    private static final DeptEntity_.DeptEntityIdGetter ID_GETTER = DeptEntity_.__ID_GETTER;
    private static final int __ID_name = DeptEntity_.name.id;
    private static final int __ID_picsummary = DeptEntity_.picsummary.id;
    private static final int __ID_updateTime = DeptEntity_.updateTime.id;
    /**
     * Unlike the string ids, the relation and sortorderno ids are passed unconditionally, since an
     * int field is never null.
     */
    private static final int __ID_relation = DeptEntity_.relation.id;
    private static final int __ID_sortorderno = DeptEntity_.sortorderno.id;

    public DeptEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, DeptEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DeptEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DeptEntity entity) {
        String name = entity.getName();
        int __id_name = name != null ? __ID_name : 0;
        String picsummary = entity.getPicsummary();
        int __id_picsummary = picsummary != null ? __ID_picsummary : 0;
        String updateTime = entity.getUpdateTime();
        int __id_updateTime = updateTime != null ? __ID_updateTime : 0;
        // Slots come in the order three strings, one byte array, three longs, three ints, one
        // float, one double. relation and sortorderno take the first two int slots, and all other
        // unused slots keep id 0. For example, a department with name and updateTime set but
        // picsummary null writes those two strings and skips picsummary. Flag 3 both opens and
        // completes the record in this one call.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id_name, name, __id_picsummary, picsummary, __id_updateTime, updateTime, 0, null,
                0, 0L, 0, 0L, 0, 0L, __ID_relation, entity.getRelation(), __ID_sortorderno,
                entity.getSortorderno(), 0, 0, 0, 0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<DeptEntity> {
        @Override
        public Cursor<DeptEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new DeptEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
