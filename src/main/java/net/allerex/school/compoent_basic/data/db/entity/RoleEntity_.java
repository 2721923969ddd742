/*
 * Lets ObjectBox store RoleEntity with four properties: the key id, isLogin, roleName and
 * roleType. The Property fields carry both an ordinal, which is the position in __ALL_PROPERTIES,
 * and a property id, which must match the model. Every getter hands back a constant or a static
 * field.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata that describes RoleEntity to ObjectBox. The entity id 4 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class RoleEntity_ implements EntityInfo<RoleEntity> {
    public static final String __DB_NAME = "RoleEntity";
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "RoleEntity";
    public static final Class<RoleEntity> __ENTITY_CLASS = RoleEntity.class;
    public static final CursorFactory<RoleEntity> __CURSOR_FACTORY = new RoleEntityCursor.Factory();
    @Internal
    static final RoleEntityIdGetter __ID_GETTER = new RoleEntityIdGetter();
    /**
     * Placed before the properties because each one takes __INSTANCE as its owner and static
     * initialisers run in textual order.
     */
    public static final RoleEntity_ __INSTANCE = new RoleEntity_();
    public static final Property<RoleEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Boolean.TYPE marks a primitive boolean, so a stored row always has true or false, never
     * null.
     */
    public static final Property<RoleEntity> isLogin = new Property<>(__INSTANCE, 1, 2, Boolean.TYPE, "isLogin");
    /**
     * Ordinal and property id differ here: ordinal 2 but id 4, and roleType is ordinal 3 but id 5.
     * Ordinals index the array, ids match the model.
     */
    public static final Property<RoleEntity> roleName = new Property<>(__INSTANCE, 2, 4, String.class, "roleName");
    public static final Property<RoleEntity> roleType = new Property<>(__INSTANCE, 3, 5, String.class, "roleType");
    @SuppressWarnings("unchecked")
    public static final Property<RoleEntity>[] __ALL_PROPERTIES = new Property[]{id, isLogin, roleName, roleType};
    public static final Property<RoleEntity> __ID_PROPERTY = id;

    @Override
    public Class<RoleEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "RoleEntity";
    }

    @Override
    public String getDbName() {
        return "RoleEntity";
    }

    @Override
    public int getEntityId() {
        // Must stay equal to __ENTITY_ID.
        return 4;
    }

    @Override
    public Property<RoleEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RoleEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RoleEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RoleEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class RoleEntityIdGetter implements IdGetter<RoleEntity> {
        @Override
        public long getId(RoleEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
