/*
 * Describes the WorkMenuPosEntity schema to ObjectBox: names, entity id, the id property and each
 * property's model id and type. The store queries these through the EntityInfo overrides, and
 * WorkMenuPosEntityCursor reads the Property fields' ids when it writes values.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WorkMenuPosEntity_ implements EntityInfo<WorkMenuPosEntity> {
    public static final String __DB_NAME = "WorkMenuPosEntity";
    /**
     * Kept equal to the value getEntityId returns; changing only one would make them disagree
     * about the stored entity.
     */
    public static final int __ENTITY_ID = 23;
    public static final String __ENTITY_NAME = "WorkMenuPosEntity";
    public static final Class<WorkMenuPosEntity> __ENTITY_CLASS = WorkMenuPosEntity.class;
    public static final CursorFactory<WorkMenuPosEntity> __CURSOR_FACTORY = new WorkMenuPosEntityCursor.Factory();
    @Internal
    static final WorkMenuPosEntityIdGetter __ID_GETTER = new WorkMenuPosEntityIdGetter();
    /**
     * Has to be created before the Property fields, which receive it during static initialisation.
     */
    public static final WorkMenuPosEntity_ __INSTANCE = new WorkMenuPosEntity_();
    public static final Property<WorkMenuPosEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<WorkMenuPosEntity> position = new Property<>(__INSTANCE, 1, 2, Integer.TYPE, "position");
    /**
     * Place and model id are separate numbers: loginId is at place 2 in the list but is stored
     * under id 7.
     */
    public static final Property<WorkMenuPosEntity> loginId = new Property<>(__INSTANCE, 2, 7, Long.TYPE, "loginId");
    public static final Property<WorkMenuPosEntity> category = new Property<>(__INSTANCE, 3, 4, String.class, "category");
    public static final Property<WorkMenuPosEntity> flag = new Property<>(__INSTANCE, 4, 5, String.class, "flag");
    public static final Property<WorkMenuPosEntity> isSub = new Property<>(__INSTANCE, 5, 6, Boolean.TYPE, "isSub");
    @SuppressWarnings("unchecked")
    public static final Property<WorkMenuPosEntity>[] __ALL_PROPERTIES = new Property[]{id, position, loginId, category, flag, isSub};
    public static final Property<WorkMenuPosEntity> __ID_PROPERTY = id;

    @Override
    public Class<WorkMenuPosEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "WorkMenuPosEntity";
    }

    @Override
    public String getDbName() {
        return "WorkMenuPosEntity";
    }

    @Override
    public CursorFactory<WorkMenuPosEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<WorkMenuPosEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<WorkMenuPosEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Internal
    static final class WorkMenuPosEntityIdGetter implements IdGetter<WorkMenuPosEntity> {
        WorkMenuPosEntityIdGetter() {
        }

        @Override
        public long getId(WorkMenuPosEntity object) {
            return object.id;
        }
    }

    @Override
    public Property<WorkMenuPosEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public int getEntityId() {
        return 23;
    }
}
