/*
 * Holds one class of the school as a plain object that ObjectBox stores. It is Serializable, so it
 * can travel in an Intent extra, as CSBzrAdapter does. ClassScorePagerAdapter uses the id as the
 * class's page id.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import java.io.Serializable;

/**
 * A class of the school. relation 1: a class the user manages, 2: a class the user teaches.
 */
@Entity
public class ClassesEntity implements Serializable {
    /**
     * Assigned by the server, not by the store.
     */
    @Id(assignable = true)
    public long id;
    private String classname;
    private String classnum;
    private int gid;
    private String picsummary;
    private int relation;
    private String updateTime;
    private int sortorderno;

    /**
     * ObjectBox builds entities through this no-argument constructor when it reads them.
     */
    public ClassesEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Shown as the pager title and as the name in the class score head.
     */
    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassnum() {
        return classnum;
    }

    public void setClassnum(String classnum) {
        this.classnum = classnum;
    }

    /**
     * Read by ClassesEntityCursor.put as one of its three int values.
     */
    public int getGid() {
        return gid;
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
