/*
 * Holds one department row: an id given by the server, three strings and two ints. The cursor
 * stores it by reading these fields through the plain getters below.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A department of the school. relation 1 or 2: one of the user's own departments.
 */
@Entity
public class DeptEntity {
    /**
     * Assigned by the server, not by the store.
     */
    @Id(assignable = true)
    public long id;
    private String name;
    private String picsummary;
    /**
     * Defaults to 0 on a new instance. The String fields instead default to null, and a null
     * string is left out of the stored row.
     */
    private int relation;
    private String updateTime;
    /**
     * Like relation, this is always written by the cursor, even when it is 0, because an int
     * cannot be null.
     */
    private int sortorderno;

    public DeptEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicsummary() {
        return picsummary;
    }

    public void setPicsummary(String picsummary) {
        this.picsummary = picsummary;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getSortorderno() {
        return sortorderno;
    }

    public void setSortorderno(int sortorderno) {
        this.sortorderno = sortorderno;
    }
}
