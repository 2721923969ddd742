/*
 * ObjectBox entity for one menu entry's category, flag, position, sub-entry marker and owning
 * login id.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class WorkMenuPosEntity {
    @Id
    long id;
    public String category;
    public String flag;
    public int position;
    public boolean isSub;
    public long loginId;
}
