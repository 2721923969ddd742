/*
 * Declares a statistics query that takes JSON parameters and delivers a StoryStatisResponse to a
 * callback; unlike its siblings, it does not extend IBaseModel.
 */
package net.allerex.school.story.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.story.data.response.StoryStatisResponse;

public interface IStatisticsModel {

    //查询统计信息
    void getStatisList(JsonObject params, ResultCallback<StoryStatisResponse> callback);

}
