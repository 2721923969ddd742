/*
 * Describes RoleTypeEntity to the ObjectBox store: its name, entity id, four properties, and the
 * id getter and cursor factory the store uses to read and write rows. Each Property links a field
 * name to its model property id, and RoleTypeEntityCursor reads those ids to know which slot each
 * value goes to.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata that describes RoleTypeEntity to ObjectBox. The entity id 13 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class RoleTypeEntity_ implements EntityInfo<RoleTypeEntity> {
    public static final String __DB_NAME = "RoleTypeEntity";
    public static final int __ENTITY_ID = 13;
    public static final String __ENTITY_NAME = "RoleTypeEntity";
    public static final Class<RoleTypeEntity> __ENTITY_CLASS = RoleTypeEntity.class;
    /**
     * The store creates RoleTypeEntityCursor instances through this factory.
     */
    public static final CursorFactory<RoleTypeEntity> __CURSOR_FACTORY = new RoleTypeEntityCursor.Factory();
    @Internal
    static final RoleTypeEntityIdGetter __ID_GETTER = new RoleTypeEntityIdGetter();
    /**
     * This must stay above the Property fields. Static fields initialize in text order, and each
     * Property receives __INSTANCE as its owner, which would still be null if it were declared
     * later.
     */
    public static final RoleTypeEntity_ __INSTANCE = new RoleTypeEntity_();
    /**
     * Arguments are the ordinal in this class, the model property id, the type and the name. The
     * trailing true marks the id property.
     */
    public static final Property<RoleTypeEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * roleId is typed Integer.class to match the boxed field, so a row may have no value for it.
     */
    public static final Property<RoleTypeEntity> roleId = new Property<>(__INSTANCE, 1, 2, Integer.class, "roleId");
    public static final Property<RoleTypeEntity> roleType = new Property<>(__INSTANCE, 2, 3, String.class, "roleType");
    public static final Property<RoleTypeEntity> supType = new Property<>(__INSTANCE, 3, 4, String.class, "supType");
    /**
     * Ordered by ordinal, so each property sits at the index given as its second constructor
     * argument.
     */
    @SuppressWarnings("unchecked")
    public static final Property<RoleTypeEntity>[] __ALL_PROPERTIES = new Property[]{id, roleId, roleType, supType};
    public static final Property<RoleTypeEntity> __ID_PROPERTY = id;

    @Override
    public Class<RoleTypeEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "RoleTypeEntity";
    }

    @Override
    public String getDbName() {
        return "RoleTypeEntity";
    }

    @Override
    public int getEntityId() {
        // Returns the same 13 as __ENTITY_ID; the two must change together.
        return 13;
    }

    @Override
    public Property<RoleTypeEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RoleTypeEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RoleTypeEntity> getIdGetter() {
        // RoleTypeEntityCursor.getId delegates to this getter.
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RoleTypeEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class RoleTypeEntityIdGetter implements IdGetter<RoleTypeEntity> {
        @Override
        public long getId(RoleTypeEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
