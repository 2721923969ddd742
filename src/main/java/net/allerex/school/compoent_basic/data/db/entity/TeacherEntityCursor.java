/*
 * Turns one TeacherEntity into a row: put gathers every stored field with the property id it
 * belongs to and passes them to ObjectBox in three chained collect calls, the last of which
 * returns the row id. The ids are read once from TeacherEntity_, so they follow the model ids
 * there, and the Factory builds one cursor for each raw cursor a transaction hands over.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes TeacherEntity rows into the store. Its property ids come from TeacherEntity_.
 */
public final class TeacherEntityCursor extends Cursor<TeacherEntity> {
    private static final TeacherEntity_.TeacherEntityIdGetter ID_GETTER = TeacherEntity_.__ID_GETTER;
    /**
     * Copied once when the class loads; a change of a model id in TeacherEntity_ reaches put
     * without editing this class.
     */
    private static final int __ID_curLoginId = TeacherEntity_.curLoginId.id;
    private static final int __ID_workId = TeacherEntity_.workId.id;
    private static final int __ID_name = TeacherEntity_.name.id;
    private static final int __ID_mtel = TeacherEntity_.mtel.id;
    private static final int __ID_email = TeacherEntity_.email.id;
    private static final int __ID_picSummary = TeacherEntity_.picSummary.id;
    private static final int __ID_shortNum = TeacherEntity_.shortNum.id;
    private static final int __ID_communityId = TeacherEntity_.communityId.id;
    private static final int __ID_deptId = TeacherEntity_.deptId.id;
    private static final int __ID_subject = TeacherEntity_.subject.id;
    private static final int __ID_loginId = TeacherEntity_.loginId.id;
    private static final int __ID_userId = TeacherEntity_.userId.id;

    public TeacherEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, TeacherEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TeacherEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(TeacherEntity entity) {
        String curLoginId = entity.getCurLoginId();
        // A null string is sent with property id 0, which makes the collect call skip that slot,
        // so nothing is written for that column.
        int __id_curLoginId = curLoginId != null ? __ID_curLoginId : 0;
        String workId = entity.getWorkId();
        int __id_workId = workId != null ? __ID_workId : 0;
        String name = entity.getName();
        int __id_name = name != null ? __ID_name : 0;
        String mtel = entity.getMtel();
        int __id_mtel = mtel != null ? __ID_mtel : 0;
        String email = entity.getEmail();
        int __id_email = email != null ? __ID_email : 0;
        String picSummary = entity.getPicSummary();
        int __id_picSummary = picSummary != null ? __ID_picSummary : 0;
        String shortNum = entity.getShortNum();
        int __id_shortNum = shortNum != null ? __ID_shortNum : 0;
        String communityId = entity.getCommunityId();
        int __id_communityId = communityId != null ? __ID_communityId : 0;
        String deptId = entity.getDeptId();
        int __id_deptId = deptId != null ? __ID_deptId : 0;
        String subject = entity.getSubject();
        int __id_subject = subject != null ? __ID_subject : 0;
        Integer userId = entity.getUserId();
        int __id_userId = userId != null ? __ID_userId : 0;
        // The third argument marks the call's place in the chain: 1 on the first call, 0 on the
        // middle one, 2 on the last, which also returns the id.
        collect400000(cursor, 0, 1,
                __id_curLoginId, curLoginId, __id_workId, workId, __id_name, name, __id_mtel, mtel);
        collect400000(cursor, 0, 0,
                __id_email, email, __id_picSummary, picSummary, __id_shortNum, shortNum,
                __id_communityId, communityId);
        // entity.id is passed as the key: 0 asks for a new id, any other value writes over that
        // row. Example: a null userId gives __id_userId 0, so the literal 0 is passed and the null
        // Integer is never unboxed, which would throw NullPointerException; loginId is primitive
        // and always goes with its real property id.
        long __assignedId = collect313311(cursor, entity.id, 2,
                __id_deptId, deptId, __id_subject, subject, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L,
                __ID_loginId, entity.getLoginId(), __id_userId, __id_userId != 0 ? userId : 0, 0,
                0, 0, 0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<TeacherEntity> {
        @Override
        public Cursor<TeacherEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new TeacherEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
