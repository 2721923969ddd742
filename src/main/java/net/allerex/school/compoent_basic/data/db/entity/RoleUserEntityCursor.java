/*
 * Saves a RoleUserEntity. It first stores the linked RoleEntity if that role has no row yet, then
 * writes the user's five strings and four numbers in two native calls, copies back the assigned
 * id, and gives the entity the store reference its link needs.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Writes RoleUserEntity rows into the store. Its property ids come from RoleUserEntity_.
 */
public final class RoleUserEntityCursor extends Cursor<RoleUserEntity> {
    private static final RoleUserEntity_.RoleUserEntityIdGetter ID_GETTER = RoleUserEntity_.__ID_GETTER;
    private static final int __ID_className = RoleUserEntity_.className.id;
    private static final int __ID_name = RoleUserEntity_.name.id;
    private static final int __ID_picUrl = RoleUserEntity_.picUrl.id;
    private static final int __ID_shoolName = RoleUserEntity_.shoolName.id;
    private static final int __ID_roleType = RoleUserEntity_.roleType.id;
    private static final int __ID_isLogin = RoleUserEntity_.isLogin.id;
    private static final int __ID_status = RoleUserEntity_.status.id;
    private static final int __ID_sid = RoleUserEntity_.sid.id;
    /**
     * RoleUserEntity has no roleEntityId field; the value for this property comes from the
     * roleEntity link.
     */
    private static final int __ID_roleEntityId = RoleUserEntity_.roleEntityId.id;

    public RoleUserEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, RoleUserEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RoleUserEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(RoleUserEntity entity) {
        ToOne<RoleEntity> roleEntity = entity.roleEntity;
        // A target that is not stored yet is put first, so its id can be written here.
        if (roleEntity != null && roleEntity.internalRequiresPutTarget()) {
            // This RoleEntity cursor works in the same transaction and is closed in finally, so it
            // is released even if putting the target throws.
            Cursor<RoleEntity> targetCursor = getRelationTargetCursor(RoleEntity.class);
            try {
                roleEntity.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String className = entity.getClassName();
        int __id_className = className != null ? __ID_className : 0;
        String name = entity.getName();
        int __id_name = name != null ? __ID_name : 0;
        String picUrl = entity.getPicUrl();
        int __id_picUrl = picUrl != null ? __ID_picUrl : 0;
        String shoolName = entity.getShoolName();
        int __id_shoolName = shoolName != null ? __ID_shoolName : 0;
        String roleType = entity.getRoleType();
        int __id_roleType = roleType != null ? __ID_roleType : 0;
        // collect400000 has four string slots and collect313311 only three, so the five strings
        // are split; this first call, with key 0 and flag 1, carries the first four.
        collect400000(cursor, 0, 1,
                __id_className, className, __id_name, name, __id_picUrl, picUrl, __id_shoolName,
                shoolName);
        // The second call, with flag 2 and the entity's id, completes the same put and returns the
        // id; roleEntityId is the link's target id, which the block above sets when the target was
        // unsaved.
        long __assignedId = collect313311(cursor, entity.id, 2,
                __id_roleType, roleType, 0, null, 0, null, 0, null, __ID_roleEntityId,
                entity.roleEntity.getTargetId(), 0, 0L, 0, 0L, __ID_isLogin,
                entity.isLogin() ? 1 : 0, __ID_status, entity.getStatus(), __ID_sid,
                entity.getSid(), 0, 0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        // __boxStore is set after the write, so the roleEntity link of this instance can load its
        // target from the store.
        attachEntity(entity);
        return __assignedId;
    }

    private void attachEntity(RoleUserEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<RoleUserEntity> {
        @Override
        public Cursor<RoleUserEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new RoleUserEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
