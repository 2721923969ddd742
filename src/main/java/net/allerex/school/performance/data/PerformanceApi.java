/*
 * Declares the performance module's server endpoints for Retrofit; each is a POST whose parsed
 * response is emitted by an RxJava Observable.
 */
package net.allerex.school.performance.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.performance.bean.PerformanceDetailsResponse;
import net.allerex.school.performance.bean.PerformancePublish;
import net.allerex.school.performance.bean.PerformanceResponse;
import net.allerex.school.performance.bean.PrefoTypeResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Three of the five calls send a JsonObject built by the caller, so its keys are not checked here;
 * addPerformance sends a typed PerformancePublish and getPerformanceStatus sends no body. The
 * paths are relative and resolve against the base URL of the Retrofit instance that creates this
 * interface.
 */
public interface PerformanceApi {
    /**
     * 分页获取学生表现列表
     *
     * @return {@link PerformanceResponse}
     */
    @POST("person/app/performance/list/page")
    Observable<PerformanceResponse> getPerformances(@Body  JsonObject jsonObject);

    /**
     * 获取学生表现详情
     *
     * @return {@link PerformanceDetailsResponse}
     */
    @POST("person/app/performance/get")
    Observable<PerformanceDetailsResponse> getPerformance(@Body  JsonObject jsonObject);
    /**
     * 发布学生表现
     *
     * @return {@link BaseBean}
     */
    @POST("person/app/performance/add")
    Observable<BaseBean> addPerformance(@Body PerformancePublish performance);

    /**
     * 编辑学生表现
     *
     * @return {@link BaseBean}
     */
    @POST("person/app/performance/edit")
    Observable<BaseBean> editPerformance(@Body  JsonObject jsonObject);
    /**
     * 获取表现类型
     *
     * @return net.allerex.school.performance.bean.PrefoTypeResponse
     */
    @POST("person/app/performance/listStatus")
    Observable<PrefoTypeResponse> getPerformanceStatus();

}
