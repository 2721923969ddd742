/*
 * Retrofit POST endpoints for campus articles: listing and publishing take free-form Gson
 * JsonObject bodies, the catalog query takes a typed GetCatalogParam, and each returns an RxJava
 * Observable.
 */
package net.allerex.school.component_user.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_user.data.param.GetCatalogParam;
import net.allerex.school.component_user.data.response.SchoolArticleResponse;
import net.allerex.school.component_user.data.response.SchoolCatalogResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 校园文章接口
 */
public interface SchoolArticleApi {
    /**
     * 获取校园文章列表
     * @param param
     * @return
     */
    @POST("school/app/article/list")
    Observable<SchoolArticleResponse> getArticleList(@Body JsonObject param);

    /**
     * 校园文章发表
     * @param article
     * @return
     */
    @POST("school/app/article/add")
    Observable<BaseBean> publishArticle(@Body JsonObject article);

    /**
     * The GetCatalogParam body is serialized by the converter the Retrofit instance uses, unlike
     * the two JsonObject calls above.
     */
    @POST("school/app/catalog/appList")
    Observable<SchoolCatalogResponse> getCatalogArticle(@Body GetCatalogParam param);

}
