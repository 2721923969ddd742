/*
 * Turns the Retrofit Observables of MorningApi into callback-style calls. Each method builds the
 * Observable for one endpoint and passes it, with this instance and the caller's ResultCallback,
 * to Network.request, so callers never subscribe themselves. Request bodies are passed through
 * unchanged.
 */
package net.allerex.school.morning.data

import com.google.gson.JsonObject

import net.allerex.school.compoent_basic.bean.BaseBean
import net.allerex.school.compoent_basic.data.network.Network
import net.allerex.school.compoent_basic.data.network.ResultCallback
import net.allerex.school.compoent_basic.data.network.RetrofitUtil
import net.allerex.school.morning.bean.ClassRoutineCountResponse
import net.allerex.school.morning.bean.ClassRoutineResponse
import net.allerex.school.morning.bean.GradeRoutineCountResponse
import net.allerex.school.morning.bean.MorningParameter
import net.allerex.school.morning.bean.MorningPublishParameter

class MorningBiz {
    private val network = Network()
    /**
     * The service proxy is built once for each MorningBiz when it is constructed, so RetrofitUtil
     * must be able to supply a Retrofit instance at that point.
     */
    private val morningApi = RetrofitUtil.getRetrofit().create(MorningApi::class.java)

    fun getRoutineGradeCount(body: JsonObject, callback: ResultCallback<GradeRoutineCountResponse>) {
        network.request(morningApi.getRoutineGradeCount(body), this, callback)
    }

    /**
     * Shares its response type with getMyClassRoutineCount, which lets one ResultCallback serve
     * both.
     */
    fun getRoutineClassCount(body: JsonObject, callback: ResultCallback<ClassRoutineCountResponse>) {
        network.request(morningApi.getRoutineClassCount(body), this, callback)
    }

    fun getMyClassRoutineCount(body: JsonObject, callback: ResultCallback<ClassRoutineCountResponse>) {
        network.request(morningApi.getMyClassRoutineCount(body), this, callback)
    }

    fun getRoutineCards(parameter: MorningParameter, callback: ResultCallback<ClassRoutineResponse>) {
        network.request(morningApi.getRoutineCards(parameter), this, callback)
    }

    fun addRoutineCards(body: MorningPublishParameter, callback: ResultCallback<BaseBean>) {
        network.request(morningApi.addRoutineCards(body), this, callback)
    }


}
