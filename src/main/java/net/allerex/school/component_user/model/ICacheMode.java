/*
 * Contract for fetching cacheable school data, implemented by CacheModeImpl. It covers a time
 * record, seven whole-table entity lists, students per class, and role-dependent menus and right
 * codes. Every result except cacheTime's is wrapped in CacheResponse of the entity type, and every
 * result is delivered through a callback. unSubscribe is inherited from IBaseModel.
 */
package net.allerex.school.component_user.model;

import java.util.List;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.school.compoent_basic.data.db.entity.TeacherEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.component_user.data.response.CacheResponse;
import net.allerex.school.component_user.data.response.CacheTimeResponse;

public interface ICacheMode extends IBaseModel {
    /**
     * Answered with CacheTimeResponse rather than CacheResponse, since it carries a single
     * CacheTimeEntity.
     */
    void cacheTime(ResultCallback<CacheTimeResponse> callback);

    void cacheCourse(ResultCallback<CacheResponse<CourseEntity>> callback);

    void cacheSemester(ResultCallback<CacheResponse<SemesterEntity>> callback);

    void cacheGrade(ResultCallback<CacheResponse<GradeEntity>> callback);

    void cacheClass(ResultCallback<CacheResponse<ClassesEntity>> callback);

    void cacheDept(ResultCallback<CacheResponse<DeptEntity>> callback);

    void cacheGroup(ResultCallback<CacheResponse<GroupEntity>> callback);

    void cacheTeacher(ResultCallback<CacheResponse<TeacherEntity>> callback);

    /**
     * The only per-item fetch: one call per class id, passed as a long.
     */
    void cacheStudent(long classId, ResultCallback<CacheResponse<StudentEntity>> callback);

    /**
     * The parameter is named role here but roleIds in CacheModeImpl; both take the caller's list
     * of role ids.
     */
    void cacheMenus(List<Integer> role, ResultCallback<CacheResponse<WorkBeachEntity>> callback);

    void cacheRightCode(List<Integer> role, ResultCallback<CacheResponse<String>> callback);
}
