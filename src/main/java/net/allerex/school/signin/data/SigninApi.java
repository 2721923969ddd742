/*
 * Declares the Retrofit endpoints of the sign-in feature, covering cards, today's counts, records,
 * teacher and student sign-in, approvals and leave lookup. Each method only describes an HTTP
 * request. Retrofit builds the implementation from the annotations and sends the request when the
 * returned RxJava Observable is subscribed. Paths are relative, so they resolve against the base
 * URL of the Retrofit instance.
 */
package net.allerex.school.signin.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.signin.data.entity.SigninCard;
import net.allerex.school.signin.data.response.ApproveResponse;
import net.allerex.school.signin.data.response.SigninLeaveResponse;
import net.allerex.school.signin.data.response.SigninRecordResponse;
import net.allerex.school.signin.data.response.TeacherSigninResponse;
import net.allerex.school.signin.data.response.TeacherSigninTypeResponse;
import net.allerex.school.signin.data.response.TeacherTodayResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Most calls post a Gson JsonObject body that nothing here checks, so callers must build the keys
 * the server expects; getLeaveUser posts a GetLeaveParam object instead. getSignCard puts the id
 * into the path, so id 12 requests sign/app/sign/card/12. approve sends no body: Retrofit turns
 * the ids list into one query parameter per element, so ids [3, 5] with state 1 gives
 * ?ids=3&ids=5&state=1. The stat, amount and config calls share TeacherSigninTypeResponse.
 */
public interface SigninApi {

    /**
     * 查询签到卡
     */
    @GET("sign/app/sign/card/{id}")
    Observable<SigninCard> getSignCard(@Path("id") int id);

    /**
     * 获取今日签到
     */
    @POST("sign/app/sign/amount/today")
    Observable<TeacherTodayResponse> getTodaySignin(@Body JsonObject jsonObject);

    /**
     * 获取我的签到记录
     */
    @POST("sign/app/sign/record")
    Observable<SigninRecordResponse> getSigninRecord(@Body JsonObject jsonObject);

    /**
     * 获取总的签到记录
     */
    @POST("sign/app/sign/stat")
    Observable<TeacherSigninTypeResponse> getCofingStat(@Body JsonObject jsonObject);

    /**
     * 根据类型签到记录
     */
    @POST("sign/app/sign/amount")
    Observable<TeacherSigninTypeResponse> getCofingByType(@Body JsonObject jsonObject);

    /**
     * 下发签到
     */
    @POST("sign/app/sign/t/add")
    Observable<TeacherSigninResponse> teacherSignin(@Body JsonObject jsonObject);

    /**
     * 获取审批列表
     */
    @POST("sign/app/sign/approve/list")
    Observable<ApproveResponse> getApproveList(@Body JsonObject jsonObject);

    /**
     * 老师审批
     */
    @POST("sign/app/sign/approve")
    Observable<BaseBean> approve(@Query("ids") List<Integer> ids, @Query("state") int state);

    /**
     * 获取班级配置
     */
    @POST("sign/app/sign/config")
    Observable<TeacherSigninTypeResponse> getCofing(@Body JsonObject jsonObject);

    /**
     * 学生签到
     */
    @POST("sign/app/sign/p/add")
    Observable<BaseBean> stuSignin(@Body JsonObject jsonObject);


    /**
     * 教职员请假
     */
    @POST("person/app/leaveInfo/user/ids")
    Observable<SigninLeaveResponse> getLeaveUser(@Body GetLeaveParam getLeaveParam);
}
