/*
 * Lets ObjectBox store SemesterEntity with two properties, the key id and name. The getters return
 * only constants or static fields, and each Property points back to the shared __INSTANCE.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata that describes SemesterEntity to ObjectBox. The entity id 11 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class SemesterEntity_ implements EntityInfo<SemesterEntity> {
    public static final String __DB_NAME = "SemesterEntity";
    /**
     * The model id, repeated as a literal in getEntityId; keep both in step.
     */
    public static final int __ENTITY_ID = 11;
    public static final String __ENTITY_NAME = "SemesterEntity";
    public static final Class<SemesterEntity> __ENTITY_CLASS = SemesterEntity.class;
    public static final CursorFactory<SemesterEntity> __CURSOR_FACTORY = new SemesterEntityCursor.Factory();
    @Internal
    static final SemesterEntityIdGetter __ID_GETTER = new SemesterEntityIdGetter();
    /**
     * Created before the properties since they take it as their owner, and static fields
     * initialise in textual order.
     */
    public static final SemesterEntity_ __INSTANCE = new SemesterEntity_();
    /**
     * Ordinal 0, property id 1, type long and flagged as the id, so it is the key.
     */
    public static final Property<SemesterEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Ordinal 1 and property id 2; a String column named name.
     */
    public static final Property<SemesterEntity> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    @SuppressWarnings("unchecked")
    public static final Property<SemesterEntity>[] __ALL_PROPERTIES = new Property[]{id, name};
    public static final Property<SemesterEntity> __ID_PROPERTY = id;

    @Override
    public Class<SemesterEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "SemesterEntity";
    }

    @Override
    public String getDbName() {
        return "SemesterEntity";
    }

    @Override
    public int getEntityId() {
        // Same number as __ENTITY_ID.
        return 11;
    }

    @Override
    public Property<SemesterEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SemesterEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SemesterEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SemesterEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class SemesterEntityIdGetter implements IdGetter<SemesterEntity> {
        @Override
        public long getId(SemesterEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
