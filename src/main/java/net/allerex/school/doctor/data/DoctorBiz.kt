/*
 * Turns the DoctorApi endpoints into callback-style calls: each method builds the Observable for
 * one endpoint and passes it, with this instance and the caller's callback, to Network.request.
 * Every method returns Unit, so results reach the caller only through that callback.
 */
package net.allerex.school.doctor.data

import com.google.gson.JsonObject

import net.allerex.school.compoent_basic.data.network.Network
import net.allerex.school.compoent_basic.data.network.ResultCallback
import net.allerex.school.compoent_basic.data.network.RetrofitUtil
import net.allerex.school.doctor.bean.DiseaseLeaveResponse
import net.allerex.school.doctor.bean.DiseaseTypeResponse
import net.allerex.school.doctor.bean.LeaveListResponse

class DoctorBiz {
    private val network = Network()
    /**
     * The proxy is created once for each DoctorBiz from RetrofitUtil's Retrofit, so its base URL
     * and converters come from there.
     */
    private val doctorApi: DoctorApi = RetrofitUtil.getRetrofit().create(DoctorApi::class.java)


    fun getSickLeave(callback: ResultCallback<LeaveListResponse>): Unit = network.request(doctorApi.getSickLeave(), this, callback)

    /**
     * The body is forwarded unchanged, so the caller must supply every field the endpoint reads.
     */
    fun getDiseaseLeaveInfoList(body:JsonObject,callback: ResultCallback<DiseaseLeaveResponse>): Unit{
        return network.request(doctorApi.getDiseaseLeaveInfoList(body),this,callback)
    }

    fun getDiseaseType(callback: ResultCallback<DiseaseTypeResponse>): Unit{
        return network.request(doctorApi.getDiseaseType(), this, callback)
    }
}
