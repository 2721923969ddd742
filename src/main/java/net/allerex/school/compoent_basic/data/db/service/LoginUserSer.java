/*
 * Stores the logged-in user in a box, with role rows derived from that user kept in a second box.
 * putLoginUser clears both boxes, saves the user and writes one RoleTypeEntity per role id, each
 * tagged with the user's role type. get reads the first stored user back and refills its role id
 * and sub-role type lists from the rows carrying that role type. The other writers only replace or
 * clear the user box and leave the role rows in place.
 */
package net.allerex.school.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.BoxService;
import net.allerex.school.compoent_basic.data.db.IBoxCallback;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.RoleTypeEntity;
import net.allerex.school.compoent_basic.data.db.entity.RoleTypeEntity_;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;

public class LoginUserSer {
    private static final String TAG = "LoginUserSer";
    private static volatile LoginUserSer instance;

    public static LoginUserSer getInstance() {
        if (instance == null) {
            synchronized (LoginUserSer.class) {
                if (instance == null) {
                    instance = new LoginUserSer();
                }
            }
        }
        return instance;
    }

    private BoxService<LoginUserEntity> serBoxService;
    private BoxService<RoleTypeEntity> roleTypeEntityBoxService;

    private LoginUserSer() {
        serBoxService = new BoxService<>(LoginUserEntity.class);
        roleTypeEntityBoxService = new BoxService<>(RoleTypeEntity.class);
    }

    /**
     * 获取登录的用户
     *
     * @return
     */
    public LoginUserEntity get() {
        // Returns null when no user is stored, and callers such as GroupService read getId
        // straight off the result.
        if (CollUtils.isNull(serBoxService.getList())) {
            return null;
        }
        // Only the first stored user is read, whatever else the box holds.
        LoginUserEntity userEntity = serBoxService.getList().get(0);
        getRoleType(userEntity);
        return userEntity;
    }

    private void getRoleType(LoginUserEntity userEntity) {
        QueryBuilder<RoleTypeEntity> queryBuilder = roleTypeEntityBoxService.getQueryBuilder();
        // Role rows are matched by the user's current role type, so rows saved with an earlier
        // user still apply whenever the role type is the same.
        queryBuilder.equal(RoleTypeEntity_.supType, userEntity.getRoleType());
        List<RoleTypeEntity> roleTypeEntities = roleTypeEntityBoxService.queryData(queryBuilder);
        List<Integer> integers = new ArrayList<>();
        List<String> roleTypes = new ArrayList<>();
        for (RoleTypeEntity typeEntity : roleTypeEntities) {
            // Both lists are rebuilt without duplicates and empty role type strings are skipped,
            // so the two lists can differ in length.
            if (!integers.contains(typeEntity.getRoleId())) {
                integers.add(typeEntity.getRoleId());
            }
            if (!StringUtils.isNull(typeEntity.getRoleType()) && !roleTypes.contains(typeEntity.getRoleType())) {
                roleTypes.add(typeEntity.getRoleType());
            }
        }
        userEntity.setSubRoleType(roleTypes);
        userEntity.setRoleId(integers);
    }

    /**
     * 保存用户及其角色类型信息
     *
     * @param userEntity
     */
    public void putLoginUser(LoginUserEntity userEntity) {
        // Clearing both boxes first makes this a full replacement of the user and its role rows.
        serBoxService.removeAll();
        roleTypeEntityBoxService.removeAll();
        serBoxService.put(userEntity);
        roleTypeEntityBoxService.put(getUserTypeInfo(userEntity));
    }

    /**
     * 更新用户
     *
     * @param userEntity
     */
    public void updateUser(LoginUserEntity userEntity) {
        serBoxService.put(userEntity);
    }

    /**
     * 切换用户
     *
     * @param userEntity
     */
    public void swithchLoginUser(LoginUserEntity userEntity) {
        // Only the user box is replaced. The role rows from the last putLoginUser remain and are
        // what get will attach.
        serBoxService.removeAll();
        serBoxService.put(userEntity);
    }

    /**
     * Pairs role ids with sub-role types by index: roles [1,2,3] with sub-roles ["a"] give
     * (1,"a"), (2,""), (3,""). Sub-roles beyond the role count are ignored, no role ids means an
     * empty list, and both lists must be non-null.
     */
    private List<RoleTypeEntity> getUserTypeInfo(LoginUserEntity userEntity) {
        List<Integer> role = userEntity.getRoleId();
        List<String> subRole = userEntity.getSubRoleType();
        List<RoleTypeEntity> list = new ArrayList<>();
        if (role.isEmpty() && subRole.isEmpty())
            return list;
        int tSize = role.size();
        for (int i = 0; i < tSize; i++) {
            String r = "";
            if (subRole.size() == tSize || subRole.size() > i) {
                r = subRole.get(i);
            }
            int roleId = role.get(i);
            list.add(new RoleTypeEntity(roleId, r, userEntity.getRoleType()));
        }
        AppLog.i(TAG, "登录保存角色类型信息（roleid，roleType）-> " + list.size());
        return list;
    }

    public void putLoginRoles(List<LoginUserEntity> list) {
        serBoxService.put(list);
    }

    public void setCallback(IBoxCallback callback) {
        serBoxService.setCallback(callback);
    }

    public void remove() {
        serBoxService.removeAll();
    }
}
