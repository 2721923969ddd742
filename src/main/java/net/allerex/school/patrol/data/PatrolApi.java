package net.allerex.school.patrol.data;

import io.reactivex.Observable;

import net.allerex.school.compoent_basic.bean.BaseBean;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p>巡检Api类</p>
 */

public interface PatrolApi {

    //扫码巡检
    @POST("patrol/app/patrol/location/sign/qrcode")
    Observable<BaseBean> qrCodePatrol(@Query("code") String code);

    //nfc巡检
    @POST("patrol/app/patrol/location/sign/nfc")
    Observable<BaseBean> nftPatrol(@Query("nfcTag") String nfcTag);


    //获取我的巡检点和巡检点巡检情况
    @GET("patrol/app/patrol/location/wait/my")
    Observable<PatrolResponse> getMyPoint();


}
