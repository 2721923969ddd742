/*
 * Retrofit endpoint that returns the welcome-page ad info as an RxJava Observable.
 */
package net.allerex.school.ad;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface AdApi {

    @GET("school/app/welcomepage/get/sid")
    Observable<AdResponse> getAdInfo();
}
