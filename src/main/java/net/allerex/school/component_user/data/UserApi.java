/*
 * Retrofit endpoints for the user module, each returning an RxJava Observable: login and role
 * switching return LoginResponse, while SMS code sending and checking, password reset, profile,
 * sub-account, avatar and short-number changes return a BaseBean status. Other calls read history,
 * phone binding, face data, class teachers and roles, or register the device and a chat account.
 * List query parameters such as loginRid repeat once per element. The face check posts a multipart
 * form of one file part and five named text parts to a path starting with "/", which Retrofit
 * resolves from the host root rather than from the base URL's path.
 */
package net.allerex.school.component_user.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_user.data.param.AccountParam;
import net.allerex.school.component_user.data.param.RegisterParam;
import net.allerex.school.component_user.data.response.AccountResponse;
import net.allerex.school.component_user.data.response.CheckUserResponse;
import net.allerex.school.component_user.data.response.FaceResponse;
import net.allerex.school.component_user.data.response.HistoryResponse;
import net.allerex.school.component_user.data.response.LoginResponse;
import net.allerex.school.component_user.data.response.RoleResponse;
import net.allerex.school.component_user.data.response.RongCloudResponse;
import net.allerex.school.component_user.data.response.TeacherInfoResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/***
 * 用户数据接口
 */
public interface UserApi {

    /**
     * 登录
     *
     * @param params 请求参数
     * @return 登录结果
     */
    @POST("auth/app/login")
    Observable<LoginResponse> login(@Body HashMap<String, String> params);

    /***
     * 获取验证码
     * @param phone 手机号码
     * @return 获取验证码结果
     */
    @POST("auth/user/smscode/send")
    Observable<BaseBean> sendMsg(@Query("phone") String phone);

    /***
     * 切换用户Token
     * @param userId 用户loginId
     * @param roleIds 角色Id
     * @return 重新登录结果
     */
    @POST("auth/app/role/switch")
    Observable<LoginResponse> switchRole(@Query("loginId") String userId, @Query("loginRid") List<Integer> roleIds);

    /***
     * 验证手机验证码
     * @param code 验证码
     * @return 验证结果
     */
    @POST("auth/user/smscode/valid")
    Observable<BaseBean> validMsgCode(@Query("phone") String phone, @Query("code") String code);

    /**
     * 忘记密码
     *
     * @param param 请求参数
     * @return 修改结果
     */
    @POST("auth/user/find/pwd")
    Observable<BaseBean> resetPwd(@Query("phone") String phone, @Query("pwd") String param);

    /***
     * 更新个人信息
     * @param param
     * @return
     */
    @PUT("auth/user/edit/app")
    Observable<BaseBean> updataUserInfo(@Body JsonObject param);

    /**
     * 获取历史信息
     *
     * @return
     */
    @GET("person/app/personal/resume")
    Observable<HistoryResponse> getHistory(@Query("semesterId") int semesterId);

    /**
     * Sends the new short number as the number query parameter on a POST with no body.
     */
    @POST("person/app/personal/shortNum/update")
    Observable<BaseBean> updataShortNum(@Query("number") String shortNumber);

    /***
     * 获取子账户列表
     * @return
     */
    @GET("person/app/personal/sub/list")
    Observable<AccountResponse> getAccountList();

    /***
     * 新增子账户
     * @param param
     * @return
     */
    @POST("person/app/personal/sub/add")
    Observable<BaseBean> addAccount(@Body AccountParam param);

    /***
     * 编辑子账户信息
     * @param param
     * @return
     */
    @PUT("person/app/personal/sub/edit")
    Observable<BaseBean> updataAccountInfo(@Body JsonObject param);

    /***
     * 删除子账户信息
     * @param id
     * @return
     */
    @DELETE("person/app/personal/sub/delete/{id}")
    Observable<BaseBean> delAccountInfo(@Path("id") int id);

    /***
     * 设置账户头像
     * @param picUrl 头像地址
     * @return
     */
    @PUT("person/app/personal/picture/update")
    Observable<BaseBean> updateAccountPic(@Query("picSummary") String picUrl);

    /***
     * 换绑手机，验证手机号是否被绑定过
     * @param phone
     * @return
     */
    @GET("auth/user/check/phone")
    Observable<CheckUserResponse> checkPhone(@Query("phone") String phone);

    /**
     * Posts a RegisterParam body to register the device; the reply is only a BaseBean status.
     */
    @POST("auth/device/register")
    Observable<BaseBean> registerDevice(@Body RegisterParam param);

    /**
     * identityId fills the path segment, so 7 requests sign/app/face/get/7.
     */
    @GET("sign/app/face/get/{identityId}")
    Observable<FaceResponse> getFaceInfo(@Path("identityId") int identityId);

    /**
     * classId goes as a query parameter and the reply is a TeacherInfoResponse.
     */
    @GET("school/app/classtable/getClassTeacher")
    Observable<TeacherInfoResponse> getClassTeacherInfo(@Query("classId") int classId);

    /**
     * A POST with no body or parameters that returns a RongCloudResponse.
     */
    @POST("auth/user/rongcloud/register")
    Observable<RongCloudResponse> registerRongCloud();

    /**
     * Reads the identity list with a parameterless GET, returning RoleResponse.
     */
    @GET("auth/identity/list")
    Observable<RoleResponse> roleList();

    /***
     * 校验人脸是否重复
     * @param file
     * @param sid
     * @param gid
     * @param classId
     * @param identityId
     * @param identityType
     * @return
     */
    @Multipart
    @POST("/face/add")
    Observable<BaseBean> checkFace(@Part MultipartBody.Part file,
                                   @Part("sid") RequestBody sid,
                                   @Part("gid") RequestBody gid,
                                   @Part("classId") RequestBody classId,
                                   @Part("identityId") RequestBody identityId,
                                   @Part("identityType") RequestBody identityType);
}
