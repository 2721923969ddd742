/*
 * Implements IStatisticsModel by creating a StoryApi from RetrofitUtil's Retrofit and routing
 * getStatis calls through a private Network under the label "getStatisList". IStatisticsModel does
 * not extend IBaseModel, so this class has no unSubscribe and never calls Network.unSubscribe.
 */
package net.allerex.school.story.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.story.data.StoryApi;
import net.allerex.school.story.data.response.StoryStatisResponse;

public class StatisticsModelImpl implements IStatisticsModel {

    private String tag = StatisticsModelImpl.class.getSimpleName();
    private Context context;
    private Network network;
    private StoryApi storyApi;

    public StatisticsModelImpl(Context context) {
        this.context = context;
        network = new Network();
        storyApi = RetrofitUtil.getRetrofit().create(StoryApi.class);
    }

    @Override
    public void getStatisList(JsonObject params, ResultCallback<StoryStatisResponse> callback) {
        network.request(storyApi.getStatis(params), "getStatisList", callback);
    }
}
