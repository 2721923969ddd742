/*
 * Implements the school notice operations by wrapping SchoolArticleApi Retrofit calls and passing
 * each to one Network instance under a fixed label: fetching catalog articles for a
 * GetCatalogParam and publishing an article from a JSON object. unSubscribe forwards to that same
 * Network instance.
 */
package net.allerex.school.component_user.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.component_user.data.SchoolArticleApi;
import net.allerex.school.component_user.data.param.GetCatalogParam;
import net.allerex.school.component_user.data.response.SchoolCatalogResponse;

/**
 * desc : 学校通知
 */
public class PublishModelImpl implements IPublishModel {

    /**
     * Package-private, unlike the Retrofit service below; shared by both requests and by
     * unSubscribe.
     */
    Network network = new Network();
    private SchoolArticleApi articleApi = RetrofitUtil.getRetrofit().create(SchoolArticleApi.class);

    @Override
    public void getCatalogList(GetCatalogParam getCatalogParam, ResultCallback<SchoolCatalogResponse> callback) {
        network.request(articleApi.getCatalogArticle(getCatalogParam), "getCatalogList", callback);

    }

    @Override
    public void publishCatalog(JsonObject jsonObject, ResultCallback<BaseBean> callback) {
        network.request(articleApi.publishArticle(jsonObject), "publishCatalog", callback);
    }


    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
