/*
 * A user of one role, stored with its display fields and a to-one link to the RoleEntity it
 * belongs to. Its lists of role ids and sub-role types exist only in memory. RoleUserEntityCursor
 * writes the link as a target id and also sets the store reference the link needs to load its
 * RoleEntity.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToOne;
import java.util.ArrayList;
import java.util.List;

/**
 * A user of one role of a multi-role account.
 */
@Entity
public class RoleUserEntity {
    private String className;
    /**
     * Assigned by the server, not by the store.
     */
    @Id(assignable = true)
    public long id;
    private boolean isLogin;
    private String name;
    private String picUrl;
    private String shoolName;
    private int status;
    private int sid;
    /**
     * A RoleEntity's users are reloaded from rows whose roleType equals the role's own, so this
     * value decides which role the user appears under.
     */
    private String roleType;
    /**
     * Stored as roleEntityId.
     */
    public ToOne<RoleEntity> roleEntity = new ToOne<>(this, RoleUserEntity_.roleEntity);
    /**
     * Set by the cursor when the entity is put or read, so the relation can load its target.
     */
    transient BoxStore __boxStore;
    /**
     * Neither transient list is among the values RoleUserEntityCursor.put writes, so their
     * contents do not survive a save and reload.
     */
    @Transient
    private List<Integer> roleId = new ArrayList<>();
    @Transient
    private List<String> subRoleType = new ArrayList<>();

    public RoleUserEntity() {
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getId() {
        return id;
    }

    /**
     * Because the id is assignable, the value set here is the key that put stores the row under;
     * putting a second user with the same id replaces the first.
     */
    public void setId(long id) {
        this.id = id;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getShoolName() {
        return shoolName;
    }

    public void setShoolName(String shoolName) {
        this.shoolName = shoolName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public List<Integer> getRoleId() {
        return roleId;
    }

    public void setRoleId(List<Integer> roleId) {
        this.roleId = roleId;
    }

    public List<String> getSubRoleType() {
        return subRoleType;
    }

    public void setSubRoleType(List<String> subRoleType) {
        this.subRoleType = subRoleType;
    }
}
