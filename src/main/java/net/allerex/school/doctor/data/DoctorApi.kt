/*
 * Declares the Retrofit endpoints for the sick-leave list, disease-leave details and disease
 * types; each method returns an Observable that carries the parsed response bean, and the paths
 * are relative to the Retrofit instance's base URL.
 */
package net.allerex.school.doctor.data

import com.google.gson.JsonObject

import io.reactivex.Observable

import net.allerex.school.doctor.bean.DiseaseLeaveResponse
import net.allerex.school.doctor.bean.DiseaseTypeResponse
import net.allerex.school.doctor.bean.LeaveListResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface DoctorApi {
    @POST("person/app/sickLeave/list")
    fun getSickLeave(): Observable<LeaveListResponse>

    /**
     * The caller-built JsonObject becomes the request body as is, so this method adds no fields of
     * its own.
     */
    @POST("person/app/sickLeave/getDiseaseLeaveInfoList")
    fun getDiseaseLeaveInfoList(@Body body:JsonObject): Observable<DiseaseLeaveResponse>

    @GET("person/disease/common/list")
    fun getDiseaseType(): Observable<DiseaseTypeResponse>
}
