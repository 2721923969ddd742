/*
 * Writes WorkCategoryEntity objects into the ObjectBox store, and the nested factory lets the
 * store build this cursor for each transaction. put sends all of an entity's properties in one
 * native call. The property ids come once from the WorkCategoryEntity_ metadata, so the two
 * classes must agree on the schema.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class WorkCategoryEntityCursor extends Cursor<WorkCategoryEntity> {
    private static final WorkCategoryEntity_.WorkCategoryEntityIdGetter ID_GETTER = WorkCategoryEntity_.__ID_GETTER;
    private static final int __ID_category = WorkCategoryEntity_.category.id;
    private static final int __ID_flags = WorkCategoryEntity_.flags.id;
    private static final int __ID_loginId = WorkCategoryEntity_.loginId.id;
    private static final int __ID_position = WorkCategoryEntity_.position.id;

    @Override
    public final long getId(WorkCategoryEntity entity) {
        return ID_GETTER.getId(entity);
    }

    public WorkCategoryEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, WorkCategoryEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(WorkCategoryEntity entity) {
        String category = entity.getCategory();
        // A property id of 0 marks a slot as unused, so a null category is simply not written.
        int __id1 = category != null ? __ID_category : 0;
        String flags = entity.getFlags();
        int __id2 = flags != null ? __ID_flags : 0;
        // loginId and position both travel in long slots. Every unused string, byte array, long,
        // int, float and double slot gets id 0.
        long __assignedId = collect313311(this.cursor, entity.id, 3, __id1, category, __id2, flags, 0, null, 0, null, __ID_loginId, entity.getLoginId(), __ID_position, entity.getPosition(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the returned id back lets a later put of the same object update this record
        // instead of adding one.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<WorkCategoryEntity> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<WorkCategoryEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new WorkCategoryEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
