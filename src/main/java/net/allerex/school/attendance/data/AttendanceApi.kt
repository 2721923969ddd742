/*
 * Declares the Retrofit endpoints for attendance records and course tables, each returning an
 * RxJava Observable of the parsed response. Listing, editing and course-table lookup take a
 * free-form Gson JsonObject body, adding takes a typed AttendancePublish, and editing is the only
 * PUT.
 */
package net.allerex.school.attendance.data

import com.google.gson.JsonObject

import io.reactivex.Observable

import net.allerex.school.attendance.bean.AttendancePublish
import net.allerex.school.attendance.bean.AttendanceResponse
import net.allerex.school.attendance.bean.CoursetableResponse
import net.allerex.school.compoent_basic.bean.BaseBean

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

interface AttendanceApi {
    @POST("person/app/attendance/list/param")
    fun getAttendanceList(@Body body: JsonObject): Observable<AttendanceResponse>

    @POST("person/app/attendance/add")
    fun addAttendance(@Body body: AttendancePublish): Observable<BaseBean>

    @PUT("person/app/attendance/edit")
    fun editAttendance(@Body body: JsonObject): Observable<BaseBean>

    @POST("school/app/coursetable/getCoursetableByGid")
    fun getCoursetable(@Body body: JsonObject): Observable<CoursetableResponse>
}
