/*
 * Retrofit service interface for the notice module. Each method maps to one endpoint path,
 * resolved against the base URL of the Retrofit instance that built it, and returns an RxJava
 * Observable of the parsed response. NoticeBiz creates the proxy and wraps each method. Most
 * request bodies are raw Gson JsonObjects, so the field names they need are set by whoever builds
 * those objects, not by this interface.
 */
package net.allerex.school.component_notice.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_notice.bean.NoticeAccessoryResponse;
import net.allerex.school.component_notice.bean.NoticeChoiceListResp;
import net.allerex.school.component_notice.bean.NoticeDetailsResponse;
import net.allerex.school.component_notice.bean.NoticeListResponse;
import net.allerex.school.component_notice.bean.NoticeReadStateResponse;
import net.allerex.school.component_notice.bean.NoticeReceiptListResp;
import net.allerex.school.component_notice.bean.NoticeSysListResponse;
import net.allerex.school.component_notice.bean.ParameterAddNotice;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NoticeApi {

    /**
     * 获取群发消息回执列表
     */
    @POST("notice/app/notice/getReceiptList")
    public Observable<NoticeReceiptListResp> getReceiptList(@Body JsonObject jsonObject);

    /**
     * 回复选择题
     */
    @POST("notice/app/notice/addReceipt")
    public Observable<BaseBean> addReceipt(@Body JsonObject jsonObject);

    /**
     * 获取消息选择题
     */
    @GET("notice/app/notice/getNoticeReceipt/{id}")
    public Observable<NoticeChoiceListResp> getReceipt(@Path("id") int id);

    /**
     * 发布消息
     */
    @POST("notice/app/notice/addNotice")
    public Observable<BaseBean> addNotice(@Body ParameterAddNotice parameterAddNotice);

    /**
     * 删除消息
     */
    @DELETE("notice/app/notice/deleteNotice/{id}")
    public Observable<BaseBean> deleteNotice(@Path("id") int id);

    /**
     * Sends a PUT with no body and no parameters; the reply is parsed only as the base result
     * type.
     */
    @PUT("notice/app/notice/editAkeySet")
    public Observable<BaseBean> editAkeySet();

    /**
     * 修改消息
     */
    @PUT("notice/app/notice/editNotice")
    public Observable<BaseBean> editNotice(@Body JsonObject jsonObject);

    /**
     * 消息详情
     */
    @GET("notice/app/notice/get/{id}")
    Observable<NoticeDetailsResponse> getNoticeDetails(@Path("id") int id, @Query("queryType") int queryType);

    /**
     * 消息列表
     */
    @POST("notice/app/notice/getByNoticeAppParam")
    Observable<NoticeListResponse> getByNoticeAppParam(@Body JsonObject jsonObject);

    /**
     * Fetches the attachment list for the notice with this id.
     */
    @GET("notice/app/notice/getNoticeClassAccessory/{id}")
    Observable<NoticeAccessoryResponse> getNoticeClassAccessory(@Path("id") int id);

    /**
     * Takes a JsonObject body like getByNoticeAppParam, but its response's data is the page itself
     * rather than a wrapper around it.
     */
    @POST("notice/app/notice/getSysNoticeAppParam")
    Observable<NoticeSysListResponse> getSysNoticeAppParam(@Body JsonObject body);

    /**
     * 阅读详情
     */
    @POST("notice/app/notice/getPersonDetail")
    public Observable<NoticeReadStateResponse> getPersonDetail(@Body JsonObject jsonObject);

    /**
     * 消息提醒
     */
    @POST("notice/app/notice/RemindUnreadPerson")
    public Observable<BaseBean> remindUnreadPerson(@Body JsonObject jsonObject);

}
