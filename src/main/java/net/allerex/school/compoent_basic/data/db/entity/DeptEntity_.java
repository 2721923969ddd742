/*
 * Describes DeptEntity to the ObjectBox store. It gives the entity's name and id, one Property per
 * field with its ordinal and model id, the id getter, and the cursor factory. DeptEntityCursor
 * reads its property ids from the Property fields here. The store reaches everything else through
 * __INSTANCE and the EntityInfo getters, which return the static fields or the same literals.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata that describes DeptEntity to ObjectBox. The entity id 8 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class DeptEntity_ implements EntityInfo<DeptEntity> {
    public static final String __DB_NAME = "DeptEntity";
    public static final int __ENTITY_ID = 8;
    public static final String __ENTITY_NAME = "DeptEntity";
    public static final Class<DeptEntity> __ENTITY_CLASS = DeptEntity.class;
    /**
     * Built while this class initializes, so DeptEntityCursor is loaded no later than its first
     * use here.
     */
    public static final CursorFactory<DeptEntity> __CURSOR_FACTORY = new DeptEntityCursor.Factory();
    @Internal
    static final DeptEntityIdGetter __ID_GETTER = new DeptEntityIdGetter();
    /**
     * Must stay above the Property fields. Static fields initialize in textual order, and each
     * Property takes __INSTANCE, which would still be null if this line moved below them.
     */
    public static final DeptEntity_ __INSTANCE = new DeptEntity_();
    /**
     * Arguments are the ordinal in this class, the model property id, the type and the name. The
     * trailing true marks the id property.
     */
    public static final Property<DeptEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * name is ordinal 1, matching its index in __ALL_PROPERTIES, and has model property id 2.
     * DeptEntityCursor reads that second number through name.id.
     */
    public static final Property<DeptEntity> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    public static final Property<DeptEntity> picsummary = new Property<>(__INSTANCE, 2, 3, String.class, "picsummary");
    public static final Property<DeptEntity> relation = new Property<>(__INSTANCE, 3, 4, Integer.TYPE, "relation");
    public static final Property<DeptEntity> updateTime = new Property<>(__INSTANCE, 4, 5, String.class, "updateTime");
    public static final Property<DeptEntity> sortorderno = new Property<>(__INSTANCE, 5, 6, Integer.TYPE, "sortorderno");
    @SuppressWarnings("unchecked")
    public static final Property<DeptEntity>[] __ALL_PROPERTIES = new Property[]{id, name, picsummary, relation, updateTime, sortorderno};
    public static final Property<DeptEntity> __ID_PROPERTY = id;

    @Override
    public Class<DeptEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "DeptEntity";
    }

    @Override
    public String getDbName() {
        return "DeptEntity";
    }

    @Override
    public int getEntityId() {
        // Returns the literal rather than the field, so it must be kept equal to __ENTITY_ID.
        return 8;
    }

    @Override
    public Property<DeptEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DeptEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DeptEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DeptEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class DeptEntityIdGetter implements IdGetter<DeptEntity> {
        @Override
        public long getId(DeptEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
