/*
 * Exposes class morning-check scores through one LiveData. Because the ViewModel is its own
 * ResultCallback, both class queries write into the same LiveData, and whichever reply arrives
 * last wins.
 */
package net.allerex.school.morning.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.google.gson.JsonObject

import net.allerex.school.compoent_basic.data.network.ResultCallback
import net.allerex.school.morning.bean.ClassRoutineCountResponse
import net.allerex.school.morning.data.MorningBiz

class MorningViewModel : ViewModel(), ResultCallback<ClassRoutineCountResponse> {


    private val mLiveData = MutableLiveData<ClassRoutineCountResponse>()
    private val biz = MorningBiz()

    override fun onSuccess(result: ClassRoutineCountResponse) {
        // Assigning value calls setValue, which must run on the main thread, so this relies on
        // Network delivering results there.
        mLiveData.value = result
    }

    /**
     * Observers see null on failure, and the error message is not passed on.
     */
    override fun onError(errorInfo: String) {
        mLiveData.value = null
    }

    fun getLiveDate(): MutableLiveData<ClassRoutineCountResponse> {
        return mLiveData
    }

    fun getClassRoutineCount(parameter: JsonObject) {
    biz.getRoutineClassCount(parameter,this)
    }

    fun getMyClassRoutineCount(parameter: JsonObject) {
        biz.getMyClassRoutineCount(parameter,this)
    }

}
