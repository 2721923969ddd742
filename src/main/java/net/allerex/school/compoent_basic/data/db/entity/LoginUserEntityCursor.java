/*
 * Writes one LoginUserEntity as a row by handing its values to ObjectBox's native collect calls.
 * It sends four batches of strings, then one batch of four longs, then a final mixed call that
 * completes the row and returns its id. The column numbers are cached from LoginUserEntity_ when
 * the class loads, and put writes the returned id back into the entity. Adding or removing a
 * column means editing both the metadata class and the slot lists in put.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes LoginUserEntity rows into the store. Its property ids come from LoginUserEntity_.
 */
public final class LoginUserEntityCursor extends Cursor<LoginUserEntity> {
    /**
     * The same getter instance that LoginUserEntity_ hands to ObjectBox, so both paths read the
     * public id field.
     */
    private static final LoginUserEntity_.LoginUserEntityIdGetter ID_GETTER = LoginUserEntity_.__ID_GETTER;
    /**
     * These statics read LoginUserEntity_ during class loading, so that class is always
     * initialised first and its numbers never need copying by hand.
     */
    private static final int __ID_token = LoginUserEntity_.token.id;
    private static final int __ID_userType = LoginUserEntity_.userType.id;
    private static final int __ID_roleType = LoginUserEntity_.roleType.id;
    private static final int __ID_loginName = LoginUserEntity_.loginName.id;
    private static final int __ID_shoolName = LoginUserEntity_.shoolName.id;
    private static final int __ID_className = LoginUserEntity_.className.id;
    private static final int __ID_picUrl = LoginUserEntity_.picUrl.id;
    private static final int __ID_nickName = LoginUserEntity_.nickName.id;
    private static final int __ID_shortNum = LoginUserEntity_.shortNum.id;
    private static final int __ID_phone = LoginUserEntity_.phone.id;
    private static final int __ID_gradeId = LoginUserEntity_.gradeId.id;
    private static final int __ID_masterName = LoginUserEntity_.masterName.id;
    private static final int __ID_accessKeyId = LoginUserEntity_.accessKeyId.id;
    private static final int __ID_accessKeySecret = LoginUserEntity_.accessKeySecret.id;
    private static final int __ID_gradeIds = LoginUserEntity_.gradeIds.id;
    private static final int __ID_isMuilty = LoginUserEntity_.isMuilty.id;
    private static final int __ID_status = LoginUserEntity_.status.id;
    private static final int __ID_sid = LoginUserEntity_.sid.id;
    private static final int __ID_semesterId = LoginUserEntity_.semesterId.id;
    private static final int __ID_isFamily = LoginUserEntity_.isFamily.id;
    private static final int __ID_classId = LoginUserEntity_.classId.id;
    private static final int __ID_masterId = LoginUserEntity_.masterId.id;
    private static final int __ID_isGradeLeader = LoginUserEntity_.isGradeLeader.id;

    /**
     * Made only by Factory. rawCursor is the native handle behind the inherited cursor field that
     * every collect call uses.
     */
    public LoginUserEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, LoginUserEntity_.__INSTANCE, boxStore);
    }

    /**
     * Delegates to the shared getter, which returns 0 for an entity that has never been put.
     */
    @Override
    public final long getId(LoginUserEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Fifteen strings are collected in four calls of four slots each, leaving one slot empty.
     * Eight scalars follow in two calls, so every column except id is covered.
     */
    @Override
    public final long put(LoginUserEntity entity) {
        // A null string gets property id 0, so the native side skips that slot. A null phone, for
        // example, is sent as 0 and null, and the row then holds no phone value.
        String token = entity.getToken();
        int __id_token = token != null ? __ID_token : 0;
        String userType = entity.getUserType();
        int __id_userType = userType != null ? __ID_userType : 0;
        String roleType = entity.getRoleType();
        int __id_roleType = roleType != null ? __ID_roleType : 0;
        String loginName = entity.getLoginName();
        int __id_loginName = loginName != null ? __ID_loginName : 0;
        String shoolName = entity.getShoolName();
        int __id_shoolName = shoolName != null ? __ID_shoolName : 0;
        String className = entity.getClassName();
        int __id_className = className != null ? __ID_className : 0;
        String picUrl = entity.getPicUrl();
        int __id_picUrl = picUrl != null ? __ID_picUrl : 0;
        String nickName = entity.getNickName();
        int __id_nickName = nickName != null ? __ID_nickName : 0;
        String shortNum = entity.getShortNum();
        int __id_shortNum = shortNum != null ? __ID_shortNum : 0;
        String phone = entity.getPhone();
        int __id_phone = phone != null ? __ID_phone : 0;
        String gradeId = entity.getGradeId();
        int __id_gradeId = gradeId != null ? __ID_gradeId : 0;
        String masterName = entity.getMasterName();
        int __id_masterName = masterName != null ? __ID_masterName : 0;
        String accessKeyId = entity.getAccessKeyId();
        int __id_accessKeyId = accessKeyId != null ? __ID_accessKeyId : 0;
        String accessKeySecret = entity.getAccessKeySecret();
        int __id_accessKeySecret = accessKeySecret != null ? __ID_accessKeySecret : 0;
        String gradeIds = entity.getGradeIds();
        int __id_gradeIds = gradeIds != null ? __ID_gradeIds : 0;
        // Flag 1 marks the first call for this row. The calls that follow pass 0 until the last
        // one, which passes 2.
        collect400000(cursor, 0, 1,
                __id_token, token, __id_userType, userType, __id_roleType, roleType,
                __id_loginName, loginName);
        collect400000(cursor, 0, 0,
                __id_shoolName, shoolName, __id_className, className, __id_picUrl, picUrl,
                __id_nickName, nickName);
        collect400000(cursor, 0, 0,
                __id_shortNum, shortNum, __id_phone, phone, __id_gradeId, gradeId, __id_masterName,
                masterName);
        // Every string is collected before the first scalar: the native side refuses strings after
        // scalars ("Collecting this type must precede scalar collecting").
        collect400000(cursor, 0, 0,
                __id_accessKeyId, accessKeyId, __id_accessKeySecret, accessKeySecret,
                __id_gradeIds, gradeIds, 0, null);
        // Uses four long slots: isMuilty becomes 1L or 0L, and status, sid and semesterId widen
        // from int to long.
        collect004000(cursor, 0, 0,
                __ID_isMuilty, entity.isMuilty() ? 1L : 0L, __ID_status, entity.getStatus(),
                __ID_sid, entity.getSid(), __ID_semesterId, entity.getSemesterId());
        // The closing call takes entity.id as its key and fills slots in a fixed order: three
        // strings and a byte array (all unused here), three longs, three ints, a float and a
        // double. isFamily takes the first long slot, leaving two long slots free. classId,
        // masterId and isGradeLeader (as 1 or 0) take the three int slots.
        long __assignedId = collect313311(cursor, entity.id, 2,
                0, null, 0, null, 0, null, 0, null, __ID_isFamily, entity.getIsFamily(), 0, 0L, 0,
                0L, __ID_classId, entity.getClassId(), __ID_masterId, entity.getMasterId(),
                __ID_isGradeLeader, entity.isGradeLeader() ? 1 : 0, 0, 0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        // Returns the id now held in entity.id.
        return __assignedId;
    }

    /**
     * LoginUserEntity_.__CURSOR_FACTORY holds this factory, and ObjectBox calls createCursor to
     * get a cursor for this entity inside a transaction.
     */
    @Internal
    static final class Factory implements CursorFactory<LoginUserEntity> {
        @Override
        public Cursor<LoginUserEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new LoginUserEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
