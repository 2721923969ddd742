/*
 * Writes a RoleTypeEntity in one native put. Two strings and the nullable roleId go in, each null
 * value is skipped by giving it property id 0, and the id the store assigns is copied back into
 * the entity.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes RoleTypeEntity rows into the store. Its property ids come from RoleTypeEntity_.
 */
public final class RoleTypeEntityCursor extends Cursor<RoleTypeEntity> {
    /**
     * Taken from RoleTypeEntity_ when this class loads.
     */
    private static final RoleTypeEntity_.RoleTypeEntityIdGetter ID_GETTER = RoleTypeEntity_.__ID_GETTER;
    private static final int __ID_roleType = RoleTypeEntity_.roleType.id;
    private static final int __ID_supType = RoleTypeEntity_.supType.id;
    private static final int __ID_roleId = RoleTypeEntity_.roleId.id;

    public RoleTypeEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, RoleTypeEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RoleTypeEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(RoleTypeEntity entity) {
        String roleType = entity.getRoleType();
        int __id_roleType = roleType != null ? __ID_roleType : 0;
        String supType = entity.getSupType();
        int __id_supType = supType != null ? __ID_supType : 0;
        // roleId is boxed, so this null check also decides whether the value is unboxed below.
        Integer roleId = entity.getRoleId();
        int __id_roleId = roleId != null ? __ID_roleId : 0;
        // roleId is unboxed only when its property id is nonzero, which avoids a
        // NullPointerException: for example, a null roleId gives id 0 and value 0, and the slot is
        // ignored.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id_roleType, roleType, __id_supType, supType, 0, null, 0, null, 0, 0L, 0, 0L, 0,
                0L, __id_roleId, __id_roleId != 0 ? roleId : 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<RoleTypeEntity> {
        @Override
        public Cursor<RoleTypeEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new RoleTypeEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
