/*
 * Writes RightEntity objects into the store. The store obtains this cursor through Factory, and
 * put() reads the id and both String fields and passes them to one native collect call. It then
 * writes the id the store returns back into the object, so a new entity has its id after put().
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class RightEntityCursor extends Cursor<RightEntity> {
    private static final RightEntity_.RightEntityIdGetter ID_GETTER = RightEntity_.__ID_GETTER;
    private static final int __ID_rightCode = RightEntity_.rightCode.id;
    private static final int __ID_roleType = RightEntity_.roleType.id;

    public RightEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RightEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RightEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(RightEntity entity) {
        String rightCode = entity.rightCode;
        int __id1 = rightCode != null ? __ID_rightCode : 0;
        String roleType = entity.roleType;
        int __id2 = roleType != null ? __ID_roleType : 0;

        // collect313311 has slots for 3 Strings, 1 byte array, 3 longs, 3 ints, a float and a
        // double, and unused slots get property id 0. A null String also gets id 0 above and is
        // skipped rather than stored. Flag 3 marks this single call as both first and complete.
        long __assignedId = collect313311(this.cursor, entity.id, 3, __id1, rightCode, __id2, roleType, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<RightEntity> {
        @Override
        public Cursor<RightEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RightEntityCursor(tx, cursor, boxStore);
        }
    }

}
