/*
 * Declares how a story is published: its JSON parameters are sent to the server, and the plain
 * BaseBean result comes back through a callback.
 */
package net.allerex.school.story.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;

public interface IPublishModel extends IBaseModel {

    //发布故事
    public void publish(JsonObject params, ResultCallback<BaseBean> callback);

}
