/*
 * Declares Retrofit GET endpoints that return RxJava Observables of data the app caches locally: a
 * cache-time record, then lists of courses, classes, departments, groups, teachers, semesters,
 * grades, workbench menus, right codes and the students of one class. Each list comes wrapped in a
 * CacheResponse typed by its entity, and the request runs when the caller subscribes.
 */
package net.allerex.school.component_user.data;

import io.reactivex.Observable;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.school.compoent_basic.data.db.entity.TeacherEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.component_user.data.response.CacheResponse;
import net.allerex.school.component_user.data.response.CacheTimeResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Each method maps to one path relative to the Retrofit base URL; list parameters such as roleId
 * are sent once per element, so ids [1, 2] become roleId=1&roleId=2.
 */
public interface CacheApi {
    /**
     * 获取缓存时间信息
     *
     * @return
     */
    @GET("school/app/cachetime/get")
    Observable<CacheTimeResponse> cacheTime();

    /**
     * Returns every course as a CacheResponse of CourseEntity and takes no parameters.
     */
    @GET("school/app/cache/course")
    Observable<CacheResponse<CourseEntity>> cacheCourse();

    /***
     * 安卓缓存班级信息
     * @return
     */
    @GET("school/app/cache/class")
    Observable<CacheResponse<ClassesEntity>> cacheClass();


    /***
     * 安卓缓存部门信息
     */
    @GET("school/app/cache/dept")
    Observable<CacheResponse<DeptEntity>> cacheDepts();

    /***
     * 安卓缓存社团信息
     */
    @GET("person/app/cache/community")
    Observable<CacheResponse<GroupEntity>> cacheGroups();


    /***
     * 安卓缓存查询老师管理信息列表
     * @return
     */
    @GET("person/app/cache/teacher")
    Observable<CacheResponse<TeacherEntity>> cacheTeacher();

    /**
     * Semester list for the cache, served under the common path like grades rather than the school
     * path.
     */
    @GET("common/app/cache/semester")
    Observable<CacheResponse<SemesterEntity>> cacheSemester();

    /***
     * 安卓缓存年级信息列表
     * @return
     */
    @GET("common/app/cache/grade")
    Observable<CacheResponse<GradeEntity>> cacheGrade();

    /**
     * 缓存菜单
     *
     * @param ids
     * @return
     */
    @GET("auth/right/app/workbench/menu")
    Observable<CacheResponse<WorkBeachEntity>> cacheMenus(@Query("roleId") List<Integer> ids);


    /***
     * 缓存权限码
     * @param ids
     * @return
     */
    @GET("auth/right/app/get/codes")
    Observable<CacheResponse<String>> cacheRightCode(@Query("roleId") List<Integer> ids);


    /***
     * 缓存学生信息
     * @param classId
     * @return
     */
    @GET("person/app/cache/student")
    Observable<CacheResponse<StudentEntity>> cacheStus(@Query("classId") long classId);


}
