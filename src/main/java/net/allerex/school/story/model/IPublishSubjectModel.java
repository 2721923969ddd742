/*
 * Declares one operation that sends subject parameters as JSON and reports a BaseBean result, plus
 * the IBaseModel contract, which the implementation meets with unSubscribe.
 */
package net.allerex.school.story.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;

public interface IPublishSubjectModel extends IBaseModel {

    //发布专题(修改)
    void publishSubject(JsonObject params, ResultCallback<BaseBean> callback);
}
