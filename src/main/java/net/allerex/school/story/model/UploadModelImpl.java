/*
 * Implements IUploadModel by wrapping StoryApi.getUploadList in a request sent through a private
 * Network under the label "getUploadStudent". The constructor builds that Network and the
 * Retrofit-created StoryApi, and unSubscribe delegates to the Network.
 */
package net.allerex.school.story.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.story.data.StoryApi;
import net.allerex.school.story.data.response.StoryUploadResponse;

public class UploadModelImpl implements IUploadModel {

    private String tag = UploadModelImpl.class.getSimpleName();
    private Context context;
    private Network network;
    private StoryApi storyApi;

    /**
     * Each instance creates its own Network and StoryApi proxy, so unSubscribe here reaches only
     * this instance's Network.
     */
    public UploadModelImpl(Context context) {
        this.context = context;
        network = new Network();
        storyApi = RetrofitUtil.getRetrofit().create(StoryApi.class);
    }

    @Override
    public void getUploadStudent(JsonObject params, ResultCallback<StoryUploadResponse> callback) {
        network.request(storyApi.getUploadList(params), "getUploadStudent", callback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
