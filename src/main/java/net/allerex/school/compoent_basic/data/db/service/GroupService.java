/*
 * Keeps a local copy of groups and their members in two ObjectBox boxes, with every record stamped
 * with the logged-in account's id so one store can hold records of several accounts. saveData
 * replaces that account's groups and members wholesale: it deletes the old ones, stamps each
 * incoming member with the account id and a teacher flag, deduplicates members by loginId and
 * writes both boxes. The query methods read back by account, course flag, relation value, group id
 * or name fragment. They find the current account through LoginUserSer, which must hold a
 * logged-in user.
 */
package net.allerex.school.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.allerex.school.compoent_basic.data.db.BoxService;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity_;
import net.allerex.school.compoent_basic.data.db.entity.GroupUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupUserEntity_;
import net.allerex.school.compoent_basic.utils.CollUtils;

public class GroupService extends BaseService<GroupEntity> {
    private static volatile GroupService instance;

    public static GroupService getInstance() {
        if (instance == null) {
            synchronized (GroupService.class) {
                if (instance == null) {
                    instance = new GroupService();
                }
            }
        }
        return instance;
    }

    private BoxService<GroupEntity> serBoxService;
    /**
     * Separate box for members, which are tied to groups only through their communityId text and
     * to the account through curLoginId.
     */
    private BoxService<GroupUserEntity> groupUserSer;

    private GroupService() {
        serBoxService = new BoxService<>(GroupEntity.class);
        groupUserSer = new BoxService<>(GroupUserEntity.class);
    }

    @Override
    public void saveData(List<GroupEntity> list) {
        // LoginUserSer.get returns null when no user is stored, so saving needs a logged-in user.
        long curId = LoginUserSer.getInstance().get().getId();
        // Old groups and members of this account are deleted before the empty-list check, so
        // saving an empty or null list clears the account's data while other accounts' records
        // stay.
        removeGroupByLoginId(curId);
        removeGroupUserByLoginId(curId);
        if (CollUtils.isNull(list)) return;
        List<GroupUserEntity> lstUser = new ArrayList<>();
        for (GroupEntity entity : list) {
            setGroupUserSer(lstUser, entity, curId);
        }
        if (!lstUser.isEmpty()) {
            // Members are deduplicated by loginId across all groups before the put, so a person
            // who belongs to two groups is stored once.
            groupUserSer.put(removeDuplicteUsers(lstUser));
        }
        serBoxService.put(list);
    }

    /**
     * 按loginId去重
     * @param lstUser 原始学生+老师集合
     * @return
     */
    public List<GroupUserEntity> removeDuplicteUsers(List<GroupUserEntity> lstUser) {
        // 具备去重功能 并且具备自动排序的集合
        Set<GroupUserEntity> set = new TreeSet<GroupUserEntity>(new Comparator<GroupUserEntity>() {
            @Override
            public int compare(GroupUserEntity o1, GroupUserEntity o2) {
                // loginIds are compared as strings, so members with equal loginId count as one and
                // the order is lexical: loginIds 9, 10 and 100 come out as 10, 100, 9.
                String d1 = String.valueOf(o1.getLoginId());
                String d2 = String.valueOf(o2.getLoginId());
                return d1.compareTo(d2);
            }
        });
        // TreeSet.addAll keeps the first of each equal pair, so the surviving copy is the one
        // listed first: the first group's students come before its teachers, and both come before
        // later groups.
        set.addAll(lstUser);
        //用于给排序去重后的list赋值
        return new ArrayList<>(set);
    }

    private void setGroupUserSer(List<GroupUserEntity> lstUser, GroupEntity entity, long curId) {
        List<GroupUserEntity> users = entity.getStudents();
        if (!CollUtils.isNull(users)) {
            for (GroupUserEntity user : users) {
                // Stamping curLoginId here is what lets getGroupUserByLoginId find these rows, and
                // later delete them, for this account.
                user.setCurLoginId(curId);
                user.setTeacher(false);
            }
            lstUser.addAll(users);
        }
        users = entity.getTeachers();
        if (!CollUtils.isNull(users)) {
            for (GroupUserEntity user : users) {
                user.setTeacher(true);
                user.setCurLoginId(curId);
            }
            lstUser.addAll(users);
        }
    }

    @Override
    public List<GroupEntity> getDataList() {
        // Returns every group of the current account, whatever its relation or course flag.
        long curId = LoginUserSer.getInstance().get().getId();
        return getMyGroups(curId);
    }

    /**
     * 根据登录账号id查询relation为1的群组
     *
     * @param curId
     * @return
     */
    public List<GroupEntity> getGroupByLoginId(long curId) {
        QueryBuilder<GroupEntity> queryBuilder = serBoxService.getQueryBuilder();
        queryBuilder.equal(GroupEntity_.loginId, curId).and().equal(GroupEntity_.relation, 1);
        return serBoxService.queryData(queryBuilder);
    }

    /**
     * 根据登录账号id查询我的所有群组
     *
     * @param curId
     * @return
     */
    public List<GroupEntity> getMyGroups(long curId) {
        QueryBuilder<GroupEntity> queryBuilder = serBoxService.getQueryBuilder();
        queryBuilder.equal(GroupEntity_.loginId, curId);
        return serBoxService.queryData(queryBuilder);
    }

    //------------Query Group---------------//

    /**
     * 根据登录账号id查询所有课程群
     *
     * @param curId
     * @return
     */
    public List<GroupEntity> getCourseGroupByLoginId(long curId) {
        QueryBuilder<GroupEntity> queryBuilder = serBoxService.getQueryBuilder();
        queryBuilder.equal(GroupEntity_.loginId, curId).and().equal(GroupEntity_.course, true);
        return serBoxService.queryData(queryBuilder);
    }

