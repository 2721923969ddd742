/*
 * Retrofit endpoints for score data; each method POSTs a JSON body built by the caller and returns
 * an RxJava Observable of the parsed response.
 */
package net.allerex.school.score.data;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import net.allerex.school.score.bean.ScoreExamResponse;
import net.allerex.school.score.bean.ScoreItemResponse;
import net.allerex.school.score.bean.ScoreStudentResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ScoreApi {

    /**
     * The paths are relative and resolve against the base URL of the Retrofit instance that
     * creates this interface.
     */
    @POST("person/app/score/list/page")
    Observable<ScoreItemResponse> getScoreList(@Body JsonElement jsonElement);

    @POST("person/app/score/getExamList")
    Observable<ScoreExamResponse> getExamList(@Body JsonElement jsonElement);

    @POST("person/app/score/studentScoreList")
    Observable<ScoreStudentResponse> getStudentScoreList(@Body JsonElement jsonElement);

}
