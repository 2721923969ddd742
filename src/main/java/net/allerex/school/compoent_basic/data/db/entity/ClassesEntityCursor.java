/*
 * Turns a ClassesEntity into one store record. put reads the getters, passes the four strings to a
 * first native collect call and the three ints to a second, then writes the returned id back to
 * the entity. The property ids are read once from ClassesEntity_, so both files must agree on
 * them.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes ClassesEntity rows into the store. Its property ids come from ClassesEntity_.
 */
public final class ClassesEntityCursor extends Cursor<ClassesEntity> {
    private static final ClassesEntity_.ClassesEntityIdGetter ID_GETTER = ClassesEntity_.__ID_GETTER;
    private static final int __ID_classname = ClassesEntity_.classname.id;
    private static final int __ID_classnum = ClassesEntity_.classnum.id;
    private static final int __ID_picsummary = ClassesEntity_.picsummary.id;
    private static final int __ID_updateTime = ClassesEntity_.updateTime.id;
    private static final int __ID_gid = ClassesEntity_.gid.id;
    private static final int __ID_relation = ClassesEntity_.relation.id;
    private static final int __ID_sortorderno = ClassesEntity_.sortorderno.id;

    public ClassesEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, ClassesEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ClassesEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ClassesEntity entity) {
        String classname = entity.getClassname();
        // An id of 0 tells the collect call to skip that slot, so a null string is left out of the
        // record rather than stored.
        int __id_classname = classname != null ? __ID_classname : 0;
        String classnum = entity.getClassnum();
        int __id_classnum = classnum != null ? __ID_classnum : 0;
        String picsummary = entity.getPicsummary();
        int __id_picsummary = picsummary != null ? __ID_picsummary : 0;
        String updateTime = entity.getUpdateTime();
        int __id_updateTime = updateTime != null ? __ID_updateTime : 0;
        // Flag 1 starts the record and flag 2 in the next call completes it, so these two calls
        // must stay in this order.
        collect400000(cursor, 0, 1,
                __id_classname, classname, __id_classnum, classnum, __id_picsummary, picsummary,
                __id_updateTime, updateTime);
        // Fills the three int slots with gid, relation and sortorderno. The string, byte-array,
        // long, float and double slots are unused and passed with id 0.
        long __assignedId = collect313311(cursor, entity.id, 2,
                0, null, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, __ID_gid, entity.getGid(),
                __ID_relation, entity.getRelation(), __ID_sortorderno, entity.getSortorderno(), 0,
                0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<ClassesEntity> {
        @Override
        public Cursor<ClassesEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            // The store calls this through ClassesEntity_.__CURSOR_FACTORY to get a cursor for a
            // transaction.
            return new ClassesEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
