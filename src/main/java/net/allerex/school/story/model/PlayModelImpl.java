/*
 * Implements the play-screen model by turning each call into a StoryApi request and handing it,
 * with a string label and the caller's callback, to one Network owned by this instance. The
 * constructor builds both the Network and the StoryApi proxy from RetrofitUtil's Retrofit, and
 * every request method uses them. unSubscribe forwards to that Network, but it is not declared by
 * IPlayModel, so callers that hold only the interface type cannot reach it.
 */
package net.allerex.school.story.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.story.data.StoryApi;
import net.allerex.school.story.data.response.CommentTemptResponse;
import net.allerex.school.story.data.response.PublishCommentResponse;
import net.allerex.school.story.data.response.StoryCommentResponse;

public class PlayModelImpl implements IPlayModel {

    private String tag = PlayModelImpl.class.getSimpleName();
    private Context context;
    StoryApi storyApi;
    /**
     * One Network serves every request made through this instance, and unSubscribe is delegated to
     * it.
     */
    Network network;

    public PlayModelImpl(Context context) {
        this.context = context;
        network = new Network();
        // Retrofit.create builds the StoryApi proxy whose methods produce the calls passed to
        // network.request below.
        storyApi = RetrofitUtil.getRetrofit().create(StoryApi.class);
    }

    @Override
    public void getStoryComments(JsonObject params, ResultCallback<StoryCommentResponse> callback) {
        // The second argument is a string label handed to Network along with the call; the other
        // methods pass their own method names.
        network.request(storyApi.getCommentList(params), "getStoryComments", callback);
    }

    @Override
    public void getCommentTemp(JsonObject params, ResultCallback<CommentTemptResponse> callback) {
        network.request(storyApi.getTemp(params), "getCommentTemp", callback);
    }


    @Override
    public void parise(int id, ResultCallback<BaseBean> callback) {
        network.request(storyApi.pariseCount(id), "parise", callback);
    }

    @Override
    public void comment(JsonObject params, ResultCallback<PublishCommentResponse> callback) {
        network.request(storyApi.publishComment(params), "comment", callback);
    }

    @Override
    public void favStory(JsonObject params, ResultCallback<BaseBean> callback) {
        network.request(storyApi.addFav(params), "favStory", callback);
    }

    @Override
    public void delFavStory(int storyId, ResultCallback<BaseBean> callback) {
        network.request(storyApi.delFav(storyId), "delFavStory", callback);
    }

    @Override
    public void setPlayNum(int storyId, ResultCallback<BaseBean> callback) {
        network.request(storyApi.playCount(storyId), "setPlayNum", callback);
    }

    @Override
    public void delStoryComment(int commentId, ResultCallback<BaseBean> callback) {
        // The id is forwarded unchanged to deleteComment as the comment to remove.
        network.request(storyApi.deleteComment(commentId), "delStoryComment", callback);
    }

    @Override
    public void getStoryDetail(int id) {
        network.request(storyApi.getStoryDetailList(id), "delStoryComment", null);
    }


    /**
     * Public but outside IPlayModel; a caller needs a PlayModelImpl reference to reach
     * Network.unSubscribe.
     */
    public void unSubscribe() {
        network.unSubscribe();
    }
}
