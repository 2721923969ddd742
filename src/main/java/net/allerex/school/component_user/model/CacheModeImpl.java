/*
 * Implements ICacheMode as the source of the data the cache run stores. Each method wraps one
 * CacheApi call in network.request with a tag, and results come back only through the callback.
 * Seven calls take no argument and fetch a whole entity set: courses, semesters, grades, classes,
 * departments, groups and teachers. cacheStudent works per class id, and cacheMenus and
 * cacheRightCode take role ids. cacheTime returns a CacheTimeEntity, the same type Cacher stores
 * and saves once caching completes.
 */
package net.allerex.school.component_user.model;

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
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.component_user.data.CacheApi;
import net.allerex.school.component_user.data.response.CacheResponse;
import net.allerex.school.component_user.data.response.CacheTimeResponse;

public class CacheModeImpl implements ICacheMode {
    private Network network = new Network();
    /**
     * Built on the shared RetrofitUtil Retrofit, unlike FaceModelImpl, which also builds a private
     * client.
     */
    private CacheApi cacheApi = RetrofitUtil.getRetrofit().create(CacheApi.class);
    @Override
    public void cacheTime(ResultCallback<CacheTimeResponse> callback) {
        network.request(cacheApi.cacheTime(), "cacheTime", callback);
    }

    @Override
    public void cacheCourse(ResultCallback<CacheResponse<CourseEntity>> callback) {
        network.request(cacheApi.cacheCourse(), "cacheCourse", callback);
    }

    @Override
    public void cacheSemester(ResultCallback<CacheResponse<SemesterEntity>> callback) {
        network.request(cacheApi.cacheSemester(), "cacheSemester", callback);
    }

    @Override
    public void cacheGrade(ResultCallback<CacheResponse<GradeEntity>> callback) {
        network.request(cacheApi.cacheGrade(), "cacheGrade", callback);
    }

    @Override
    public void cacheClass(ResultCallback<CacheResponse<ClassesEntity>> callback) {
        network.request(cacheApi.cacheClass(), "cacheClass", callback);
    }

    @Override
    public void cacheDept(ResultCallback<CacheResponse<DeptEntity>> callback) {
        // The tag passed to Network is the singular cacheDept, not the CacheApi method name
        // cacheDepts; cacheGroup below follows the same pattern.
        network.request(cacheApi.cacheDepts(), "cacheDept", callback);
    }

    @Override
    public void cacheGroup(ResultCallback<CacheResponse<GroupEntity>> callback) {
        network.request(cacheApi.cacheGroups(), "cacheGroup", callback);
    }

    @Override
    public void cacheTeacher(ResultCallback<CacheResponse<TeacherEntity>> callback) {
        network.request(cacheApi.cacheTeacher(), "cacheTeacher", callback);
    }

    @Override
    public void cacheStudent(long classId, ResultCallback<CacheResponse<StudentEntity>> callback) {
        // One request per class id, so students for several classes take one call each.
        network.request(cacheApi.cacheStus(classId), "cacheStudent", callback);
    }

    @Override
    public void cacheMenus(List<Integer> roleIds, ResultCallback<CacheResponse<WorkBeachEntity>> callback) {
        // Menus and right codes (next method) both depend on the caller's role id list, which is
        // passed to CacheApi unchanged, empty or null included.
        network.request(cacheApi.cacheMenus(roleIds), "cacheMenus", callback);
    }

    @Override
    public void cacheRightCode(List<Integer> roleIds, ResultCallback<CacheResponse<String>> callback) {
        // Right codes arrive as plain strings inside CacheResponse<String>.
        network.request(cacheApi.cacheRightCode(roleIds), "cacheRightCode", callback);
    }

    @Override
    public void unSubscribe() {
        // Reaches only the Network owned by this instance, which every request above used.
        network.unSubscribe();
    }
}
