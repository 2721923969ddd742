/*
 * Describes the WorkCategoryEntity schema to ObjectBox: the entity name and id, the id property,
 * and each mapped property with its model id and type. It also says where to get the cursor
 * factory and the id getter. The store reads this through the EntityInfo methods, while the
 * generated cursor reads the static Property fields to learn which id each value is written under.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WorkCategoryEntity_ implements EntityInfo<WorkCategoryEntity> {
    public static final String __DB_NAME = "WorkCategoryEntity";
    /**
     * Must equal the literal returned by getEntityId, since both name this entity type in the
     * stored model.
     */
    public static final int __ENTITY_ID = 22;
    public static final String __ENTITY_NAME = "WorkCategoryEntity";
    public static final Class<WorkCategoryEntity> __ENTITY_CLASS = WorkCategoryEntity.class;
    public static final CursorFactory<WorkCategoryEntity> __CURSOR_FACTORY = new WorkCategoryEntityCursor.Factory();
    @Internal
    static final WorkCategoryEntityIdGetter __ID_GETTER = new WorkCategoryEntityIdGetter();
    /**
     * Static fields initialise top down, and the Property fields below pass __INSTANCE in. Moving
     * this line below them would give them a null entity info.
     */
    public static final WorkCategoryEntity_ __INSTANCE = new WorkCategoryEntity_();
    /**
     * Arguments are the entity info, the property's place in the list, its model id, type and
     * name; the id property also sets the primary-key flag. Place and model id can differ: loginId
     * sits at place 3 but has id 6, and the cursor writes under the id.
     */
    public static final Property<WorkCategoryEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<WorkCategoryEntity> category = new Property<>(__INSTANCE, 1, 2, String.class, "category");
    public static final Property<WorkCategoryEntity> flags = new Property<>(__INSTANCE, 2, 3, String.class, "flags");
    public static final Property<WorkCategoryEntity> loginId = new Property<>(__INSTANCE, 3, 6, Long.TYPE, "loginId");
    public static final Property<WorkCategoryEntity> position = new Property<>(__INSTANCE, 4, 5, Integer.TYPE, "position");
    @SuppressWarnings("unchecked")
    public static final Property<WorkCategoryEntity>[] __ALL_PROPERTIES = new Property[]{id, category, flags, loginId, position};
    public static final Property<WorkCategoryEntity> __ID_PROPERTY = id;

    @Override // io.objectbox.EntityInfo
    public Class<WorkCategoryEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override // io.objectbox.EntityInfo
    public String getEntityName() {
        return "WorkCategoryEntity";
    }

    @Override // io.objectbox.EntityInfo
    public String getDbName() {
        return "WorkCategoryEntity";
    }

    @Override // io.objectbox.EntityInfo
    public CursorFactory<WorkCategoryEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override // io.objectbox.EntityInfo
    public IdGetter<WorkCategoryEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override // io.objectbox.EntityInfo
    public Property<WorkCategoryEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Internal
    static final class WorkCategoryEntityIdGetter implements IdGetter<WorkCategoryEntity> {
        WorkCategoryEntityIdGetter() {
        }

        @Override // io.objectbox.internal.IdGetter
        public long getId(WorkCategoryEntity object) {
            // Reads the package-visible id field directly, the same field the cursor overwrites
            // after each put.
            return object.id;
        }
    }

    @Override // io.objectbox.EntityInfo
    public Property<WorkCategoryEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override // io.objectbox.EntityInfo
    public int getEntityId() {
        return 22;
    }
}
