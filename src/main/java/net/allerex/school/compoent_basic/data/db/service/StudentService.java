/*
 * Caches students as one lazily built instance. It can replace the students of one class, look
 * them up by class, login id or name, and remove them by class or all at once. Name lookups come
 * in two kinds: exact match and substring match, each with or without a class filter.
 */
package net.allerex.school.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.BoxService;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity_;
import net.allerex.school.compoent_basic.utils.CollUtils;

public class StudentService extends BaseService<StudentEntity> {
    private static volatile StudentService instance = null;
    private BoxService<StudentEntity> serBoxService;

    private StudentService() {
        serBoxService = new BoxService<StudentEntity>(StudentEntity.class);
    }

    public static StudentService getInstance() {
        if (null == instance) {
            synchronized (StudentService.class) {
                if (null == instance) {
                    instance = new StudentService();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveData(List<StudentEntity> list) {
        serBoxService.put(list);
    }

    @Override
    public List<StudentEntity> getDataList() {
        return serBoxService.getList();
    }

    /**
     * Only the class's current students are deleted before the whole list is saved. The method
     * does not check that the new entries carry this classId.
     */
    public void saveData4ClassId(List<StudentEntity> list, long classId) {
        List<StudentEntity> lastInfos = getStudent4ClassId(classId);
        if (!CollUtils.isNull(lastInfos)) {
            serBoxService.getBox().remove(lastInfos);
        }
        saveData(list);
    }

    public StudentEntity getStudent(long studentId) {
        return serBoxService.get(studentId);
    }

    /**
     * Returns the first student linked to this login id, or null when none is found.
     */
    public StudentEntity getStudent4LoginId(long loginUserID) {
        QueryBuilder<StudentEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(StudentEntity_.loginId, loginUserID);
        List<StudentEntity> infos = serBoxService.queryData(builder);
        if (CollUtils.isNull(infos)) {
            return null;
        }
        return infos.get(0);
    }

    public List<StudentEntity> getStudent4ClassId(long classId) {
        QueryBuilder<StudentEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(StudentEntity_.classId, classId);
        return serBoxService.queryData(builder);
    }

    /**
     * An exact name match. It gives null instead of an empty list when nothing matches, and
     * getInfo4NameId does the same.
     */
    public List<StudentEntity> getInfo4Name(String name) {
        QueryBuilder<StudentEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(StudentEntity_.name, name);
        List<StudentEntity> students = serBoxService.queryData(builder);
        if (CollUtils.isNull(students)) return null;
        return students;
    }

    /**
     * A substring match on the name. The query result is returned as is, with no null for an empty
     * result.
     */
    public List<StudentEntity> getInfo4NameLike(String name) {
        QueryBuilder<StudentEntity> builder = serBoxService.getQueryBuilder();
        builder.contains(StudentEntity_.name, name);
        return serBoxService.queryData(builder);
    }

    public List<StudentEntity> getInfo4NameId(String name, long classId) {
        QueryBuilder<StudentEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(StudentEntity_.name, name)
                .and()
                .equal(StudentEntity_.classId, classId);
        List<StudentEntity> students = serBoxService.queryData(builder);
        if (CollUtils.isNull(students)) return null;
        return students;
    }

    /**
     * A substring match limited to one class.
     */
    public List<StudentEntity> getInfo4NameIdLike(String name, long classId) {
        QueryBuilder<StudentEntity> builder = serBoxService.getQueryBuilder();
        builder.contains(StudentEntity_.name, name)
                .and()
                .equal(StudentEntity_.classId, classId);
        return serBoxService.queryData(builder);
    }

    /**
     * Deletes the students of one class only. A class with no stored students makes no call to
     * remove.
     */
    public void removeStuByClassId(long classId) {
        List<StudentEntity> lastInfos = getStudent4ClassId(classId);
        if (!CollUtils.isNull(lastInfos)) {
            serBoxService.getBox().remove(lastInfos);
        }
    }

    /**
     * Clears every student of every class.
     */
    public void removeAllStu() {
        serBoxService.removeAll();
    }
}
