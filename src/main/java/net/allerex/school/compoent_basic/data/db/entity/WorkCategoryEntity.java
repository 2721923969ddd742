/*
 * Holds one stored workbench folder row; every field is stored, and the store fills in id on the
 * first put.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A workbench folder of one login: category is its title, flags the menus in it (comma separated), position its place.
 */
@Entity
public class WorkCategoryEntity {
    @Id
    public long id;
    private String category;
    /**
     * Stored as the single string that was set; this class does not split it.
     */
    private String flags;
    private long loginId;
    /**
     * Primitive, so a folder whose position was never set is stored with 0.
     */
    private int position;

    public WorkCategoryEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public long getLoginId() {
        return loginId;
    }

    public void setLoginId(long loginId) {
        this.loginId = loginId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
