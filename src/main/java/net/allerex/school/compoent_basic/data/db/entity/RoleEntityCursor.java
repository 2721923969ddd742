/*
 * Turns a RoleEntity into one native put. It reads the role's two strings and login flag, skips a
 * null string by passing property id 0, and copies the id the store returns back into the entity.
 * RoleEntity_ supplies the property ids and creates this cursor through Factory.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes RoleEntity rows into the store. Its property ids come from RoleEntity_.
 */
public final class RoleEntityCursor extends Cursor<RoleEntity> {
    /**
     * These ids are read from RoleEntity_ when this class loads, so changing a property id there
     * changes where put writes each value.
     */
    private static final RoleEntity_.RoleEntityIdGetter ID_GETTER = RoleEntity_.__ID_GETTER;
    private static final int __ID_roleName = RoleEntity_.roleName.id;
    private static final int __ID_roleType = RoleEntity_.roleType.id;
    private static final int __ID_isLogin = RoleEntity_.isLogin.id;

    public RoleEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, RoleEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RoleEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(RoleEntity entity) {
        String roleName = entity.getRoleName();
        int __id_roleName = roleName != null ? __ID_roleName : 0;
        String roleType = entity.getRoleType();
        int __id_roleType = roleType != null ? __ID_roleType : 0;
        // Both strings fit the three string slots, so one call with flags 3 carries the whole row;
        // isLogin goes into an int slot as 1 or 0.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id_roleName, roleName, __id_roleType, roleType, 0, null, 0, null, 0, 0L, 0, 0L,
                0, 0L, __ID_isLogin, entity.isLogin() ? 1 : 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<RoleEntity> {
        @Override
        public Cursor<RoleEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new RoleEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
