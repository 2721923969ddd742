/*
 * A stored role of an account: its name, type and login flag are persisted, while its list of
 * users is kept only in memory.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import java.util.ArrayList;
import java.util.List;

/**
 * A role of a multi-role account with its users.
 */
@Entity
public class RoleEntity {
    /**
     * Starts at 0, which marks an unsaved role; RoleEntityCursor.put writes the store-assigned id
     * back here.
     */
    @Id
    public long id;
    private boolean isLogin;
    private String roleName;
    private String roleType;
    /**
     * Reloaded by RoleSer from RoleUserEntity rows of the same roleType.
     */
    @Transient
    private List<RoleUserEntity> users = new ArrayList<>();

    public RoleEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    /**
     * The returned list is not written by RoleEntityCursor.put, so after a reload it holds only
     * what RoleSer puts back in.
     */
    public List<RoleUserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<RoleUserEntity> users) {
        this.users = users;
    }
}
