/*
 * Implements IPublishSubjectModel by sending the JSON parameters through StoryApi.publishSubject
 * on its own Network under the label "publishSubject", and by delegating unSubscribe to that same
 * Network.
 */
package net.allerex.school.story.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.story.data.StoryApi;

public class PublishSubjectImpl implements IPublishSubjectModel {

    Network network;
    StoryApi storyApi ;

    /**
     * Unlike the sibling models, takes no Context; it only builds the Network and the StoryApi
     * proxy from RetrofitUtil's Retrofit.
     */
    public PublishSubjectImpl () {
        this.network = new Network();
        storyApi = RetrofitUtil.getRetrofit().create(StoryApi.class);

    }

    @Override
    public void publishSubject(JsonObject params, ResultCallback<BaseBean> callback) {
        network.request(storyApi.publishSubject(params), "publishSubject", callback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
