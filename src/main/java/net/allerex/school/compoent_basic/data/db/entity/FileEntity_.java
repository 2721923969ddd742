/*
 * Describes FileEntity to the ObjectBox store. It gives the entity's name and id 25, one Property
 * per field with its ordinal and model id, the id getter, and the cursor factory. FileEntityCursor
 * copies each property's id from the fields here. The EntityInfo getters return these same fields
 * or literals to the store.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata that describes FileEntity to ObjectBox. The entity id 25 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class FileEntity_ implements EntityInfo<FileEntity> {
    public static final String __DB_NAME = "FileEntity";
    /**
     * Entity ids need not be consecutive. 25 is simply the value the model uses, and it must stay
     * equal to it.
     */
    public static final int __ENTITY_ID = 25;
    public static final String __ENTITY_NAME = "FileEntity";
    public static final Class<FileEntity> __ENTITY_CLASS = FileEntity.class;
    public static final CursorFactory<FileEntity> __CURSOR_FACTORY = new FileEntityCursor.Factory();
    @Internal
    static final FileEntityIdGetter __ID_GETTER = new FileEntityIdGetter();
    /**
     * Must stay above the Property fields. Static initializers run in textual order, and each
     * Property takes __INSTANCE, which would still be null if this line moved below them.
     */
    public static final FileEntity_ __INSTANCE = new FileEntity_();
    /**
     * Arguments are the ordinal in this class, the model property id, the type and the name. The
     * trailing true marks the id property.
     */
    public static final Property<FileEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * For example, file_name is ordinal 1 and model property id 2. FileEntityCursor reads the 2
     * through file_name.id.
     */
    public static final Property<FileEntity> file_name = new Property<>(__INSTANCE, 1, 2, String.class, "file_name");
    public static final Property<FileEntity> theme_name = new Property<>(__INSTANCE, 2, 3, String.class, "theme_name");
    public static final Property<FileEntity> theme_id = new Property<>(__INSTANCE, 3, 4, String.class, "theme_id");
    public static final Property<FileEntity> file_path = new Property<>(__INSTANCE, 4, 5, String.class, "file_path");
    public static final Property<FileEntity> record_date = new Property<>(__INSTANCE, 5, 6, String.class, "record_date");
    public static final Property<FileEntity> file_stuid = new Property<>(__INSTANCE, 6, 7, String.class, "file_stuid");
    public static final Property<FileEntity> file_need_check = new Property<>(__INSTANCE, 7, 8, String.class, "file_need_check");
    public static final Property<FileEntity> file_time = new Property<>(__INSTANCE, 8, 9, String.class, "file_time");
    public static final Property<FileEntity> file_type = new Property<>(__INSTANCE, 9, 10, String.class, "file_type");
    /**
     * file_image is the last property: ordinal 10, model property id 11, and index 10 in
     * __ALL_PROPERTIES.
     */
    public static final Property<FileEntity> file_image = new Property<>(__INSTANCE, 10, 11, String.class, "file_image");
    @SuppressWarnings("unchecked")
    public static final Property<FileEntity>[] __ALL_PROPERTIES = new Property[]{id, file_name, theme_name, theme_id, file_path, record_date, file_stuid, file_need_check, file_time, file_type, file_image};
    public static final Property<FileEntity> __ID_PROPERTY = id;

    @Override
    public Class<FileEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "FileEntity";
    }

    @Override
    public String getDbName() {
        return "FileEntity";
    }

    @Override
    public int getEntityId() {
        // Returns the literal, so it must be kept equal to __ENTITY_ID.
        return 25;
    }

    @Override
    public Property<FileEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FileEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FileEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FileEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class FileEntityIdGetter implements IdGetter<FileEntity> {
        @Override
        public long getId(FileEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
