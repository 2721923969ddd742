/*
 * Declares the Retrofit endpoints for the morality module, each returning an RxJava Observable of
 * the parsed reply: a permission check, the grade list, a page of scoring rules and saving a score
 * record.
 */
package net.allerex.school.morality.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.morality.data.param.AddScoreParam;
import net.allerex.school.morality.data.response.CheckPermission;
import net.allerex.school.morality.data.response.ScoreGradeResponse;
import net.allerex.school.morality.data.response.ScoreRulesResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MoralityApi {

    @POST("evaluate/app/scoringRules/checkPermission")
    Observable<CheckPermission> checkPermission(@Body JsonObject jsonObject);

    @GET("common/app/cache/grade")
    Observable<ScoreGradeResponse> getGrades();

    @POST("evaluate/app/scoringRules/list/page")
    Observable<ScoreRulesResponse> getScoreRules(@Body JsonObject jsonObject);

    /**
     * The param object is serialized as the JSON request body.
     */
    @POST("evaluate/app/scoreRecord/save")
    Observable<BaseBean> addScore(@Body AddScoreParam param);

}
