/*
 * Stores right codes for each role type and answers permission checks for the role type of the
 * logged-in user. saveRights replaces the codes stored for that role type, and hasRight looks up
 * one code under it. There is one lazily built instance.
 */
package net.allerex.school.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.BoxService;
import net.allerex.school.compoent_basic.data.db.entity.RightEntity;
import net.allerex.school.compoent_basic.data.db.entity.RightEntity_;
import net.allerex.school.compoent_basic.utils.CollUtils;

public class RightService {

    private static final String TAG = RoleSer.class.getSimpleName();
    private static volatile RightService instance = null;
    private BoxService<RightEntity> rightService;

    private RightService() {
        rightService = new BoxService<>(RightEntity.class);
    }

    public static RightService getInstance() {
        if (null == instance) {
            synchronized (RightService.class) {
                if (null == instance) {
                    instance = new RightService();
                }
            }
        }
        return instance;
    }

    /**
     * The old codes for the current role type are deleted first, so the new list replaces them.
     * Codes of other role types stay. Each string becomes one record, so a duplicate in the input
     * is stored twice.
     */
    public void saveRights(List<String> rights) {
        String roleType = LoginUserSer.getInstance().get().getRoleType();
        List<RightEntity> lastRights = getRightCodeByRoleType(roleType);
        if (!CollUtils.isNull(lastRights)) {
            rightService.getBox().remove(lastRights);
        }
        List<RightEntity> cacleRights = new ArrayList<>();
        for (String r : rights) {
            cacleRights.add(new RightEntity(r, roleType));
        }
        rightService.put(cacleRights);
    }

    /**
     * Returns true when at least one stored record pairs rightCode with the current user's role
     * type.
     */
    public boolean hasRight(String rightCode) {
        String roleType = LoginUserSer.getInstance().get().getRoleType();
        QueryBuilder<RightEntity> builder = rightService.getQueryBuilder();
        builder.equal(RightEntity_.rightCode, rightCode).and().equal(RightEntity_.roleType, roleType);
        List<RightEntity> rights = rightService.queryData(builder);
        return !rights.isEmpty();
    }

    /**
     * Lists every right record of the given role type, whichever user is logged in.
     */
    public List<RightEntity> getRightCodeByRoleType(String roleType) {
        QueryBuilder<RightEntity> builder = rightService.getQueryBuilder();
        builder.equal(RightEntity_.roleType, roleType);
        return rightService.queryData(builder);
    }

    public void removeAll() {
        rightService.removeAll();
    }
}
