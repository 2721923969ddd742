/*
 * Declares the morning-check endpoints as a Retrofit service: each method maps to a POST under
 * person/app/routineCard, sends its single argument as the request body and returns an RxJava
 * Observable of the typed response. The three score-count queries take a free-form Gson
 * JsonObject, while the history query and the submission take dedicated parameter beans.
 */
package net.allerex.school.morning.data

import com.google.gson.JsonObject

import io.reactivex.Observable

import net.allerex.school.compoent_basic.bean.BaseBean
import net.allerex.school.morning.bean.ClassRoutineCountResponse
import net.allerex.school.morning.bean.ClassRoutineResponse
import net.allerex.school.morning.bean.GradeRoutineCountResponse
import net.allerex.school.morning.bean.MorningParameter
import net.allerex.school.morning.bean.MorningPublishParameter

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Only declares the calls; MorningBiz gets the working implementation from Retrofit's create.
 */
interface MorningApi {

    /**
     * 获取年级晨检评分
     */
    @POST("person/app/routineCard/getRoutineGradeCount")
    fun getRoutineGradeCount(@Body body: JsonObject): Observable<GradeRoutineCountResponse>


    /**
     * 获取年级下所有班级晨检评分
     */
    @POST("person/app/routineCard/getRoutineClassCount")
    fun getRoutineClassCount(@Body body: JsonObject): Observable<ClassRoutineCountResponse>


    /**
     * 获取班级晨检评分
     */
    @POST("person/app/routineCard/getMyClassRoutineCount")
    fun getMyClassRoutineCount(@Body body: JsonObject): Observable<ClassRoutineCountResponse>


    /**
     * 查看历史晨检
     */
    @POST("person/app/routineCard/getRoutineCards")
    fun getRoutineCards(@Body parameter: MorningParameter): Observable<ClassRoutineResponse>

    /**
     * 提交晨检
     */
    @POST("person/app/routineCard/addRoutineCards")
    fun addRoutineCards(@Body body: MorningPublishParameter): Observable<BaseBean>
}
