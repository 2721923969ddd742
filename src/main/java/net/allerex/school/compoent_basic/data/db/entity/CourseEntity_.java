/*
 * Gives ObjectBox what it needs to store CourseEntity: its names, its class, a cursor factory, an
 * id getter and one Property per field. The static Property fields can also serve to build
 * queries, such as conditions on loginId. Every getter returns a constant or a static field, so
 * nothing changes after class loading.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata that describes CourseEntity to ObjectBox. The entity id 7 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class CourseEntity_ implements EntityInfo<CourseEntity> {
    public static final String __DB_NAME = "CourseEntity";
    public static final int __ENTITY_ID = 7;
    public static final String __ENTITY_NAME = "CourseEntity";
    public static final Class<CourseEntity> __ENTITY_CLASS = CourseEntity.class;
    /**
     * getCursorFactory hands this factory to ObjectBox to create cursors for this entity.
     */
    public static final CursorFactory<CourseEntity> __CURSOR_FACTORY = new CourseEntityCursor.Factory();
    @Internal
    static final CourseEntityIdGetter __ID_GETTER = new CourseEntityIdGetter();
    /**
     * Static fields initialise in textual order, and the properties below pass __INSTANCE, so it
     * must stay above them or they would receive null.
     */
    public static final CourseEntity_ __INSTANCE = new CourseEntity_();
    /**
     * Arguments are the ordinal 0, the property id 1, the Java type long, the name, the id flag
     * and the database name; only this property has the flag, which makes it the key.
     */
    public static final Property<CourseEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<CourseEntity> course = new Property<>(__INSTANCE, 1, 2, String.class, "course");
    public static final Property<CourseEntity> ctype = new Property<>(__INSTANCE, 2, 3, String.class, "ctype");
    public static final Property<CourseEntity> loginId = new Property<>(__INSTANCE, 3, 4, String.class, "loginId");
    /**
     * Listed in ordinal order, so each property's index equals its ordinal; it must follow the
     * four fields or it would hold nulls.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CourseEntity>[] __ALL_PROPERTIES = new Property[]{id, course, ctype, loginId};
    public static final Property<CourseEntity> __ID_PROPERTY = id;

    @Override
    public Class<CourseEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "CourseEntity";
    }

    @Override
    public String getDbName() {
        return "CourseEntity";
    }

    @Override
    public int getEntityId() {
        // Repeats __ENTITY_ID as a literal; the two must stay equal.
        return 7;
    }

    @Override
    public Property<CourseEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CourseEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CourseEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CourseEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class CourseEntityIdGetter implements IdGetter<CourseEntity> {
        @Override
        public long getId(CourseEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
