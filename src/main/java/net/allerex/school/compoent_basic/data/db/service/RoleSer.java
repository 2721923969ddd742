/*
 * Caches roles, the users under each role, and link records. Each link ties a role id and a sub
 * role type to the user's parent role type. put clears all three boxes and rebuilds them from a
 * full role list, flattening each user's roleId and subRoleType lists into links. getRoles
 * reverses this and rebuilds those lists from the links. updateRoleStatus marks exactly the chosen
 * role and the chosen user as logged in and clears the flag on all the others.
 */
package net.allerex.school.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.BoxService;
import net.allerex.school.compoent_basic.data.db.entity.RoleEntity;
import net.allerex.school.compoent_basic.data.db.entity.RoleEntity_;
import net.allerex.school.compoent_basic.data.db.entity.RoleTypeEntity;
import net.allerex.school.compoent_basic.data.db.entity.RoleTypeEntity_;
import net.allerex.school.compoent_basic.data.db.entity.RoleUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.RoleUserEntity_;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;

public class RoleSer {
    private static final String TAG = "RoleSer";
    private static volatile RoleSer instance = null;
    private BoxService<RoleUserEntity> roleUserService;
    private BoxService<RoleEntity> roleService;
    private BoxService<RoleTypeEntity> roleTypeEntityBoxService;

    private RoleSer() {
        roleUserService = new BoxService<>(RoleUserEntity.class);
        roleService = new BoxService<>(RoleEntity.class);
        roleTypeEntityBoxService = new BoxService<>(RoleTypeEntity.class);
    }

    public static RoleSer getInstance() {
        if (null == instance) {
            synchronized (RoleSer.class) {
                if (null == instance) {
                    instance = new RoleSer();
                }
            }
        }
        return instance;
    }

    /**
     * Everything is cleared first, so the given roles become the whole cache. Each user is linked
     * to its role through the to-one relation and gets the role's type copied onto it. getRoles
     * finds users by that type.
     */
    public void put(List<RoleEntity> roleEntities) {
        roleService.removeAll();
        roleUserService.removeAll();
        roleTypeEntityBoxService.removeAll();
        for (RoleEntity r : roleEntities) {
            List<RoleUserEntity> users = r.getUsers();
            if (!CollUtils.isNull(users)) {
                for (RoleUserEntity user : users) {
                    user.roleEntity.setTarget(r);
                    user.setRoleType(r.getRoleType());
                    roleUserService.put(user);
                    saveRoleType(user);
                }
            }
            roleService.put(r);
        }
    }

    /**
     * Writes the link records built from the user's roleId and subRoleType lists. An empty list
     * from getUserTypeInfo writes nothing new.
     */
    public void saveRoleType(RoleUserEntity userEntity) {
        roleTypeEntityBoxService.put(getUserTypeInfo(userEntity));
    }

    /**
     * Users are found by matching roleType, not by following the relation. getRoleType then fills
     * their roleId and subRoleType lists from the link records.
     */
    public List<RoleEntity> getRoles() {
        List<RoleEntity> rolelist = roleService.getList();
        for (RoleEntity r : rolelist) {
            QueryBuilder<RoleUserEntity> builder = roleUserService.getQueryBuilder();
            builder.equal(RoleUserEntity_.roleType, r.getRoleType());
            List<RoleUserEntity> tempusers = roleUserService.queryData(builder);
            getRoleType(tempusers);
            r.setUsers(tempusers);
        }
        return rolelist;
    }

    public RoleEntity getRoleByType(String roleType) {
        QueryBuilder<RoleEntity> roleEntityBuilder = roleService.getQueryBuilder();
        roleEntityBuilder.equal(RoleEntity_.roleType, roleType);
        List<RoleEntity> roleEntities = roleService.queryData(roleEntityBuilder);
        if (CollUtils.isNull(roleEntities)) return null;
        return roleEntities.get(0);
    }

    /**
     * Every user with the same role type gets the same lists, since the query depends only on that
     * type. Role ids are deduplicated. Sub role types are not, but blank ones are skipped.
     * Example: links (1,"a"), (1,"b"), (2,"") give roleIds [1,2] and subRoleType [a,b].
     */
    private void getRoleType(List<RoleUserEntity> user4roleTypes) {
        for (RoleUserEntity user : user4roleTypes) {
            QueryBuilder<RoleTypeEntity> roleTypeEntityBuilder = roleTypeEntityBoxService.getQueryBuilder();
            roleTypeEntityBuilder.equal(RoleTypeEntity_.supType, user.getRoleType());
            List<RoleTypeEntity> roleTypeEntities = roleTypeEntityBoxService.queryData(roleTypeEntityBuilder);
            List<Integer> roleIds = new ArrayList<>();
            List<String> subRoleTypes = new ArrayList<>();
            for (RoleTypeEntity entity : roleTypeEntities) {
                if (!roleIds.contains(entity.getRoleId())) {
                    roleIds.add(entity.getRoleId());
                }
                if (!StringUtils.isNull(entity.getRoleType())) {
                    subRoleTypes.add(entity.getRoleType());
                }
            }
            user.setSubRoleType(subRoleTypes);
            user.setRoleId(roleIds);
        }
    }

    /**
     * Pairs the i-th role id with the i-th sub role type. max is never smaller than the roleIds
     * count, so the loop runs once per role id. Example: ids [1,2,3] with types [a] give (1,a),
     * (2,""), (3,""). Ids [1] with types [a,b] give only (1,a). If either list is empty, nothing
     * is built.
     */
    private List<RoleTypeEntity> getUserTypeInfo(RoleUserEntity userEntity) {
        List<Integer> roleIds = userEntity.getRoleId();
        List<String> subRoles = userEntity.getSubRoleType();
        List<RoleTypeEntity> roleTypeEntities = new ArrayList<>(); //roleid与subroletype的关联关系
        if (roleIds.isEmpty() || subRoles.isEmpty()) {
            AppLog.d("LoginUserSer->角色信息错误");
            return roleTypeEntities;
        }
        int max = roleIds.size();
        if (roleIds.size() != subRoles.size()) {
            max = Math.max(roleIds.size(), subRoles.size());
        }
        for (int count = 0; count < max && count < roleIds.size(); count++) {
            String subRoleType = "";
            if (subRoles.size() > count) {
                subRoleType = subRoles.get(count);
            }
            int roleId = roleIds.get(count);
            roleTypeEntities.add(new RoleTypeEntity(roleId, subRoleType, userEntity.getRoleType()));
        }
        AppLog.i(TAG, "保存角色类型信息（roleid，roleType）-> " + roleTypeEntities.size());
        return roleTypeEntities;
    }

    /**
     * The roles come from getRoles, so their users are filled before the write-back. Only the role
     * whose type equals roleType and the user with this id end up with login set. The whole users
     * list and the whole roles list are both put back.
     */
    public void updateRoleStatus(long id, String roleType) {
        List<RoleEntity> roleEntities = RoleSer.getInstance().getRoles();
        for (RoleEntity r : roleEntities) {
            if (r.getRoleType().equals(roleType)) {
                r.setLogin(true);
            } else {
                r.setLogin(false);
            }
        }
        List<RoleUserEntity> roleUserEntities = roleUserService.getList();
        for (RoleUserEntity u : roleUserEntities) {
            if (u.getId() == id) {
                u.setLogin(true);
            } else {
                u.setLogin(false);
            }
        }
        roleUserService.put(roleUserEntities);
        roleService.put(roleEntities);
    }

    public void removeAll() {
        roleTypeEntityBoxService.removeAll();
        roleUserService.removeAll();
        roleService.removeAll();
    }
}
