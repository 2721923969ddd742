/*
 * Describes LoginUserEntity to ObjectBox through static constants: its names, entity id,
 * twenty-four Property descriptors, the id getter and the cursor factory. The constants are
 * created once at class load, and the EntityInfo methods only return them. LoginUserEntityCursor
 * copies each Property's model id into its own statics, so the ids here decide where put writes
 * each value. __ALL_PROPERTIES has to list every Property in ordinal order.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata that describes LoginUserEntity to ObjectBox. The entity id 3 and the property ids must equal
 * those in MyObjectBox.getModel().
 */
public final class LoginUserEntity_ implements EntityInfo<LoginUserEntity> {
    public static final String __DB_NAME = "LoginUserEntity";
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "LoginUserEntity";
    public static final Class<LoginUserEntity> __ENTITY_CLASS = LoginUserEntity.class;
    /**
     * Built at class load, this links the metadata to LoginUserEntityCursor, whose own statics
     * then read the Property fields below.
     */
    public static final CursorFactory<LoginUserEntity> __CURSOR_FACTORY = new LoginUserEntityCursor.Factory();
    @Internal
    static final LoginUserEntityIdGetter __ID_GETTER = new LoginUserEntityIdGetter();
    /**
     * This has to come before the Property fields. Each of them passes __INSTANCE at construction,
     * and Java initialises statics from top to bottom, so a later declaration would give them
     * null.
     */
    public static final LoginUserEntity_ __INSTANCE = new LoginUserEntity_();
    /**
     * Arguments are the ordinal in this class, the model property id, the type and the name. The
     * trailing true marks the id property.
     */
    public static final Property<LoginUserEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Model ids do not follow the ordinals: status is ordinal 7 with id 14, className ordinal 12
     * with id 21, and accessKeyId ordinal 20 with id 16. Ids 9 and 13 occur nowhere in this list,
     * so a new property's id cannot be worked out from its position.
     */
    public static final Property<LoginUserEntity> token = new Property<>(__INSTANCE, 1, 2, String.class, "token");
    public static final Property<LoginUserEntity> userType = new Property<>(__INSTANCE, 2, 3, String.class, "userType");
    public static final Property<LoginUserEntity> roleType = new Property<>(__INSTANCE, 3, 4, String.class, "roleType");
    public static final Property<LoginUserEntity> loginName = new Property<>(__INSTANCE, 4, 5, String.class, "loginName");
    public static final Property<LoginUserEntity> shoolName = new Property<>(__INSTANCE, 5, 6, String.class, "shoolName");
    public static final Property<LoginUserEntity> isMuilty = new Property<>(__INSTANCE, 6, 7, Boolean.TYPE, "isMuilty");
    public static final Property<LoginUserEntity> status = new Property<>(__INSTANCE, 7, 14, Integer.TYPE, "status");
    public static final Property<LoginUserEntity> sid = new Property<>(__INSTANCE, 8, 8, Integer.TYPE, "sid");
    public static final Property<LoginUserEntity> semesterId = new Property<>(__INSTANCE, 9, 10, Integer.TYPE, "semesterId");
    public static final Property<LoginUserEntity> isFamily = new Property<>(__INSTANCE, 10, 11, Integer.TYPE, "isFamily");
    public static final Property<LoginUserEntity> classId = new Property<>(__INSTANCE, 11, 12, Integer.TYPE, "classId");
    public static final Property<LoginUserEntity> className = new Property<>(__INSTANCE, 12, 21, String.class, "className");
    public static final Property<LoginUserEntity> picUrl = new Property<>(__INSTANCE, 13, 15, String.class, "picUrl");
    public static final Property<LoginUserEntity> nickName = new Property<>(__INSTANCE, 14, 18, String.class, "nickName");
    public static final Property<LoginUserEntity> shortNum = new Property<>(__INSTANCE, 15, 19, String.class, "shortNum");
    public static final Property<LoginUserEntity> phone = new Property<>(__INSTANCE, 16, 20, String.class, "phone");
    public static final Property<LoginUserEntity> gradeId = new Property<>(__INSTANCE, 17, 24, String.class, "gradeId");
    public static final Property<LoginUserEntity> masterId = new Property<>(__INSTANCE, 18, 22, Integer.TYPE, "masterId");
    public static final Property<LoginUserEntity> masterName = new Property<>(__INSTANCE, 19, 23, String.class, "masterName");
    public static final Property<LoginUserEntity> accessKeyId = new Property<>(__INSTANCE, 20, 16, String.class, "accessKeyId");
    public static final Property<LoginUserEntity> accessKeySecret = new Property<>(__INSTANCE, 21, 17, String.class, "accessKeySecret");
    public static final Property<LoginUserEntity> isGradeLeader = new Property<>(__INSTANCE, 22, 25, Boolean.TYPE, "isGradeLeader");
    public static final Property<LoginUserEntity> gradeIds = new Property<>(__INSTANCE, 23, 26, String.class, "gradeIds");
    /**
     * Twenty-four entries, from id at index 0 through gradeIds at 23, each index matching that
     * Property's ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<LoginUserEntity>[] __ALL_PROPERTIES = new Property[]{id, token, userType, roleType, loginName, shoolName, isMuilty, status, sid, semesterId, isFamily, classId, className, picUrl, nickName, shortNum, phone, gradeId, masterId, masterName, accessKeyId, accessKeySecret, isGradeLeader, gradeIds};
    /**
     * Points to the one Property created with the id flag set to true.
     */
    public static final Property<LoginUserEntity> __ID_PROPERTY = id;

    @Override
    public Class<LoginUserEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns a literal equal to __ENTITY_NAME, so a rename has to change both.
     */
    @Override
    public String getEntityName() {
        return "LoginUserEntity";
    }

    @Override
    public String getDbName() {
        return "LoginUserEntity";
    }

    /**
     * The literal 3 repeats __ENTITY_ID and has to stay equal to it.
     */
    @Override
    public int getEntityId() {
        return 3;
    }

    @Override
    public Property<LoginUserEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<LoginUserEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the same instance that LoginUserEntityCursor keeps as ID_GETTER.
     */
    @Override
    public IdGetter<LoginUserEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LoginUserEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public field LoginUserEntity.id directly rather than calling getId().
     */
    @Internal
    static final class LoginUserEntityIdGetter implements IdGetter<LoginUserEntity> {
        @Override
        public long getId(LoginUserEntity object) {
            // A value of 0 means the entity has not been stored yet.
            return object.id;
        }
    }
}
