/*
 * Wraps AttendanceApi so callers pass a body and a ResultCallback instead of handling Observables.
 * Every method builds the Retrofit call and hands it, this object and the callback to
 * Network.request.
 */
package net.allerex.school.attendance.data

import com.google.gson.JsonObject

import net.allerex.school.attendance.bean.AttendancePublish
import net.allerex.school.attendance.bean.AttendanceResponse
import net.allerex.school.attendance.bean.CoursetableResponse
import net.allerex.school.compoent_basic.bean.BaseBean
import net.allerex.school.compoent_basic.data.network.Network
import net.allerex.school.compoent_basic.data.network.ResultCallback
import net.allerex.school.compoent_basic.data.network.RetrofitUtil

class AttendanceBiz {
    private val network = Network()
    /**
     * Built when the object is constructed, so every call made through one instance goes through
     * the same proxy.
     */
    private val attendanceApi: AttendanceApi = RetrofitUtil.getRetrofit().create(AttendanceApi::class.java)

    fun getAttendanceList(body: JsonObject, callback: ResultCallback<AttendanceResponse>) {
        network.request(attendanceApi.getAttendanceList(body), this, callback)
    }

    fun addAttendance(body: AttendancePublish, callback: ResultCallback<BaseBean>) {
        network.request(attendanceApi.addAttendance(body), this, callback)
    }

    fun editAttendance(body: JsonObject, callback: ResultCallback<BaseBean>) {
        network.request(attendanceApi.editAttendance(body), this, callback)
    }

    /**
     * The callback comes after the defaulted teacherId, so using the default needs a named
     * callback argument. For example, getCoursetable(7, cb) posts {"teacherid":7,"gid":0}, and gid
     * is always sent as 0.
     */
    fun getCoursetable(teacherId: Int = 0, callback: ResultCallback<CoursetableResponse>) {
        val json = JsonObject()
        json.addProperty("teacherid", teacherId)
        json.addProperty("gid", 0)
        network.request(attendanceApi.getCoursetable(json), this, callback)
    }
}
