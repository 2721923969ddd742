/*
 * Describes ClassesEntity to ObjectBox: its names, entity id, each property with its model id, how
 * to read the id and how to make a cursor. ClassesEntityCursor reads its property ids from here,
 * and the interface getters return the same values as the constants.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata that describes ClassesEntity to ObjectBox. The entity id 6 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class ClassesEntity_ implements EntityInfo<ClassesEntity> {
    public static final String __DB_NAME = "ClassesEntity";
    public static final int __ENTITY_ID = 6;
    public static final String __ENTITY_NAME = "ClassesEntity";
    public static final Class<ClassesEntity> __ENTITY_CLASS = ClassesEntity.class;
    /**
     * Builds a ClassesEntityCursor for each transaction that writes the entity.
     */
    public static final CursorFactory<ClassesEntity> __CURSOR_FACTORY = new ClassesEntityCursor.Factory();
    @Internal
    static final ClassesEntityIdGetter __ID_GETTER = new ClassesEntityIdGetter();
    /**
     * Declared before the properties because each property takes __INSTANCE during class
     * initialization. If it were placed after them, they would receive null.
     */
    public static final ClassesEntity_ __INSTANCE = new ClassesEntity_();
    /**
     * Arguments are the ordinal in this class, the model property id, the type and the name. The
     * trailing true marks the id property.
     */
    public static final Property<ClassesEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Ordinal n pairs with model id n + 1. For example, classname is ordinal 1 and id 2, and
     * ClassesEntityCursor writes under these ids.
     */
    public static final Property<ClassesEntity> classname = new Property<>(__INSTANCE, 1, 2, String.class, "classname");
    public static final Property<ClassesEntity> classnum = new Property<>(__INSTANCE, 2, 3, String.class, "classnum");
    public static final Property<ClassesEntity> gid = new Property<>(__INSTANCE, 3, 4, Integer.TYPE, "gid");
    public static final Property<ClassesEntity> picsummary = new Property<>(__INSTANCE, 4, 5, String.class, "picsummary");
    public static final Property<ClassesEntity> relation = new Property<>(__INSTANCE, 5, 6, Integer.TYPE, "relation");
    public static final Property<ClassesEntity> updateTime = new Property<>(__INSTANCE, 6, 7, String.class, "updateTime");
    public static final Property<ClassesEntity> sortorderno = new Property<>(__INSTANCE, 7, 8, Integer.TYPE, "sortorderno");
    @SuppressWarnings("unchecked")
    public static final Property<ClassesEntity>[] __ALL_PROPERTIES = new Property[]{id, classname, classnum, gid, picsummary, relation, updateTime, sortorderno};
    /**
     * The id property, which ObjectBox uses as the record key.
     */
    public static final Property<ClassesEntity> __ID_PROPERTY = id;

    @Override
    public Class<ClassesEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Returns the same text as __ENTITY_NAME. getDbName and __DB_NAME hold that same value
        // too.
        return "ClassesEntity";
    }

    @Override
    public String getDbName() {
        return "ClassesEntity";
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID, so the two must change together.
        return 6;
    }

    @Override
    public Property<ClassesEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ClassesEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ClassesEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ClassesEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class ClassesEntityIdGetter implements IdGetter<ClassesEntity> {
        @Override
        public long getId(ClassesEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
