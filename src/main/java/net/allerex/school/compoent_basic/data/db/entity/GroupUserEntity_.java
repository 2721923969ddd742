/*
 * Describes GroupUserEntity to ObjectBox through static constants: its names, entity id, fifteen
 * Property descriptors, the id getter and the cursor factory. All of them are created during class
 * loading, and the EntityInfo methods only return those constants. GroupUserEntityCursor copies
 * the id of each Property here into its own constants, so the model ids below decide which column
 * each value is written to.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata that describes GroupUserEntity to ObjectBox. The entity id 14 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class GroupUserEntity_ implements EntityInfo<GroupUserEntity> {
    public static final String __DB_NAME = "GroupUserEntity";
    public static final int __ENTITY_ID = 14;
    public static final String __ENTITY_NAME = "GroupUserEntity";
    public static final Class<GroupUserEntity> __ENTITY_CLASS = GroupUserEntity.class;
    /**
     * Built during class loading, this links the metadata to GroupUserEntityCursor, whose static
     * constants in turn read the Property fields below.
     */
    public static final CursorFactory<GroupUserEntity> __CURSOR_FACTORY = new GroupUserEntityCursor.Factory();
    @Internal
    static final GroupUserEntityIdGetter __ID_GETTER = new GroupUserEntityIdGetter();
    /**
     * Declared ahead of the Property fields because each of them passes __INSTANCE at
     * construction. Java initialises statics in source order, so a lower declaration would give
     * them null.
     */
    public static final GroupUserEntity_ __INSTANCE = new GroupUserEntity_();
    /**
     * Arguments are the ordinal in this class, the model property id, the type and the name. The
     * trailing true marks the id property.
     */
    public static final Property<GroupUserEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Ordinals follow field order but model ids do not. loginId is ordinal 1 with id 14, and
     * isTeacher, curLoginId and communityId are ordinals 12, 13 and 14 with ids 16, 17 and 15. Ids
     * 12 and 13 occur nowhere in this list, so a new property's id cannot be taken from its
     * ordinal.
     */
    public static final Property<GroupUserEntity> loginId = new Property<>(__INSTANCE, 1, 14, Integer.TYPE, "loginId");
    public static final Property<GroupUserEntity> classId = new Property<>(__INSTANCE, 2, 2, Integer.TYPE, "classId");
    public static final Property<GroupUserEntity> email = new Property<>(__INSTANCE, 3, 3, String.class, "email");
    public static final Property<GroupUserEntity> mtel = new Property<>(__INSTANCE, 4, 4, String.class, "mtel");
    public static final Property<GroupUserEntity> name = new Property<>(__INSTANCE, 5, 5, String.class, "name");
    public static final Property<GroupUserEntity> picSummary = new Property<>(__INSTANCE, 6, 6, String.class, "picSummary");
    public static final Property<GroupUserEntity> shortNum = new Property<>(__INSTANCE, 7, 7, String.class, "shortNum");
    public static final Property<GroupUserEntity> studentId = new Property<>(__INSTANCE, 8, 8, String.class, "studentId");
    public static final Property<GroupUserEntity> userId = new Property<>(__INSTANCE, 9, 9, Integer.TYPE, "userId");
    public static final Property<GroupUserEntity> subject = new Property<>(__INSTANCE, 10, 10, String.class, "subject");
    public static final Property<GroupUserEntity> workId = new Property<>(__INSTANCE, 11, 11, String.class, "workId");
    public static final Property<GroupUserEntity> isTeacher = new Property<>(__INSTANCE, 12, 16, Boolean.TYPE, "isTeacher");
    public static final Property<GroupUserEntity> curLoginId = new Property<>(__INSTANCE, 13, 17, Long.TYPE, "curLoginId");
    public static final Property<GroupUserEntity> communityId = new Property<>(__INSTANCE, 14, 15, String.class, "communityId");
    /**
     * Fifteen entries in ordinal order, from id first to communityId last, with every Property
     * declared above appearing exactly once.
     */
    @SuppressWarnings("unchecked")
    public static final Property<GroupUserEntity>[] __ALL_PROPERTIES = new Property[]{id, loginId, classId, email, mtel, name, picSummary, shortNum, studentId, userId, subject, workId, isTeacher, curLoginId, communityId};
    public static final Property<GroupUserEntity> __ID_PROPERTY = id;

    @Override
    public Class<GroupUserEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns a literal equal to __ENTITY_NAME, so a rename has to change both.
     */
    @Override
    public String getEntityName() {
        return "GroupUserEntity";
    }

    @Override
    public String getDbName() {
        return "GroupUserEntity";
    }

    /**
     * The literal 14 repeats __ENTITY_ID, so both have to change together.
     */
    @Override
    public int getEntityId() {
        return 14;
    }

    @Override
    public Property<GroupUserEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GroupUserEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * GroupUserEntityCursor shares this instance and calls it from getId.
     */
    @Override
    public IdGetter<GroupUserEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GroupUserEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public field GroupUserEntity.id, not getId().
     */
    @Internal
    static final class GroupUserEntityIdGetter implements IdGetter<GroupUserEntity> {
        @Override
        public long getId(GroupUserEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
