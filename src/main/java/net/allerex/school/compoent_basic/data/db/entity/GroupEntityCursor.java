/*
 * Writes a GroupEntity as a single native put. The two strings are each paired with their property
 * id, or with 0 when null. The int and boolean fields are always sent with their real ids. The
 * property ids are copied from GroupEntity_ when this class loads. Factory creates a cursor of
 * this type for a transaction.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes GroupEntity rows into the store. Its property ids come from GroupEntity_.
 */
public final class GroupEntityCursor extends Cursor<GroupEntity> {
    private static final GroupEntity_.GroupEntityIdGetter ID_GETTER = GroupEntity_.__ID_GETTER;
    private static final int __ID_name = GroupEntity_.name.id;
    private static final int __ID_updateTime = GroupEntity_.updateTime.id;
    /**
     * communityId and loginId are ints on the entity, but their ids serve long slots in the put
     * below.
     */
    private static final int __ID_communityId = GroupEntity_.communityId.id;
    private static final int __ID_loginId = GroupEntity_.loginId.id;
    private static final int __ID_relation = GroupEntity_.relation.id;
    private static final int __ID_course = GroupEntity_.course.id;
    private static final int __ID_publishCourseId = GroupEntity_.publishCourseId.id;

    public GroupEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, GroupEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(GroupEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(GroupEntity entity) {
        String name = entity.getName();
        int __id_name = name != null ? __ID_name : 0;
        String updateTime = entity.getUpdateTime();
        int __id_updateTime = updateTime != null ? __ID_updateTime : 0;
        // communityId and loginId fill the first two long slots, widened from int without loss.
        // relation, course and publishCourseId fill the three int slots, with course turned into 1
        // or 0. For example, a group with relation 2 and course true sends 2, 1 and
        // publishCourseId in the int slots. Flag 3 makes this one call both open and complete the
        // record.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id_name, name, __id_updateTime, updateTime, 0, null, 0, null, __ID_communityId,
                entity.getCommunityId(), __ID_loginId, entity.getLoginId(), 0, 0L, __ID_relation,
                entity.getRelation(), __ID_course, entity.isCourse() ? 1 : 0, __ID_publishCourseId,
                entity.getPublishCourseId(), 0, 0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<GroupEntity> {
        @Override
        public Cursor<GroupEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new GroupEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
