/*
 * Describes RoleUserEntity to ObjectBox: ten properties, entity id 5, the id getter, the cursor
 * factory and the to-one relation from a user to its RoleEntity. The relation ties the stored
 * roleEntityId property to the roleEntity ToOne field. RoleUserEntity creates that ToOne from this
 * relation info, and RoleUserEntityCursor reads the property ids declared here.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Metadata that describes RoleUserEntity to ObjectBox. The entity id 5 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class RoleUserEntity_ implements EntityInfo<RoleUserEntity> {
    public static final String __DB_NAME = "RoleUserEntity";
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "RoleUserEntity";
    public static final Class<RoleUserEntity> __ENTITY_CLASS = RoleUserEntity.class;
    public static final CursorFactory<RoleUserEntity> __CURSOR_FACTORY = new RoleUserEntityCursor.Factory();
    @Internal
    static final RoleUserEntityIdGetter __ID_GETTER = new RoleUserEntityIdGetter();
    /**
     * Declared before the properties and the relation, because each of them receives __INSTANCE
     * and static fields initialize in text order.
     */
    public static final RoleUserEntity_ __INSTANCE = new RoleUserEntity_();
    /**
     * Arguments are the ordinal in this class, the model property id, the type and the name. The
     * trailing true marks the id property.
     */
    public static final Property<RoleUserEntity> className = new Property<>(__INSTANCE, 0, 1, String.class, "className");
    /**
     * The id is ordinal 1 here, not 0, because className is listed first; ordinals follow
     * declaration order, while model ids are set separately.
     */
    public static final Property<RoleUserEntity> id = new Property<>(__INSTANCE, 1, 2, Long.TYPE, "id", true, "id");
    public static final Property<RoleUserEntity> isLogin = new Property<>(__INSTANCE, 2, 3, Boolean.TYPE, "isLogin");
    public static final Property<RoleUserEntity> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");
    public static final Property<RoleUserEntity> picUrl = new Property<>(__INSTANCE, 4, 5, String.class, "picUrl");
    /**
     * Ordinal and model id diverge from here on: shoolName is ordinal 5 but model id 9, and
     * roleEntityId below is ordinal 9 with model id 7.
     */
    public static final Property<RoleUserEntity> shoolName = new Property<>(__INSTANCE, 5, 9, String.class, "shoolName");
    public static final Property<RoleUserEntity> status = new Property<>(__INSTANCE, 6, 10, Integer.TYPE, "status");
    public static final Property<RoleUserEntity> sid = new Property<>(__INSTANCE, 7, 11, Integer.TYPE, "sid");
    public static final Property<RoleUserEntity> roleType = new Property<>(__INSTANCE, 8, 12, String.class, "roleType");
    /**
     * Uses the six-argument constructor, unlike id's seven-argument one; RoleUserEntity has no
     * roleEntityId field, and the cursor takes this value from the roleEntity link's target id.
     */
    public static final Property<RoleUserEntity> roleEntityId = new Property<>(__INSTANCE, 9, 7, Long.TYPE, "roleEntityId", true);
    @SuppressWarnings("unchecked")
    public static final Property<RoleUserEntity>[] __ALL_PROPERTIES = new Property[]{className, id, isLogin, name, picUrl, shoolName, status, sid, roleType, roleEntityId};
    public static final Property<RoleUserEntity> __ID_PROPERTY = id;
    /**
     * To-one relation to RoleEntity through roleEntityId.
     */
    public static final RelationInfo<RoleUserEntity, RoleEntity> roleEntity = new RelationInfo<>(__INSTANCE, RoleEntity_.__INSTANCE, roleEntityId, new ToOneGetter<RoleUserEntity>() {
        @Override
        public ToOne<RoleEntity> getToOne(RoleUserEntity entity) {
            // Hands ObjectBox the roleEntity field of a given user when it works with this
            // relation.
            return entity.roleEntity;
        }
    });

    @Override
    public Class<RoleUserEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "RoleUserEntity";
    }

    @Override
    public String getDbName() {
        return "RoleUserEntity";
    }

    @Override
    public int getEntityId() {
        // Must equal __ENTITY_ID; both are 5.
        return 5;
    }

    @Override
    public Property<RoleUserEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RoleUserEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RoleUserEntity> getIdGetter() {
        // RoleUserEntityCursor.getId delegates to this getter; for this entity, the id it reads is
        // the server-assigned one.
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RoleUserEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class RoleUserEntityIdGetter implements IdGetter<RoleUserEntity> {
        @Override
        public long getId(RoleUserEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
