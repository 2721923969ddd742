/*
 * Declares the leave module's HTTP endpoints as a Retrofit interface, with one method for each
 * server call. Each path is relative and resolves against the base URL of the Retrofit instance
 * that creates the proxy. Because every method returns an RxJava Observable, that instance needs
 * an RxJava call adapter registered. Request bodies come either from a caller-built JsonObject,
 * sent field for field, or from a parameter bean that the converter serializes. Some endpoints
 * have two overloads that differ only in body type, so callers with a bean and callers with
 * hand-built JSON reach the same server route. Path ids go into the URL, and query values are
 * added as URL-encoded parameters.
 */
package net.allerex.school.leave.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.leave.bean.LeaveApprovePersonResponse;
import net.allerex.school.leave.bean.LeaveCountBean;
import net.allerex.school.leave.bean.LeaveDetailsStudentPageResponse;
import net.allerex.school.leave.bean.LeaveDetailsStudentResponse;
import net.allerex.school.leave.bean.LeaveDetailsTeacherResponse;
import net.allerex.school.leave.bean.LeaveParameterAddBean;
import net.allerex.school.leave.bean.LeaveParameterCountBean;
import net.allerex.school.leave.bean.LeavePersonInfo;
import net.allerex.school.leave.bean.LeaveStatisticsResponse;
import net.allerex.school.leave.bean.LeaveSubTypeResponse;
import net.allerex.school.leave.bean.LeaveTodayResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Func: 请假网络接口
 */

public interface LeaveApi {

    /**
     * 设置学生今日请假
     */
    @POST("person/app/leaveInfo/add")
    Observable<BaseBean> addStudentLeave(@Body JsonObject jsonObject);

    /**
     * 添加请假记录
     */
    @POST("person/app/leaveInfo/add")
    Observable<BaseBean> addTeacherLeave(@Body LeaveParameterAddBean bean);

    /**
     * 审批
     */
    @PUT("person/app/leaveInfo/approve")
    Observable<BaseBean> approveLeave(@Body JsonObject jsonObject);

    /**
     * 获取请假统计数目
     */
    @POST("person/app/leaveInfo/count")
    Observable<LeaveCountBean> getCount(@Body LeaveParameterCountBean bean);

    /**
     * 获取请假统计数目
     */
    @POST("person/app/leaveInfo/count")
    Observable<LeaveCountBean> getCount(@Body JsonObject jsonObject);

    /**
     * 删除请假记录
     */
    @DELETE("person/app/leaveInfo/delete/{id}")
    Observable<BaseBean> deleteLeave(@Path("id") int id);

    /**
     * 修改请假记录
     */
    @PUT("person/app/leaveInfo/edit")
    Observable<BaseBean> editTeacherLeave(@Body LeaveParameterAddBean bean);

    /**
     * Uses the same edit endpoint as editTeacherLeave, but sends the caller's JsonObject
     * unchanged, so the caller must supply every field the server expects; nothing here fills in
     * or checks them.
     */
    @PUT("person/app/leaveInfo/edit")
    Observable<BaseBean> editStudentLeave(@Body JsonObject jsonObject);

    /**
     * 根据ID获取学生请假请记录
     */
    @GET("person/app/leaveInfo/get/s/{id}")
    Observable<LeaveDetailsStudentResponse> getDetailsForStudent(@Path("id") int id);

    /**
     * 根据ID获取老师请假记录
     */
    @GET("person/app/leaveInfo/get/t/{id}")
    Observable<LeaveDetailsTeacherResponse> getDetailsForTeacher(@Path("id") int id);

    /**
     * 请假留言
     */
    @PUT("person/app/leaveInfo/leaveMessage")
    Observable<BaseBean> leaveMessage(@Query("id") int id,@Query("leaveMsg") String leaveMsg);

    /**
     * 获取请假分页数据
     */
    @POST("person/app/leaveInfo/list/page")
    Observable<LeaveDetailsStudentPageResponse> getLeaveList(@Body JsonObject jsonObject);

    /**
     * 获取常见病数据
     */
    @GET("person/disease/common/list")
    Observable<LeaveSubTypeResponse> getDiseaseList();

    /**
     * 获取常见事件
     */
    @GET("person/matter/common/list")
    Observable<LeaveSubTypeResponse> getMatterList();

    /**
     * 获取审批人
     */
    @GET("school/app/approverTemp/queryTempByUser")
    Observable<LeaveApprovePersonResponse> getApprovePerson(@Query("serviceCode") String serviceCode);

    /**
     * 获取抄送人
     */
    @GET("auth/user/app/list/options")
    Observable<List<LeavePersonInfo>> getCopyPerson(@Query("serviceCode") String serviceCode);

    /**
     * 今日请假
     */
    @GET("person/app/leaveInfo/list/today/t")
    Observable<LeaveTodayResponse> getTodayLeave();

    /**
     * 请假统计
     */
    @GET("person/app/leaveInfo/list/count/t")
    Observable<LeaveStatisticsResponse> getLeaveStatistics();

}
