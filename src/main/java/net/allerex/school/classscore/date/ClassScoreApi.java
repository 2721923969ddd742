/*
 * Declares the class-scoring HTTP endpoints for Retrofit. Each method posts a Gson JsonObject as
 * the request body to a path under school/app/classtableScoringRecordService and returns an RxJava
 * Observable of the parsed reply. ClassscoreModel builds the implementation and passes each
 * Observable to Network.request.
 */
package net.allerex.school.classscore.date;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.school.classscore.date.resposne.MoralEduResponse;
import net.allerex.school.classscore.date.resposne.RankingListResponse;
import net.allerex.school.classscore.date.resposne.ScoreDetailResponse;
import net.allerex.school.classscore.date.resposne.ScoringMethodListResponse;
import net.allerex.school.classscore.date.resposne.ScoringTypeListResponse;
import net.allerex.school.compoent_basic.bean.BaseBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ClassScoreApi {
    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL of the Retrofit
     * instance that creates this interface.
     */
    @POST("school/app/classtableScoringRecordService/getTodayRankingList")
    Observable<RankingListResponse> getTodayRank(@Body JsonObject bodyParam);

    @POST("school/app/classtableScoringRecordService/getScoringTypeList")
    Observable<ScoringTypeListResponse> getScoringTypeList(@Body JsonObject bodyParam);

    @POST("school/app/classtableScoringRecordService/getScoringMethodTypeList")
    Observable<ScoringMethodListResponse> getScoringMethodList(@Body JsonObject bodyParam);

    @POST("school/app/classtableScoringRecordService/getRecordDetail")
    Observable<ScoreDetailResponse> getRecordDetail(@Body JsonObject bodyParam);

    @POST("school/app/classtableScoringRecordService/getMoralEducationInformation")
    Observable<MoralEduResponse> getMoralEducationInfo(@Body JsonObject bodyParam);

    /**
     * This call maps its reply only to BaseBean, so callers read just the shared fields, such as
     * the code and message that the presenters check.
     */
    @POST("school/app/classtableScoringRecordService/add")
    Observable<BaseBean> addScore(@Body JsonObject bodyParam);

}
