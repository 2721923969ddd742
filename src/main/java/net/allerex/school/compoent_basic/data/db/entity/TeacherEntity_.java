/*
 * Gives ObjectBox the layout of the stored TeacherEntity type: its name, entity id, the Property
 * for each stored field, the id property, an id getter and the factory for TeacherEntityCursor.
 * TeacherEntityCursor copies each Property's model id when it loads, so the numbers here decide
 * which column every field is written to; dempIds has no Property and is never stored.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata that describes TeacherEntity to ObjectBox. The entity id 2 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class TeacherEntity_ implements EntityInfo<TeacherEntity> {
    public static final String __DB_NAME = "TeacherEntity";
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "TeacherEntity";
    public static final Class<TeacherEntity> __ENTITY_CLASS = TeacherEntity.class;
    public static final CursorFactory<TeacherEntity> __CURSOR_FACTORY = new TeacherEntityCursor.Factory();
    @Internal
    static final TeacherEntityIdGetter __ID_GETTER = new TeacherEntityIdGetter();
    /**
     * Must stay above the Property fields: static fields initialise in the order written, and each
     * Property receives this instance as its owner.
     */
    public static final TeacherEntity_ __INSTANCE = new TeacherEntity_();
    /**
     * Arguments are the ordinal in this class, the model property id, the type and the name. The
     * trailing true marks the id property.
     */
    public static final Property<TeacherEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Model ids do not follow the ordinals: loginId is ordinal 1 with model id 13, workId ordinal
     * 3 with id 2, so look each column up by name, never by position.
     */
    public static final Property<TeacherEntity> loginId = new Property<>(__INSTANCE, 1, 13, Integer.TYPE, "loginId");
    public static final Property<TeacherEntity> curLoginId = new Property<>(__INSTANCE, 2, 15, String.class, "curLoginId");
    public static final Property<TeacherEntity> workId = new Property<>(__INSTANCE, 3, 2, String.class, "workId");
    public static final Property<TeacherEntity> name = new Property<>(__INSTANCE, 4, 3, String.class, "name");
    public static final Property<TeacherEntity> mtel = new Property<>(__INSTANCE, 5, 4, String.class, "mtel");
    public static final Property<TeacherEntity> email = new Property<>(__INSTANCE, 6, 5, String.class, "email");
    /**
     * Integer.class marks a nullable column, matching the boxed userId that TeacherEntityCursor
     * writes with id 0 when it is null.
     */
    public static final Property<TeacherEntity> userId = new Property<>(__INSTANCE, 7, 6, Integer.class, "userId");
    public static final Property<TeacherEntity> picSummary = new Property<>(__INSTANCE, 8, 7, String.class, "picSummary");
    public static final Property<TeacherEntity> shortNum = new Property<>(__INSTANCE, 9, 9, String.class, "shortNum");
    public static final Property<TeacherEntity> communityId = new Property<>(__INSTANCE, 10, 14, String.class, "communityId");
    public static final Property<TeacherEntity> deptId = new Property<>(__INSTANCE, 11, 12, String.class, "deptId");
    public static final Property<TeacherEntity> subject = new Property<>(__INSTANCE, 12, 10, String.class, "subject");
    @SuppressWarnings("unchecked")
    public static final Property<TeacherEntity>[] __ALL_PROPERTIES = new Property[]{id, loginId, curLoginId, workId, name, mtel, email, userId, picSummary, shortNum, communityId, deptId, subject};
    public static final Property<TeacherEntity> __ID_PROPERTY = id;

    @Override
    public Class<TeacherEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Same literal as __ENTITY_NAME and __DB_NAME; a rename has to change all of them.
        return "TeacherEntity";
    }

    @Override
    public String getDbName() {
        return "TeacherEntity";
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID; the two must stay equal.
        return 2;
    }

    @Override
    public Property<TeacherEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TeacherEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TeacherEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TeacherEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class TeacherEntityIdGetter implements IdGetter<TeacherEntity> {
        @Override
        public long getId(TeacherEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
