package net.allerex.school.module.pay;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit endpoints for payment, each returning an RxJava Observable: a student's item list by
 * id, order creation and trade verification, the last two posting a JSON body.
 */
public interface PayApi {

    @GET("pay/studentItem/get/student/{id}")
    Observable<CommodityResp> getPayList(@Path("id") int id);

    @POST("pay/trade/add")
    Observable<PayResponse> addPayOrder(@Body JsonObject map);

    @POST("pay/trade/tradeId")
    Observable<VerifyResponse> verifyPayOrder(@Body JsonObject map);
}
