/*
 * Implements the story-list model: each method builds a StoryApi call and hands it, with a label
 * and the callback, to one Network created in the constructor alongside a StoryApi proxy from
 * RetrofitUtil's Retrofit. unSubscribe delegates to that same Network.
 */
package net.allerex.school.story.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.story.data.StoryApi;
import net.allerex.school.story.data.response.StoryResponse;

public class StoryModelImpl implements IStoryListModel {

    private Context context;
    /**
     * Package-private, unlike the other fields, so other code in this package can reach this
     * Network directly.
     */
    Network network;
    private StoryApi storyApi;

    public StoryModelImpl(Context context) {
        this.context = context;
        network = new Network();
        storyApi = RetrofitUtil.getRetrofit().create(StoryApi.class);
    }

    @Override
    public void getStoryList(JsonObject params, ResultCallback<StoryResponse> callback) {

        network.request(storyApi.getStoryList(params), "getStoryList", callback);
    }

    @Override
    public void searchStoryList(JsonObject params, ResultCallback<StoryResponse> callback) {

        // Search reuses the getStoryList endpoint and differs from getStoryList only in its label,
        // so what gets searched depends on the keys the caller puts into params.
        network.request(storyApi.getStoryList(params), "searchStoryList", callback);
    }

    @Override
    public void favStoryList(JsonObject params, ResultCallback<StoryResponse> callback) {
        network.request(storyApi.getFavList(params), "favStoryList", callback);
    }

    @Override
    public void delStory(int storyId, ResultCallback<BaseBean> callback) {
        network.request(storyApi.deleteStory(storyId), "delStory", callback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
