/*
 * Declares the school's sign-in, timetable and performance HTTP endpoints as a Retrofit service,
 * with each method returning an RxJava Observable of the parsed response. The paths are relative,
 * so they resolve against the base URL of the Retrofit instance that creates the service. POST
 * methods send their @Body argument through that instance's converter; some take typed parameter
 * classes, and others take a raw JsonObject that the views' getParam methods build. The two write
 * calls, teacher and student sign-in, return a plain BaseBean, while the reads return dedicated
 * response types.
 */
package net.allerex.school.component_web.module.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_web.module.data.param.AddSiginParam;
import net.allerex.school.component_web.module.data.param.GetHistroySignParam;
import net.allerex.school.performance.bean.PerformanceResponse;
import net.allerex.school.component_web.module.data.response.ScheduleResponse;
import net.allerex.school.component_web.module.data.response.SiginTeacherDataResponse;
import net.allerex.school.component_web.module.data.response.SigninResponse;
import net.allerex.school.component_web.module.data.response.SigninStudentResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * No request is sent until a returned Observable is subscribed, because Retrofit's RxJava call
 * adapter defers the call until then.
 */
public interface ChooseApi {

    /**
     * 学生签到学生列表人
     *
     * @param param
     * @return
     */
    @POST("person/community/sign/student/list")
    Observable<SigninStudentResponse> getSutSignList(@Body GetHistroySignParam param);

    /**
     * 教师签到历史
     */
    @POST("person/community/sign/teacher/history")
    Observable<SigninResponse> getTeacherHistory(@Body JsonObject param);

    /**
     * 学生个人考勤
     */
    @POST("person/community/sign/student/list/self")
    Observable<SigninResponse> getStuSelf(@Body JsonObject param);

    /**
     * 学生签到历史
     *
     * @param param 参数
     */
    @POST("person/community/sign/student/history")
    Observable<SigninResponse> getSiginHistory(@Body GetHistroySignParam param);

    /**
     * 获取教师签到的数据
     */
    @GET("person/community/sign/teacher/info")
    Observable<SiginTeacherDataResponse> getTeacherSiginInfo();

    /**
     * 教师发布签到
     *
     * @return
     */
    @POST("person/community/sign/teacher/add")
    Observable<BaseBean> addTeacherSignin(@Body JsonObject param);

    /**
     * 学生签到
     *
     * @param param
     * @return
     */
    @POST("person/community/sign/student/add")
    Observable<BaseBean> addStuSign(@Body AddSiginParam param);

    /**
     * 课程表
     */
    @GET("person/community/course/schedule")
    Observable<ScheduleResponse> getSchedule();

    /**
     * 学生成绩
     *
     * @param param
     * @return
     */
    @POST("person/app/performance/list/course/page")
    Observable<PerformanceResponse> getPerformances(@Body JsonObject param);
}
