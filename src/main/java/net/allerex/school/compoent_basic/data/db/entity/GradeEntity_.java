/*
 * Lets ObjectBox store GradeEntity with two properties, the key id and name. Each getter returns a
 * constant or a static field, and __INSTANCE is the shared descriptor the properties point back
 * to.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata that describes GradeEntity to ObjectBox. The entity id 9 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class GradeEntity_ implements EntityInfo<GradeEntity> {
    public static final String __DB_NAME = "GradeEntity";
    /**
     * The model id that getEntityId repeats below; both must change together.
     */
    public static final int __ENTITY_ID = 9;
    public static final String __ENTITY_NAME = "GradeEntity";
    public static final Class<GradeEntity> __ENTITY_CLASS = GradeEntity.class;
    public static final CursorFactory<GradeEntity> __CURSOR_FACTORY = new GradeEntityCursor.Factory();
    @Internal
    static final GradeEntityIdGetter __ID_GETTER = new GradeEntityIdGetter();
    /**
     * Must come before id and name, because static initialisers run top to bottom and the
     * properties take __INSTANCE as their owner.
     */
    public static final GradeEntity_ __INSTANCE = new GradeEntity_();
    /**
     * Ordinal 0, property id 1, type long, marked as the id; the database column keeps the name
     * id.
     */
    public static final Property<GradeEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Ordinal 1 and property id 2; a plain String column.
     */
    public static final Property<GradeEntity> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    @SuppressWarnings("unchecked")
    public static final Property<GradeEntity>[] __ALL_PROPERTIES = new Property[]{id, name};
    public static final Property<GradeEntity> __ID_PROPERTY = id;

    @Override
    public Class<GradeEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "GradeEntity";
    }

    @Override
    public String getDbName() {
        return "GradeEntity";
    }

    @Override
    public int getEntityId() {
        // Same number as __ENTITY_ID.
        return 9;
    }

    @Override
    public Property<GradeEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GradeEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<GradeEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GradeEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class GradeEntityIdGetter implements IdGetter<GradeEntity> {
        @Override
        public long getId(GradeEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
