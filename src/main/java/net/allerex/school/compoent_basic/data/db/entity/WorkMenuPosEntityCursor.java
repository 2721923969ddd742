/*
 * Writes WorkMenuPosEntity objects into the ObjectBox store by reading the entity's public fields
 * directly, and the nested factory lets the store create this cursor per transaction. The property
 * ids come from WorkMenuPosEntity_, so both classes must describe the same schema.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class WorkMenuPosEntityCursor extends Cursor<WorkMenuPosEntity> {
    private static final WorkMenuPosEntity_.WorkMenuPosEntityIdGetter ID_GETTER = WorkMenuPosEntity_.__ID_GETTER;
    private static final int __ID_category = WorkMenuPosEntity_.category.id;
    private static final int __ID_flag = WorkMenuPosEntity_.flag.id;
    private static final int __ID_isSub = WorkMenuPosEntity_.isSub.id;
    private static final int __ID_loginId = WorkMenuPosEntity_.loginId.id;
    private static final int __ID_position = WorkMenuPosEntity_.position.id;

    @Override
    public final long getId(WorkMenuPosEntity entity) {
        return ID_GETTER.getId(entity);
    }

    public WorkMenuPosEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, WorkMenuPosEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(WorkMenuPosEntity entity) {
        String category = entity.category;
        // Id 0 leaves the slot empty, so a null category or flag is skipped rather than stored.
        int __id1 = category != null ? __ID_category : 0;
        String flag = entity.flag;
        int __id2 = flag != null ? __ID_flag : 0;
        // loginId, position and isSub fill the three long slots, with the boolean encoded as 1 or
        // 0. The remaining string, byte array, int, float and double slots carry id 0 and are
        // ignored.
        long __assignedId = collect313311(this.cursor, entity.id, 3, __id1, category, __id2, flag, 0, null, 0, null, __ID_loginId, entity.loginId, __ID_position, entity.position, __ID_isSub, entity.isSub ? 1L : 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The id from the store is copied back so the object now points at its stored record.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<WorkMenuPosEntity> {
        @Override
        public Cursor<WorkMenuPosEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new WorkMenuPosEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
