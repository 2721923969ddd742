/*
 * Describes RightEntity to ObjectBox: its name and entity id 15, the three Property handles used
 * in queries, the cursor factory and the id getter. MyObjectBox registers __INSTANCE with the
 * store builder, and every getter returns one of these shared static fields.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class RightEntity_ implements EntityInfo<RightEntity> {
    public static final String __DB_NAME = "RightEntity";
    public static final int __ENTITY_ID = 15;
    public static final String __ENTITY_NAME = "RightEntity";
    public static final Class<RightEntity> __ENTITY_CLASS = RightEntity.class;
    public static final CursorFactory<RightEntity> __CURSOR_FACTORY = new RightEntityCursor.Factory();
    @Internal
    static final RightEntity_.RightEntityIdGetter __ID_GETTER = new RightEntity_.RightEntityIdGetter();
    /**
     * Must be initialized before the static block, because static initializers run in textual
     * order and each Property is built with __INSTANCE. Moving this line below the block would
     * pass them null.
     */
    public static final RightEntity_ __INSTANCE = new RightEntity_();
    public static final Property<RightEntity> id;
    public static final Property<RightEntity> rightCode;
    public static final Property<RightEntity> roleType;
    public static final Property<RightEntity>[] __ALL_PROPERTIES;
    public static final Property<RightEntity> __ID_PROPERTY;

    @Override
    public Class<RightEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "RightEntity";
    }

    @Override
    public int getEntityId() {
        return 15;
    }

    @Override
    public String getEntityName() {
        return "RightEntity";
    }

    @Override
    public Property<RightEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RightEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RightEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RightEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static {
        // The arguments are position in __ALL_PROPERTIES, model property id, Java type and name.
        // The trailing true marks the primary key. Position 0 with id 1 matches the model entry
        // flagged 1 (ID).
        id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
        rightCode = new Property<>(__INSTANCE, 1, 2, String.class, "rightCode");
        roleType = new Property<>(__INSTANCE, 2, 3, String.class, "roleType");
        __ALL_PROPERTIES = new Property[]{id, rightCode, roleType};
        __ID_PROPERTY = id;
    }


    @Internal
    static final class RightEntityIdGetter implements IdGetter<RightEntity> {

        @Override
        public long getId(RightEntity object) {
            return object.id;
        }
    }
}
