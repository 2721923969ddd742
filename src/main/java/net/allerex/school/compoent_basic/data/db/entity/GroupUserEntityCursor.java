/*
 * Writes a GroupUserEntity by handing its values to ObjectBox's native collect calls in three
 * steps, all strings first and scalars last, and then returns the row id. The column numbers are
 * cached once at class load. Getting an entity's id goes through the same getter object the
 * metadata class exposes, so the metadata and this cursor always describe the same fields.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes GroupUserEntity rows into the store. Its property ids come from GroupUserEntity_.
 */
public final class GroupUserEntityCursor extends Cursor<GroupUserEntity> {
    /**
     * The same getter instance that GroupUserEntity_ hands to ObjectBox, so both paths read the
     * public id field.
     */
    private static final GroupUserEntity_.GroupUserEntityIdGetter ID_GETTER = GroupUserEntity_.__ID_GETTER;
    /**
     * Cached when this class loads, which loads GroupUserEntity_ first. Changing an id there
     * changes it here without editing this file.
     */
    private static final int __ID_email = GroupUserEntity_.email.id;
    private static final int __ID_mtel = GroupUserEntity_.mtel.id;
    private static final int __ID_name = GroupUserEntity_.name.id;
    private static final int __ID_picSummary = GroupUserEntity_.picSummary.id;
    private static final int __ID_shortNum = GroupUserEntity_.shortNum.id;
    private static final int __ID_studentId = GroupUserEntity_.studentId.id;
    private static final int __ID_subject = GroupUserEntity_.subject.id;
    private static final int __ID_workId = GroupUserEntity_.workId.id;
    private static final int __ID_communityId = GroupUserEntity_.communityId.id;
    private static final int __ID_loginId = GroupUserEntity_.loginId.id;
    private static final int __ID_classId = GroupUserEntity_.classId.id;
    private static final int __ID_userId = GroupUserEntity_.userId.id;
    private static final int __ID_isTeacher = GroupUserEntity_.isTeacher.id;
    private static final int __ID_curLoginId = GroupUserEntity_.curLoginId.id;

    /**
     * Created by Factory for one transaction. rawCursor is the native handle behind the inherited
     * cursor field that every collect call writes through.
     */
    public GroupUserEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, GroupUserEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(GroupUserEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Nine strings and five scalars go out in three calls, covering every column except id, which
     * is passed as the key of the last call.
     */
    @Override
    public final long put(GroupUserEntity entity) {
        // A null string is paired with property id 0, which makes the collect call skip that slot,
        // so the row stores no value for it. For example, a null email is sent as 0 and null in
        // place of its id and value.
        String email = entity.getEmail();
        int __id_email = email != null ? __ID_email : 0;
        String mtel = entity.getMtel();
        int __id_mtel = mtel != null ? __ID_mtel : 0;
        String name = entity.getName();
        int __id_name = name != null ? __ID_name : 0;
        String picSummary = entity.getPicSummary();
        int __id_picSummary = picSummary != null ? __ID_picSummary : 0;
        String shortNum = entity.getShortNum();
        int __id_shortNum = shortNum != null ? __ID_shortNum : 0;
        String studentId = entity.getStudentId();
        int __id_studentId = studentId != null ? __ID_studentId : 0;
        String subject = entity.getSubject();
        int __id_subject = subject != null ? __ID_subject : 0;
        String workId = entity.getWorkId();
        int __id_workId = workId != null ? __ID_workId : 0;
        String communityId = entity.getCommunityId();
        int __id_communityId = communityId != null ? __ID_communityId : 0;
        // The first call carries flag 1 and only the final call carries flag 2 together with
        // entity.id. A call with flag 0 just adds values to the row being built.
        collect400000(cursor, 0, 1,
                __id_email, email, __id_mtel, mtel, __id_name, name, __id_picSummary, picSummary);
        collect400000(cursor, 0, 0,
                __id_shortNum, shortNum, __id_studentId, studentId, __id_subject, subject,
                __id_workId, workId);
        // The slot order is fixed: three strings, a byte array, three longs, three ints, a float
        // and a double. communityId fills the only string slot used, and curLoginId and loginId
        // take two long slots. classId, userId and isTeacher fill all three int slots, and the
        // rest are zeroed, leaving one long slot free. With entity.id at 0 the store picks a new
        // id; otherwise that row is replaced.
        long __assignedId = collect313311(cursor, entity.id, 2,
                __id_communityId, communityId, 0, null, 0, null, 0, null, __ID_curLoginId,
                entity.getCurLoginId(), __ID_loginId, entity.getLoginId(), 0, 0L, __ID_classId,
                entity.getClassId(), __ID_userId, entity.getUserId(), __ID_isTeacher,
                entity.isTeacher() ? 1 : 0, 0, 0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        // Returns the same id that was just stored in entity.id.
        return __assignedId;
    }

    /**
     * GroupUserEntity_.__CURSOR_FACTORY holds this factory, and ObjectBox calls createCursor
     * whenever it needs a cursor for this entity inside a transaction.
     */
    @Internal
    static final class Factory implements CursorFactory<GroupUserEntity> {
        @Override
        public Cursor<GroupUserEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new GroupUserEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
