/*
 * Implements IPublishModel by wrapping StoryApi.publishStory in a request that goes to this
 * instance's own Network under the label "publish". The constructor builds both the Network and
 * the Retrofit-created StoryApi, and unSubscribe just delegates to that Network.
 */
package net.allerex.school.story.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.story.data.StoryApi;

public class PublishStoryModelImpl implements IPublishModel {

    private Context context;
    private Network network;
    private StoryApi storyApi;

    public PublishStoryModelImpl(Context context) {
        this.context = context;
        network = new Network();
        storyApi = RetrofitUtil.getRetrofit().create(StoryApi.class);
    }

    @Override
    public void publish(JsonObject params, ResultCallback<BaseBean> callback) {
        network.request(storyApi.publishStory(params), "publish", callback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
