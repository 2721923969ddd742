/*
 * Holds one media file record, made of an id chosen by the store and ten String fields.
 * FileEntityCursor writes it by reading each field through its getter. The class is Serializable,
 * so instances can also be passed through Java serialization, id included.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import java.io.Serializable;

/**
 * A media file recorded on this device: file_stuid is the owner login, file_type the kind.
 */
@Entity
public class FileEntity implements Serializable {
    /**
     * Without assignable, the store picks the id. A new entity keeps 0 until put writes the new id
     * back into this field, and putting it again then updates that row.
     */
    @Id
    public long id;
    /**
     * All ten data fields are Strings, including the date and time ones. Each is stored as text in
     * whatever form the caller set. A null value is left out of the stored row.
     */
    private String file_name;
    private String theme_name;
    private String theme_id;
    private String file_path;
    private String record_date;
    private String file_stuid;
    private String file_need_check;
    private String file_time;
    private String file_type;
    private String file_image;

    public FileEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getTheme_name() {
        return theme_name;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    public String getFile_stuid() {
        return file_stuid;
    }

    public void setFile_stuid(String file_stuid) {
        this.file_stuid = file_stuid;
    }

    public String getFile_need_check() {
        return file_need_check;
    }

    public String getFile_time() {
        return file_time;
    }

    public void setFile_time(String file_time) {
        this.file_time = file_time;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_image() {
        return file_image;
    }
}
