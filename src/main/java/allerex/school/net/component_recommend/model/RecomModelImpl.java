/*
 * Fulfils IRecomModel by turning each call into a Retrofit Observable from RecommApi and passing
 * it to one Network instance with a string tag and the caller's callback. The API proxy and the
 * Network object are built once in the constructor and shared by every request from this instance.
 * unSubscribe goes to that same Network, so one call there covers the requests started through
 * this model. Callers should keep one instance per screen and call unSubscribe when it goes away.
 */
package allerex.school.net.component_recommend.model;

import java.util.List;

import allerex.school.net.component_recommend.data.CommentResponse;
import allerex.school.net.component_recommend.data.RecomResponse;
import allerex.school.net.component_recommend.data.RecomTypeResponse;
import allerex.school.net.component_recommend.data.RecommApi;
import allerex.school.net.component_recommend.data.RecommCommentResponse;
import allerex.school.net.component_recommend.data.RecommDetailResponse;
import allerex.school.net.component_recommend.data.param.CommentParam;
import allerex.school.net.component_recommend.data.param.MyFavParam;
import allerex.school.net.component_recommend.data.param.RecommCommentParam;
import allerex.school.net.component_recommend.data.param.RecommParam;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;

public class RecomModelImpl implements IRecomModel {
    /**
     * Package-private and shared by all request methods and by unSubscribe, so every request
     * started here is tracked by this one object.
     */
    Network network;
    RecommApi recommApi;
    public RecomModelImpl(){
        network = new Network();
        // Retrofit builds the RecommApi implementation from its annotations. Calling one of its
        // methods only creates an Observable, and the HTTP call happens when that Observable is
        // subscribed.
        recommApi = RetrofitUtil.getRetrofit().create(RecommApi.class);
    }

    @Override
    public void getRecomTypeList(List<Integer> roles, ResultCallback<RecomTypeResponse> callback) {
        // The request is built here and handed off at once. The string tag goes to Network with
        // it, and the result reaches the caller only through the callback.
        network.request(recommApi.getRecomType(roles), "getRecomTypeList", callback);
    }

    @Override
    public void getRecomList(RecommParam param, ResultCallback<RecomResponse> callback) {
        // The RecommParam object goes out as the POST body, and the page of entries comes back as
        // a RecomResponse in the callback.
        network.request(recommApi.getRecomList(param), "getRecommList", callback);
    }

    @Override
    public void getRecomCommentList(RecommCommentParam param, ResultCallback<RecommCommentResponse> callback) {
        network.request(recommApi.getRecommComment(param), "getRecomCommentList", callback);
    }

    @Override
    public void getRecomDetail(int recomId, ResultCallback<RecommDetailResponse> callback) {
        network.request(recommApi.getRecommDetail(recomId), "getRecomDetail", callback);
    }

    @Override
    public void publishComment(CommentParam param, ResultCallback<CommentResponse> callback) {
        // The reply carries the stored comment as a single CommentBean in CommentResponse.data,
        // which a caller can add to its list without reloading.
        network.request(recommApi.publishComment(param), "publishComment", callback);
    }

    @Override
    public void delComment(int commentId, ResultCallback<BaseBean> callback) {
        network.request(recommApi.delComment(commentId), "delComment", callback);
    }

    @Override
    public void getMyFavRecomList(MyFavParam param, ResultCallback<RecomResponse> callback) {
        // Uses the same RecomResponse type as the main list, so the same handling code works for
        // favourites and the home page.
        network.request(recommApi.getMyFav(param), "getMyFavRecomList", callback);
    }

    @Override
    public void addFav(int recommId, ResultCallback<BaseBean> callback) {
        network.request(recommApi.favRecomm(recommId), "addFav", callback);
    }

    @Override
    public void cancelFav(int recommId, ResultCallback<BaseBean> callback) {
        network.request(recommApi.cancelFavRecomm(recommId), "cancelFav", callback);
    }

    @Override
    public void addParise(int recommId, ResultCallback<BaseBean> callback) {
        network.request(recommApi.addParise(recommId), "addParise", callback);
    }

    /**
     * Comes from IBaseModel and only forwards to the shared Network, which handles every request
     * this instance has started.
     */
    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
