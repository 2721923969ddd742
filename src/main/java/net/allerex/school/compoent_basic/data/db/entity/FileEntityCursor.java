/*
 * Writes a FileEntity through three native calls, because its ten strings do not fit into one.
 * Each string is paired with its property id, or with 0 when null. The calls then run in a fixed
 * order: open the record, add more strings, then complete it with the id. The property ids are
 * copied from FileEntity_ when this class loads.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes FileEntity rows into the store. Its property ids come from FileEntity_.
 */
public final class FileEntityCursor extends Cursor<FileEntity> {
    private static final FileEntity_.FileEntityIdGetter ID_GETTER = FileEntity_.__ID_GETTER;
    private static final int __ID_file_name = FileEntity_.file_name.id;
    private static final int __ID_theme_name = FileEntity_.theme_name.id;
    private static final int __ID_theme_id = FileEntity_.theme_id.id;
    private static final int __ID_file_path = FileEntity_.file_path.id;
    private static final int __ID_record_date = FileEntity_.record_date.id;
    private static final int __ID_file_stuid = FileEntity_.file_stuid.id;
    private static final int __ID_file_need_check = FileEntity_.file_need_check.id;
    private static final int __ID_file_time = FileEntity_.file_time.id;
    private static final int __ID_file_type = FileEntity_.file_type.id;
    private static final int __ID_file_image = FileEntity_.file_image.id;

    public FileEntityCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, FileEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(FileEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(FileEntity entity) {
        String file_name = entity.getFile_name();
        int __id_file_name = file_name != null ? __ID_file_name : 0;
        String theme_name = entity.getTheme_name();
        int __id_theme_name = theme_name != null ? __ID_theme_name : 0;
        String theme_id = entity.getTheme_id();
        int __id_theme_id = theme_id != null ? __ID_theme_id : 0;
        String file_path = entity.getFile_path();
        int __id_file_path = file_path != null ? __ID_file_path : 0;
        String record_date = entity.getRecord_date();
        int __id_record_date = record_date != null ? __ID_record_date : 0;
        String file_stuid = entity.getFile_stuid();
        int __id_file_stuid = file_stuid != null ? __ID_file_stuid : 0;
        String file_need_check = entity.getFile_need_check();
        int __id_file_need_check = file_need_check != null ? __ID_file_need_check : 0;
        String file_time = entity.getFile_time();
        int __id_file_time = file_time != null ? __ID_file_time : 0;
        String file_type = entity.getFile_type();
        int __id_file_type = file_type != null ? __ID_file_type : 0;
        String file_image = entity.getFile_image();
        // Up to this point, only nulls have changed anything, by zeroing the matching property
        // ids. No data has been sent yet.
        int __id_file_image = file_image != null ? __ID_file_image : 0;
        // Flag 1 starts the record and carries the first four strings. Its id argument is 0
        // because the real id is given only in the closing call.
        collect400000(cursor, 0, 1,
                __id_file_name, file_name, __id_theme_name, theme_name, __id_theme_id, theme_id,
                __id_file_path, file_path);
        // Flag 0 marks a middle call that adds four more strings to the record already opened.
        collect400000(cursor, 0, 0,
                __id_record_date, record_date, __id_file_stuid, file_stuid, __id_file_need_check,
                file_need_check, __id_file_time, file_time);
        // Flag 2 completes the record with the last two strings and the entity's id, and returns
        // the id the store assigned. The three calls must stay in this order within one put.
        long __assignedId = collect313311(cursor, entity.id, 2,
                __id_file_type, file_type, __id_file_image, file_image, 0, null, 0, null, 0, 0L, 0,
                0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The assigned id is written back, so a later put updates the same row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<FileEntity> {
        @Override
        public Cursor<FileEntity> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new FileEntityCursor(tx, rawCursor, boxStore);
        }
    }
}
