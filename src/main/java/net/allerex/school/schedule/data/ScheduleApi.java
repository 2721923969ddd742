/*
 * Retrofit declaration of one POST endpoint that takes a JSON body and emits the parsed timetable
 * response as an RxJava Observable.
 */
package net.allerex.school.schedule.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.school.schedule.bean.ScheduleResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ScheduleApi {
    @POST("school/app/coursetable/getCoursetableByGid")
    Observable<ScheduleResponse> getCoursetable(@Body JsonObject json);

}
