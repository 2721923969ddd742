/*
 * Declares the Retrofit endpoints for repair applications under goods/app/repairApplication, plus
 * a device option list used as the repair types. Add, list, operation and edit all send a
 * JsonObject body built by the caller.
 */
package net.allerex.school.repair.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.repair.data.response.SimpleDetailResponse;
import net.allerex.school.repair.data.response.SimpleLogListResponse;
import net.allerex.school.repair.data.response.SimpleRepairListResponse;
import net.allerex.school.repair.data.response.SimpleTypeResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Query names differ from the older interface: the log list pages with id, current and size, e.g.
 * id 43, page 1, size 10 gives ?id=43&current=1&size=10, while getDetail puts the id in the path.
 */
public interface RepairSimpleApi {
    //报修类型
    @GET("goods/app/device/list/options")
    Observable<SimpleTypeResponse> getRepairType();
    //发布报修
    @POST("goods/app/repairApplication/add")
    Observable<BaseBean> publishRepair(@Body JsonObject requireParam);
    //报修管理列表
    @POST("goods/app/repairApplication/list/page")
    Observable<SimpleRepairListResponse> getRepairList(@Body JsonObject requireParam);
    //报修详情
    @GET("goods/app/repairApplication/get/{id}")
    Observable<SimpleDetailResponse> getDetail(@Path("id") int id);
    //操作动作
    @POST("goods/app/repairApplication/operation")
    Observable<BaseBean> operation(@Body JsonObject requireParam);
    //编辑
    @PUT("goods/app/repairApplication/edit")
    Observable<BaseBean> updateRepair(@Body JsonObject body);
    //记录列表
    @GET("goods/app/repairApplication/list/page/log")
    Observable<SimpleLogListResponse> logList(@Query("id")int id,
                                              @Query("current")int current,
                                              @Query("size")int size);
}
