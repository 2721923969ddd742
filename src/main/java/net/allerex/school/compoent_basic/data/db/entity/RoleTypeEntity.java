/*
 * A stored row that pairs a role id with a role type and a sup type, each of which may be null.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One (roleId, sub-role type) pair of a user; supType is the user's role type.
 */
@Entity
public class RoleTypeEntity {
    @Id
    public long id;
    /**
     * Integer rather than int, so a row can lack a role id; the cursor then leaves the property
     * unwritten.
     */
    private Integer roleId;
    private String roleType;
    private String supType;

    public RoleTypeEntity() {
    }

    /**
     * The int argument is boxed, so rows built here always carry a role id.
     */
    public RoleTypeEntity(int roleId, String roleType, String supType) {
        this.roleId = roleId;
        this.roleType = roleType;
        this.supType = supType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getSupType() {
        return supType;
    }
}
