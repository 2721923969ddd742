/*
 * Publish screen contract: the view supplies a JsonObject publish payload and a GetCatalogParam,
 * and receives SchoolCatalogResponse.CatalogBean catalogs plus a success callback.
 */
package net.allerex.school.component_user.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.component_user.data.param.GetCatalogParam;
import net.allerex.school.component_user.data.response.SchoolCatalogResponse;

public interface IPublishView extends BaseView {
    JsonObject getPublishParam();
    GetCatalogParam getCatelogParam();
    void showCatalog(List<SchoolCatalogResponse.CatalogBean> catalogs);
    void showSuccess();
}
