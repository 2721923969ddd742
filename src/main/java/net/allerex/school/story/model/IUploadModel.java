/*
 * Declares a query that takes JSON parameters and reports a StoryUploadResponse through a
 * callback, plus the IBaseModel contract, which the implementation fulfils with unSubscribe.
 */
package net.allerex.school.story.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.story.data.response.StoryUploadResponse;

public interface IUploadModel extends IBaseModel {

    //查询上传学生列表
    void getUploadStudent(JsonObject params, ResultCallback<StoryUploadResponse> callback);

}
