/*
 * Turns the two API calls into requests run by Network. Each request is tagged with a name and
 * reports through the callback it is given. Each model creates its own service object from the
 * Retrofit instance returned by RetrofitUtil.
 */
package net.allerex.school.module.home;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;

public class HomeModel {

    private Network network;
    private HomeApi homeApi;
    private Context context;

    public HomeModel(Context context) {
        this.context = context;
        network=new Network();
        homeApi = RetrofitUtil.getRetrofit().create(HomeApi.class);
    }

    public void getCatalog(HomeGetCatalogParam param, ResultCallback<HomeCatalogResponse> resultCallback){
        // The param object becomes the JSON body of the catalog request.
        network.request(homeApi.getCatalogArticle(param), "getCatalog", resultCallback);
    }

    public void getArtcleList(JsonObject param, ResultCallback<HomeArticleResponse> resultCallback){
        network.request(homeApi.getArticleList(param), "getArtcleList", resultCallback);
    }

    public void unSubscribe() {
    }
}
