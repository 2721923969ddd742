/*
 * Describes the stored StudentEntity type to ObjectBox: its name, entity id, one Property per
 * stored field, the id property, how to read an object's id and which cursor factory writes rows.
 * Queries and cursors work through the static Property fields, whose model ids tie each Java field
 * to a stored column, and __ALL_PROPERTIES lists them in ordinal order.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata that describes StudentEntity to ObjectBox. The entity id 1 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class StudentEntity_ implements EntityInfo<StudentEntity> {
    public static final String __DB_NAME = "StudentEntity";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "StudentEntity";
    public static final Class<StudentEntity> __ENTITY_CLASS = StudentEntity.class;
    public static final CursorFactory<StudentEntity> __CURSOR_FACTORY = new StudentEntityCursor.Factory();
    @Internal
    static final StudentEntityIdGetter __ID_GETTER = new StudentEntityIdGetter();
    /**
     * Declared before the Property fields because static fields initialise in the order written;
     * placed below them, each Property would receive null as its owner.
     */
    public static final StudentEntity_ __INSTANCE = new StudentEntity_();
    /**
     * Arguments are the ordinal in this class, the model property id, the type and the name. The
     * trailing true marks the id property.
     */
    public static final Property<StudentEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Ordinal and model id differ: loginId is the second property (ordinal 1) but model id 14, so
     * the model id, not the position, is what has to match the model.
     */
    public static final Property<StudentEntity> loginId = new Property<>(__INSTANCE, 1, 14, Integer.TYPE, "loginId");
    public static final Property<StudentEntity> studentId = new Property<>(__INSTANCE, 2, 6, String.class, "studentId");
    public static final Property<StudentEntity> name = new Property<>(__INSTANCE, 3, 7, String.class, "name");
    public static final Property<StudentEntity> mtel = new Property<>(__INSTANCE, 4, 8, String.class, "mtel");
    public static final Property<StudentEntity> email = new Property<>(__INSTANCE, 5, 9, String.class, "email");
    /**
     * Integer.class, unlike the primitive Integer.TYPE of loginId, lets userId and classId hold
     * null.
     */
    public static final Property<StudentEntity> userId = new Property<>(__INSTANCE, 6, 10, Integer.class, "userId");
    public static final Property<StudentEntity> classId = new Property<>(__INSTANCE, 7, 11, Integer.class, "classId");
    public static final Property<StudentEntity> picSummary = new Property<>(__INSTANCE, 8, 12, String.class, "picSummary");
    public static final Property<StudentEntity> shortNum = new Property<>(__INSTANCE, 9, 13, String.class, "shortNum");
    @SuppressWarnings("unchecked")
    public static final Property<StudentEntity>[] __ALL_PROPERTIES = new Property[]{id, loginId, studentId, name, mtel, email, userId, classId, picSummary, shortNum};
    public static final Property<StudentEntity> __ID_PROPERTY = id;

    @Override
    public Class<StudentEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Same literal as __ENTITY_NAME and __DB_NAME; a rename has to change all of them.
        return "StudentEntity";
    }

    @Override
    public String getDbName() {
        return "StudentEntity";
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID; the two must stay equal.
        return 1;
    }

    @Override
    public Property<StudentEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<StudentEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<StudentEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<StudentEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class StudentEntityIdGetter implements IdGetter<StudentEntity> {
        @Override
        public long getId(StudentEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
