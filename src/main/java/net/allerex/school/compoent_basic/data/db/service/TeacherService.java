/*
 * Keeps teacher records in an ObjectBox box, split up by the logged-in user whose id is stamped on
 * every saved row as a string. saveTeachers replaces the current user's rows by deleting them and
 * then calling saveData, which also flattens each teacher's department id list into one
 * comma-joined deptId field. Department lookups run a substring query on that field, and
 * filterDeptId then keeps only exact list entries. Name lookups query the whole box without the
 * per-user filter. One shared instance is created lazily through getInstance.
 */
package net.allerex.school.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.BoxService;
import net.allerex.school.compoent_basic.data.db.entity.TeacherEntity;
import net.allerex.school.compoent_basic.data.db.entity.TeacherEntity_;
import net.allerex.school.compoent_basic.utils.CollUtils;

public class TeacherService extends BaseService<TeacherEntity> {
    private static final String TAG = "TeacherService";
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile TeacherService instance = null;
    private BoxService<TeacherEntity> serBoxService = null;

    private TeacherService() {
        serBoxService = new BoxService<>(TeacherEntity.class);
    }


    public static TeacherService getInstance() {
        if (null == instance) {
            synchronized (TeacherService.class) {
                if (null == instance) {
                    instance = new TeacherService();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveData(List<TeacherEntity> teacherEntities) {
        if (CollUtils.isNull(teacherEntities)) {
            return;
        }
        // Stored as a string, so id 42 becomes "42"; getInfos4CurLoginId and getTeacher4DeptId
        // compare against the same string form.
        String curLoginId = LoginUserSer.getInstance().get().getId() + "";
        for (TeacherEntity item : teacherEntities) {
            item.setCurLoginId(curLoginId);
            // Only teachers that carry a department id list overwrite deptId; the others keep
            // whatever deptId they already had.
            if (!CollUtils.isNull(item.getDempIds())) {
                item.setDeptId(CollUtils.listToString(item.getDempIds(), ','));
            }
        }
        serBoxService.put(teacherEntities);
    }

    @Override
    public List<TeacherEntity> getDataList() {
        return getInfos4CurLoginId(LoginUserSer.getInstance().get().getId());
    }

    public void saveTeachers(List<TeacherEntity> teachers) {
        long curLoginId = LoginUserSer.getInstance().get().getId();
        // Old rows are removed before saving so the new list replaces the current user's data
        // instead of merging with it; rows saved under other login ids are left alone.
        serBoxService.getBox().remove(getInfos4CurLoginId(curLoginId));
        saveData(teachers);
    }

    public TeacherEntity getTeacher4Id(long id) {
        return serBoxService.get(id);
    }

    public TeacherEntity getTeacher4LoginId(long loginId) {
        QueryBuilder<TeacherEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(TeacherEntity_.loginId, loginId);
        List<TeacherEntity> ters = serBoxService.queryData(builder);
        if (CollUtils.isNull(ters)) {
            return null;
        }
        // Several rows may share a loginId, one per logged-in user that saved them; the first row
        // the query returns is used, and null comes back when there is none.
        return ters.get(0);
    }

    public List<TeacherEntity> getInfos4LoginId(long loginId) {
        QueryBuilder<TeacherEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(TeacherEntity_.loginId, loginId);
        return serBoxService.queryData(builder);
    }

    //    查询老师根据当前登录用户
    public List<TeacherEntity> getInfos4CurLoginId(long curLoginId) {
        QueryBuilder<TeacherEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(TeacherEntity_.curLoginId, curLoginId + "");
        return serBoxService.queryData(builder);
    }

    public List<TeacherEntity> getTeacher4DeptId(String deptId) {
        long curLoginId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<TeacherEntity> builder = serBoxService.getQueryBuilder();
        // contains is a substring match, so "1" also hits "12,31"; filterDeptId drops such false
        // matches.
        builder.contains(TeacherEntity_.deptId, deptId).and().equal(TeacherEntity_.curLoginId, curLoginId + "");
        return filterDeptId(serBoxService.queryData(builder), deptId);
    }

    /**
     * Exact name match over every stored row, whichever login id saved it; getInfo4NameLike below
     * does the same with a substring match.
     */
    public List<TeacherEntity> getInfo4Name(String tName) {
        QueryBuilder<TeacherEntity> queryBuilder = serBoxService.getQueryBuilder();
        queryBuilder.equal(TeacherEntity_.name, tName);
        return serBoxService.queryData(queryBuilder);
    }

    public List<TeacherEntity> getInfo4NameLike(String name) {
        QueryBuilder<TeacherEntity> queryBuilder = serBoxService.getQueryBuilder();
        queryBuilder.contains(TeacherEntity_.name, name);
        return serBoxService.queryData(queryBuilder);
    }

    public List<TeacherEntity> getInfo4NameId(String tName, String tId) {
        QueryBuilder<TeacherEntity> queryBuilder = serBoxService.getQueryBuilder();
        queryBuilder.equal(TeacherEntity_.name, tName).and().contains(TeacherEntity_.deptId, "" + tId);
        return filterDeptId(serBoxService.queryData(queryBuilder), "" + tId);
    }

    /**
     * Returns null for a null list, otherwise a new list of the items whose deptId equals deptId
     * or has it as one of its comma-separated, trimmed parts; items without a deptId are skipped.
     * Example: deptId "1" keeps "12, 1" (parts "12" and "1") and drops "12,31".
     */
    private static List<TeacherEntity> filterDeptId(List<TeacherEntity> list, String deptId) {
        if (list == null) {
            return null;
        }
        List<TeacherEntity> result = new ArrayList<>();
        for (TeacherEntity item : list) {
            String joined = item.getDeptId();
            if (joined == null) {
                continue;
            }
            if (joined.equals(deptId)) {
                result.add(item);
                continue;
            }
            for (String part : joined.split(",")) {
                if (part.trim().equals(deptId)) {
                    result.add(item);
                    // break stops an item from being added twice when the id appears more than
                    // once in its list.
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Clears the whole box, including rows saved under other login ids.
     */
    public void removeAll() {
        serBoxService.removeAll();
    }
}