    /**
     * 根据登录账号id查询relation为1的课程群
     *
     * @param curId
     * @return
     */
    public List<GroupEntity> getMyCourseGroupByLoginId(long curId) {
        QueryBuilder<GroupEntity> queryBuilder = serBoxService.getQueryBuilder();
        queryBuilder.equal(GroupEntity_.loginId, curId).and().
                equal(GroupEntity_.course, true).and().
                equal(GroupEntity_.relation, 1);
        return serBoxService.queryData(queryBuilder);
    }

    //----------Query User----------//

    /**
     * 根据登录Id查询群组成员
     *
     * @param curId
     * @return
     */
    public List<GroupUserEntity> getGroupUserByLoginId(long curId) {
        QueryBuilder<GroupUserEntity> queryBuilder = groupUserSer.getQueryBuilder();
        queryBuilder.equal(GroupUserEntity_.curLoginId, curId);
        return groupUserSer.queryData(queryBuilder);
    }

    public GroupEntity getGroupByGroupId(long groupId) {
        QueryBuilder<GroupEntity> queryBuilder = serBoxService.getQueryBuilder();
        queryBuilder.equal(GroupEntity_.id, groupId);
        List<GroupEntity> list = serBoxService.queryData(queryBuilder);
        // Returns the first match, or null when no stored group has this id.
        if (CollUtils.isNull(list)) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 根据群组Id查询群组成员
     *
     * @param groupId
     * @return
     */
    public List<GroupUserEntity> getUserByGroupId(long groupId) {
        long curId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<GroupUserEntity> queryBuilder = groupUserSer.getQueryBuilder();
        // communityId is narrowed by substring, then by its exact ids (filterCommunityId).
        // Results are limited to the current account's members.
        queryBuilder.contains(GroupUserEntity_.communityId, String.valueOf(groupId)).and().
                equal(GroupUserEntity_.curLoginId, curId);
        return filterCommunityId(groupUserSer.queryData(queryBuilder), groupId);
    }

    public GroupUserEntity getGroupUserEntity(long loginId) {
        // Reads by box object id, unlike the other member lookups, which query the loginId or
        // curLoginId properties.
        return groupUserSer.get(loginId);
    }

    /**
     * 根据用户名称查询用户列表
     *
     * @param userName
     * @return
     */
    public List<GroupUserEntity> getUserByUserName(String userName) {
        long curId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<GroupUserEntity> queryBuilder = groupUserSer.getQueryBuilder();
        // The name is matched as a substring among the current account's members across all
        // groups.
        queryBuilder.contains(GroupUserEntity_.name, userName).and().
                equal(GroupUserEntity_.curLoginId, curId);
        return groupUserSer.queryData(queryBuilder);
    }

    /**
     * 根据群组Id模糊查询群组用户(老师和学生)
     *
     * @param keyWord 群成员/name
     * @return
     */
    public List<GroupUserEntity> getUserByGroupIdOrNmae(String keyWord, long groupId) {
        long curId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<GroupUserEntity> queryBuilder = groupUserSer.getQueryBuilder();
        // communityId is narrowed by substring, then by its exact ids; limited to the current
        // account's members.
        queryBuilder.contains(GroupUserEntity_.communityId, String.valueOf(groupId)).and().
                contains(GroupUserEntity_.name, keyWord).and().
                equal(GroupUserEntity_.curLoginId, curId);
        return filterCommunityId(groupUserSer.queryData(queryBuilder), groupId);
    }

    /** Keeps the members whose comma-separated communityId list holds groupId itself. */
    private static List<GroupUserEntity> filterCommunityId(List<GroupUserEntity> list, long groupId) {
        // A null query result passes through as null, and members without a communityId are
        // dropped.
        if (list == null) return null;
        List<GroupUserEntity> result = new ArrayList<>();
        for (GroupUserEntity user : list) {
            if (user.getCommunityId() == null) continue;
            for (String id : user.getCommunityId().split(",")) {
                // Each trimmed entry must match exactly. For groupId 12, communityId "112, 12" is
                // kept through its second entry, while "112,34" passed the substring query but is
                // dropped here.
                if (id.trim().equals(String.valueOf(groupId))) {
                    result.add(user);
                    // break stops a member from being added twice when its list names the group
                    // more than once.
                    break;
                }
            }
        }
        return result;
    }

    private GroupUserEntity getUserByUserId(long loginId, long curId) {
        QueryBuilder<GroupUserEntity> queryBuilder = groupUserSer.getQueryBuilder();
        queryBuilder.equal(GroupUserEntity_.loginId, loginId).and().
                equal(GroupUserEntity_.curLoginId, curId);
        List<GroupUserEntity> lst = groupUserSer.queryData(queryBuilder);
        if (CollUtils.isNull(lst)) return null;
        return lst.get(0);
    }

    //------remove-----//

    private void removeGroupByLoginId(long curId) {
        List<GroupEntity> groupList = getMyGroups(curId);
        // Deletes only the groups whose loginId is this account, found with the same query that
        // getMyGroups uses.
        serBoxService.getBox().remove(groupList);
    }

    private void removeGroupUserByLoginId(long curId) {
        List<GroupUserEntity> userList = getGroupUserByLoginId(curId);
        // Deletes rows by curLoginId, the stamp that saveData set on each member.
        groupUserSer.getBox().remove(userList);
    }

    public void removeAll() {
        // Unlike saveData, this empties both boxes for every account.
        serBoxService.removeAll();
        groupUserSer.removeAll();
    }
}
