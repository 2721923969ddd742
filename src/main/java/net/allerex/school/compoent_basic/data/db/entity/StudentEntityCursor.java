/*
 * Writes a StudentEntity in two native calls because it has six strings. The first four go in one
 * call; the last two and the three ints go in a second call that returns the id, which is then
 * copied into the entity. Null strings and null Integers are skipped by giving them property id 0.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes StudentEntity rows into the store. Its property ids come from StudentEntity_.
 */
public final class StudentEntityCursor extends Cursor<StudentEntity> {
    /**
     * These ids are read from StudentEntity_ when this class loads.
     */
    private static final StudentEntity_.StudentEntityIdGetter ID_GETTER = StudentEntity_.__ID_GETTER;
    private static final int __ID_studentId = StudentEntity_.studentId.id;
    private static final int __ID_name = StudentEntity_.name.id;
    private static final int __ID_mtel = StudentEntity_.mtel.id;
    private static final int __ID_email = StudentEntity_.email.id;
    private static final int __ID_picSummary = StudentEntity_.picSummary.id;
    private static final int __ID_shortNum = StudentEntity_.shortNum.id;
    private static final int __ID_loginId = StudentEntity_.loginId.id;
    private static final int __ID_userId = StudentEntity_.userId.id;
    private static final int __ID_classId = StudentEntity_.classId.id;

    public StudentEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, StudentEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(StudentEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(StudentEntity entity) {
        String studentId = entity.getStudentId();
        int __id_studentId = studentId != null ? __ID_studentId : 0;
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
        // For the boxed ids, the null check also controls unboxing below, since a null Integer
        // cannot become an int.
        Integer userId = entity.getUserId();
        int __id_userId = userId != null ? __ID_userId : 0;
        Integer classId = entity.getClassId();
        int __id_classId = classId != null ? __ID_classId : 0;
        // collect400000 has four string slots, so studentId, name, mtel and email go here under
        // key 0 with flag 1.
        collect400000(cursor, 0, 1,
                __id_studentId, studentId, __id_name, name, __id_mtel, mtel, __id_email, email);
        // Flag 2 with the entity's id finishes the same put. loginId is always written, while a
        // null userId, for example, gives id 0 and value 0, so that slot is skipped.
        long __assignedId = collect313311(cursor, entity.id, 2,
                __id_picSummary, picSummary, __id_shortNum, shortNum, 0, null, 0, null, 0, 0L, 0,
                0L, 0, 0L, __ID_loginId, entity.getLoginId(), __id_userId,
                __id_userId != 0 ? userId : 0, __id_classId, __id_classId != 0 ? classId : 0, 0,
                0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<StudentEntity> {
        @Override
        public Cursor<StudentEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new StudentEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
