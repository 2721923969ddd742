/*
 * Declares the Retrofit endpoints for repair records under goods/app/repair, plus fault and
 * base-type option lists and a staff lookup under auth. Each method returns an RxJava Observable
 * that emits the parsed result of one HTTP call.
 */
package net.allerex.school.repair.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.repair.data.entity.RepairServerManEntity;
import net.allerex.school.repair.data.response.RepairBaseTypeResponse;
import net.allerex.school.repair.data.response.RepairDetailResponse;
import net.allerex.school.repair.data.response.RepairFlautTypeResponse;
import net.allerex.school.repair.data.response.RepairListResponse;
import net.allerex.school.repair.data.response.RepairLogResponse;
import net.allerex.school.repair.data.response.RepairStaticResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

//老版的是居常用api
public interface RepairOldApi {
    /**
     * The id fills the {id} path segment, so id 2 requests goods/app/repair/get/2.
     */
    @GET("goods/app/repair/get/{id}")
    Observable<RepairDetailResponse> getDetail(@Path("id") int id);

    /**
     * Sent as ?equipmentId=<id>, so the fault options returned depend on the equipment chosen.
     */
    @GET("goods/app/repairbasicdata/fault/list/options")
    Observable<RepairFlautTypeResponse> getFaultType(@Query("equipmentId") int id);

    @GET("goods/app/repairbasicdata/list/options")
    Observable<RepairBaseTypeResponse> getSubType();

    /**
     * The JsonObject becomes the request body, so paging and filter keys are whatever the caller
     * puts in it.
     */
    @POST("goods/app/repair/list/page")
    Observable<RepairListResponse> getRepairList(@Body JsonObject requireParam);

    /**
     * Unlike the other calls, the response is read as a bare JSON array of entries rather than a
     * wrapping response bean.
     */
    @GET("auth/user/list/teacherid/options")
    Observable<List<RepairServerManEntity>> getServerMan(@Query("serviceCode") String serviceCode);

    @GET("goods/app/repair/count/status")
    Observable<RepairStaticResponse> getStatusList(@Query("all") boolean isAll);

    /**
     * Paging uses current and pageSize, e.g. refId 2, page 1, size 10 gives
     * ?refId=2&current=1&pageSize=10.
     */
    @GET("goods/app/repair/log/list/page")
    Observable<RepairLogResponse> getRepairLogList(@Query("refId")int refId,
                                                   @Query("current") int page,
                                                   @Query("pageSize")int size);

    @POST("goods/app/repair/add")
    Observable<BaseBean> publishRepair(@Body JsonObject requireParam);

    @POST("goods/app/repair/operation")
    Observable<BaseBean> operation(@Body JsonObject requireParam);

    /**
     * Editing uses PUT with the same caller-built JsonObject body style as add and operation.
     */
    @PUT("goods/app/repair/edit")
    Observable<BaseBean> update(@Body JsonObject requireParam);
}
