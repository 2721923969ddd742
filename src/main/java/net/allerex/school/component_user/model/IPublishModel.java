/*
 * Declares the data operations for publishing school notices: fetching a catalog list from a
 * parameter object and publishing a notice given as a JSON object, each answering through a
 * ResultCallback.
 */
package net.allerex.school.component_user.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.component_user.data.param.GetCatalogParam;
import net.allerex.school.component_user.data.response.SchoolCatalogResponse;

/**
 * desc   : 通知发布
 */
public interface IPublishModel extends IBaseModel {
    void getCatalogList(GetCatalogParam getCatalogParam, ResultCallback<SchoolCatalogResponse> callback);

    void publishCatalog(JsonObject jsonObject, ResultCallback<BaseBean> callback);
}
