/*
 * Declares the recommendation HTTP endpoints as a Retrofit interface, each returning an RxJava
 * Observable of a BaseBean-based response. Paged and comment-publishing requests send a parameter
 * object as the request body. Single-item actions pass an id as a query parameter or as a path
 * segment, and deletions use HTTP DELETE with the id in the path. The paths are relative, so the
 * base URL comes from the Retrofit instance that creates the proxy.
 */
package allerex.school.net.component_recommend.data;

import io.reactivex.Observable;

import java.util.List;

import allerex.school.net.component_recommend.data.param.CommentParam;
import allerex.school.net.component_recommend.data.param.MyFavParam;
import allerex.school.net.component_recommend.data.param.RecommCommentParam;
import allerex.school.net.component_recommend.data.param.RecommParam;

import net.allerex.school.compoent_basic.bean.BaseBean;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RecommApi {

    //获取分类
    @GET("common/app/recommend/home")
    Observable<RecomTypeResponse> getRecomType(@Query("roleId") List<Integer> roles);

    //获取推荐首页列表
    @POST("common/app/recommend/page")
    Observable<RecomResponse> getRecomList(@Body RecommParam param);

    //获取推荐评论列表
    @POST("common/app/recommend/comment/page")
    Observable<RecommCommentResponse> getRecommComment(@Body RecommCommentParam param);

    //获取推荐详情
    @POST("common/app/recommend/detail")
    Observable<RecommDetailResponse> getRecommDetail(@Query("id") int recommId);

    //发布评论
    @POST("common/app/recommend/comment/add")
    Observable<CommentResponse> publishComment(@Body CommentParam param);

    //删除评论
    @DELETE("common/app/recommend/comment/delete/{id}")
    Observable<BaseBean> delComment(@Path("id") int commentId);

    //获取我收藏的推荐
    @POST("common/app/recommend/page/my")
    Observable<RecomResponse> getMyFav(@Body MyFavParam param);

    //添加至我收藏
    @POST("common/app/recommend/collection/add")
    Observable<BaseBean> favRecomm(@Query("id") int recommId);

    //取消收藏
    @DELETE("common/app/recommend/collection/delete/{id}")
    Observable<BaseBean> cancelFavRecomm(@Path("id") int recommId);

    /**
     * Adds a like to the recommendation whose id is sent as the query parameter; the reply is a
     * bare BaseBean.
     */
    @POST("common/app/recommend/praise/add")
    Observable<BaseBean> addParise(@Query("id") int recommId);
}
