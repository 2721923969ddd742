/*
 * Contract the presenter drives: the view supplies request parameters and receives catalogs or an
 * article page back.
 */
package net.allerex.school.module.home;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;

public interface IHomeView extends BaseView {
    HomeGetCatalogParam getParam();
    JsonObject getArticelParam();
    void showCatalog(List<HomeCatalogResponse.CatalogBean> catalogs);
    void showArticleList(HomeArticleResponse.ArticlePageBean articlePageBean);
}
