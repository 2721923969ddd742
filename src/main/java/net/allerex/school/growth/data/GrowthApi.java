/*
 * Declares the growth-manual endpoints for Retrofit, which generates the implementation when
 * GrowthBiz calls create(). Each method returns an RxJava Observable of a response bean that the
 * converter fills from the reply. Paths are relative to the base URL of the Retrofit instance:
 * @Path values go into the URL, @Query values are appended to the query string, and @Body objects
 * become the request body. Four POST calls take a prebuilt JsonElement, so the caller decides
 * every field in those bodies.
 */
package net.allerex.school.growth.data;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.growth.bean.EvaluationStatusResponse;
import net.allerex.school.growth.bean.GradeCountResponse;
import net.allerex.school.growth.bean.GrowthCommentParameter;
import net.allerex.school.growth.bean.GrowthCommitResponse;
import net.allerex.school.growth.bean.GrowthDetailsResponse;
import net.allerex.school.growth.bean.GrowthMyStudentStatusResponse;
import net.allerex.school.growth.bean.GrowthTermDateResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * getStudentGrowthByStatus and getMyClassStudentStatus both decode into
 * GrowthMyStudentStatusResponse. getGradeByStudentGrowthCount is a POST that carries only a query
 * parameter and no body.
 */
public interface GrowthApi {

//    获取成长手册是否可用的提交时间--老师
    @GET("evaluate/app/termDate/getTermDateByExist/{semesterid}")
    Observable<GrowthTermDateResponse> getTermDateByExist(@Path("semesterid") int semesterid);

    //    获取班级详情
    @POST("evaluate/app/studentGrowthManual/getStudentGrowthByStatus")
    Observable<GrowthMyStudentStatusResponse> getStudentGrowthByStatus(@Body JsonElement json);

    //    获取班级成长手册提交状态  某班级年级的班级状态
    @POST("evaluate/app/studentGrowthManual/getStudentGrowthByCommit")
    Observable<GrowthCommitResponse> getStudentGrowthByCommit(@Body JsonElement json);

    //    获取学生成长手册  班级老师提交的数据
    @GET("evaluate/app/studentGrowthManual/getStudentGrowth")
    Observable<GrowthDetailsResponse> getStudentGrowth(@Query("growthId") int id, @Query("semesterid") int semesterid);

    //    用于老师获取学生详情--班级状态
    @POST("evaluate/app/studentGrowthManual/getMyClassStudentStatus")
    Observable<GrowthMyStudentStatusResponse> getMyClassStudentStatus(@Body JsonElement json);

    //    班主任获取成长手册年级详情  班主任初始页面  年级列表
    @POST("evaluate/app/studentGrowthManual/getGradeByStudentGrowthCount")
    Observable<GradeCountResponse> getGradeByStudentGrowthCount(@Query("semesterid") int semesterid);

    //    编辑学生成长手册内容
    @PUT("evaluate/app/studentGrowthManual/edit")
    Observable<BaseBean> editGrowth(@Body GrowthCommentParameter parameter);

    //    根据学生ID获取自评状态信息
    @GET("evaluate/selfEvaluationStatus/getStudentAssessmentProjects/{sid}")
    Observable<EvaluationStatusResponse> getSelfEvaluationStatus(@Path("sid") int sid);

    //    一键催办功能
    @POST("evaluate/app/studentGrowthManual/OneButtonReminding")
    Observable<BaseBean> oneButtonReminding(@Body JsonElement json);

}
