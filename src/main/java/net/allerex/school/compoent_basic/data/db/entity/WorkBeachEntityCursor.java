/*
 * Writes one WorkBeachEntity as a row: put sends the four strings in one collect call and loginId
 * with the id key in a closing call that returns the row id, which is then stored back on the
 * entity.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes WorkBeachEntity rows into the store. Its property ids come from WorkBeachEntity_.
 */
public final class WorkBeachEntityCursor extends Cursor<WorkBeachEntity> {
    private static final WorkBeachEntity_.WorkBeachEntityIdGetter ID_GETTER = WorkBeachEntity_.__ID_GETTER;
    /**
     * Property ids copied from WorkBeachEntity_ once, when the class loads.
     */
    private static final int __ID_flag = WorkBeachEntity_.flag.id;
    private static final int __ID_imgUrl = WorkBeachEntity_.imgUrl.id;
    private static final int __ID_name = WorkBeachEntity_.name.id;
    private static final int __ID_url = WorkBeachEntity_.url.id;
    private static final int __ID_loginId = WorkBeachEntity_.loginId.id;

    public WorkBeachEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, WorkBeachEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(WorkBeachEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(WorkBeachEntity entity) {
        String flag = entity.getFlag();
        // A null string goes with property id 0, so the collect call writes nothing for that
        // column.
        int __id_flag = flag != null ? __ID_flag : 0;
        String imgUrl = entity.getImgUrl();
        int __id_imgUrl = imgUrl != null ? __ID_imgUrl : 0;
        String name = entity.getName();
        int __id_name = name != null ? __ID_name : 0;
        String url = entity.getUrl();
        int __id_url = url != null ? __ID_url : 0;
        // Flag 1 opens the put; all four string slots are used here.
        collect400000(cursor, 0, 1,
                __id_flag, flag, __id_imgUrl, imgUrl, __id_name, name, __id_url, url);
        // Flag 2 closes the put and returns the id; an entity.id of 0 asks for a new id. loginId
        // is a primitive long, so it always goes with its real property id in the first long slot;
        // every other slot is given id 0.
        long __assignedId = collect313311(cursor, entity.id, 2,
                0, null, 0, null, 0, null, 0, null, __ID_loginId, entity.getLoginId(), 0, 0L, 0,
                0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<WorkBeachEntity> {
        @Override
        public Cursor<WorkBeachEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new WorkBeachEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
