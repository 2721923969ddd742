/*
 * Declares the two POST endpoints. Each sends its argument as the JSON body and returns an
 * Observable of the parsed response.
 */
package net.allerex.school.module.home;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HomeApi {

    @POST("school/app/article/list")
    Observable<HomeArticleResponse> getArticleList(@Body JsonObject object);

    @POST("school/app/catalog/appList")
    Observable<HomeCatalogResponse> getCatalogArticle(@Body HomeGetCatalogParam param);

}
