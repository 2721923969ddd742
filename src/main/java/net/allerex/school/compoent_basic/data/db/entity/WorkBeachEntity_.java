/*
 * Describes the stored WorkBeachEntity type to ObjectBox with entity id 21: the Property of each
 * stored field, the id property, an id getter and the factory for WorkBeachEntityCursor, which
 * reads its model ids from the Property fields here. num has no Property and so is never stored.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata that describes WorkBeachEntity to ObjectBox. The entity id 21 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class WorkBeachEntity_ implements EntityInfo<WorkBeachEntity> {
    public static final String __DB_NAME = "WorkBeachEntity";
    public static final int __ENTITY_ID = 21;
    public static final String __ENTITY_NAME = "WorkBeachEntity";
    public static final Class<WorkBeachEntity> __ENTITY_CLASS = WorkBeachEntity.class;
    /**
     * Held in a static field, so a single factory instance serves every request for this type.
     */
    public static final CursorFactory<WorkBeachEntity> __CURSOR_FACTORY = new WorkBeachEntityCursor.Factory();
    @Internal
    static final WorkBeachEntityIdGetter __ID_GETTER = new WorkBeachEntityIdGetter();
    /**
     * Declared before the Property fields, which take this instance as owner; static fields
     * initialise top to bottom.
     */
    public static final WorkBeachEntity_ __INSTANCE = new WorkBeachEntity_();
    /**
     * Arguments are the ordinal in this class, the model property id, the type and the name. The
     * trailing true marks the id property.
     */
    public static final Property<WorkBeachEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<WorkBeachEntity> flag = new Property<>(__INSTANCE, 1, 2, String.class, "flag");
    public static final Property<WorkBeachEntity> imgUrl = new Property<>(__INSTANCE, 2, 3, String.class, "imgUrl");
    public static final Property<WorkBeachEntity> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");
    public static final Property<WorkBeachEntity> url = new Property<>(__INSTANCE, 4, 5, String.class, "url");
    /**
     * loginId is ordinal 5 but model id 8; the model id, not the position, is what has to match
     * the model. Long.TYPE matches the primitive long field, so the column always holds a value.
     */
    public static final Property<WorkBeachEntity> loginId = new Property<>(__INSTANCE, 5, 8, Long.TYPE, "loginId");
    @SuppressWarnings("unchecked")
    public static final Property<WorkBeachEntity>[] __ALL_PROPERTIES = new Property[]{id, flag, imgUrl, name, url, loginId};
    public static final Property<WorkBeachEntity> __ID_PROPERTY = id;

    @Override
    public Class<WorkBeachEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Same literal as __ENTITY_NAME and __DB_NAME; a rename has to change all of them.
        return "WorkBeachEntity";
    }

    @Override
    public String getDbName() {
        return "WorkBeachEntity";
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID; the two must stay equal.
        return 21;
    }

    @Override
    public Property<WorkBeachEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<WorkBeachEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<WorkBeachEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<WorkBeachEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class WorkBeachEntityIdGetter implements IdGetter<WorkBeachEntity> {
        @Override
        public long getId(WorkBeachEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
