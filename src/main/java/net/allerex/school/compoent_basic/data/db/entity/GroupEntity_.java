/*
 * Gives ObjectBox a fixed description of GroupEntity: its names, numeric entity id, eight Property
 * descriptors, id getter and cursor factory. Everything is static and built once when the class
 * loads, and the EntityInfo methods only return those static values. A change to a property
 * therefore has to be made in its Property field, in __ALL_PROPERTIES and in the model together.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata that describes GroupEntity to ObjectBox. The entity id 10 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class GroupEntity_ implements EntityInfo<GroupEntity> {
    public static final String __DB_NAME = "GroupEntity";
    public static final int __ENTITY_ID = 10;
    public static final String __ENTITY_NAME = "GroupEntity";
    public static final Class<GroupEntity> __ENTITY_CLASS = GroupEntity.class;
    /**
     * The store asks this factory for a GroupEntity cursor whenever a transaction reads or writes
     * GroupEntity rows.
     */
    public static final CursorFactory<GroupEntity> __CURSOR_FACTORY = new GroupEntityCursor.Factory();
    @Internal
    static final GroupEntityIdGetter __ID_GETTER = new GroupEntityIdGetter();
    /**
     * This must stay above the Property fields. Each of them passes __INSTANCE to its constructor,
     * and Java runs static initialisers from top to bottom, so a lower declaration would hand them
     * null.
     */
    public static final GroupEntity_ __INSTANCE = new GroupEntity_();
    /**
     * Arguments are the ordinal in this class, the model property id, the type and the name. The
     * trailing true marks the id property.
     */
    public static final Property<GroupEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Ordinal and model id differ here: communityId is ordinal 1 but model id 7, and
     * publishCourseId is ordinal 7 but id 10, so neither number can be worked out from the other.
     */
    public static final Property<GroupEntity> communityId = new Property<>(__INSTANCE, 1, 7, Integer.TYPE, "communityId");
    public static final Property<GroupEntity> loginId = new Property<>(__INSTANCE, 2, 8, Integer.TYPE, "loginId");
    public static final Property<GroupEntity> name = new Property<>(__INSTANCE, 3, 2, String.class, "name");
    public static final Property<GroupEntity> relation = new Property<>(__INSTANCE, 4, 3, Integer.TYPE, "relation");
    public static final Property<GroupEntity> updateTime = new Property<>(__INSTANCE, 5, 4, String.class, "updateTime");
    public static final Property<GroupEntity> course = new Property<>(__INSTANCE, 6, 9, Boolean.TYPE, "course");
    public static final Property<GroupEntity> publishCourseId = new Property<>(__INSTANCE, 7, 10, Integer.TYPE, "publishCourseId");
    /**
     * The array keeps the properties in ordinal order, from 0 (id) to 7 (publishCourseId),
     * matching each field's second constructor argument.
     */
    @SuppressWarnings("unchecked")
    public static final Property<GroupEntity>[] __ALL_PROPERTIES = new Property[]{id, communityId, loginId, name, relation, updateTime, course, publishCourseId};
    public static final Property<GroupEntity> __ID_PROPERTY = id;

    @Override
    public Class<GroupEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns a literal equal to __ENTITY_NAME, so a rename has to change both.
     */
    @Override
    public String getEntityName() {
        return "GroupEntity";
    }

    @Override
    public String getDbName() {
        return "GroupEntity";
    }

    /**
     * Returns the literal 10 rather than __ENTITY_ID, so the two have to be edited together.
     */
    @Override
    public int getEntityId() {
        return 10;
    }

    @Override
    public Property<GroupEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GroupEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<GroupEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GroupEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id field directly rather than through a getter, so GroupEntity.id has to stay
     * visible to this package.
     */
    @Internal
    static final class GroupEntityIdGetter implements IdGetter<GroupEntity> {
        @Override
        public long getId(GroupEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
