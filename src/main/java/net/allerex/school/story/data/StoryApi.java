/*
 * Declares the story module's HTTP endpoints for Retrofit: paged lists of stories, favourites,
 * upload records, comments, comment templates and class statistics, topic lists, story detail, and
 * actions that like, count plays, publish, delete or add to favourites. Each method returns an
 * RxJava Observable, and with Retrofit's RxJava adapter the request is sent when it is subscribed
 * to, not when the method is called. The POST list queries take a Gson JsonObject body whose keys
 * this interface does not fix, so callers must build them to match the server; the two topic lists
 * use query parameters instead.
 */
package net.allerex.school.story.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.story.data.response.CommentTemptResponse;
import net.allerex.school.story.data.response.PublishCommentResponse;
import net.allerex.school.story.data.response.StoryCommentResponse;
import net.allerex.school.story.data.response.StoryDetailRespose;
import net.allerex.school.story.data.response.StoryResponse;
import net.allerex.school.story.data.response.StorySelSubjectResponse;
import net.allerex.school.story.data.response.StoryStatisResponse;
import net.allerex.school.story.data.response.StorySubjectResponse;
import net.allerex.school.story.data.response.StoryUploadResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths are relative, so they resolve against the Retrofit instance's base URL; an int fills the
 * {id} or {storyId} segment, and the classIds list becomes one repeated query parameter per
 * element, so an empty list sends none.
 */
public interface StoryApi {

    //故事最新数据列表
    @POST("story/app/story/list/page")
    Observable<StoryResponse>getStoryList(@Body() JsonObject param);

    //收藏列表
    @POST("story/app/collection/list/page/param")
    Observable<StoryResponse>getFavList(@Body() JsonObject param);

    //话题列表---筛选用
    @GET("story/app/theme/list/options")
    Observable<StorySelSubjectResponse>getClassSubjectList(@Query("classIds")List<Integer>classIds);

    //话题列表
    @GET("story/app/theme/list/page")
    Observable<StorySubjectResponse>getStorySubjectList(@Query("current")int current,@Query("size")int size,@Query("orderByField")String orderByField);

    //故事详情
    @GET("story/app/story/get/{id}")
    Observable<StoryDetailRespose>getStoryDetailList(@Path("id")int id);

    //评论列表
    @POST("story/app/discuss/list/page/param")
    Observable<StoryCommentResponse>getCommentList(@Body() JsonObject param);

    //上传记录列表
    @POST("story/app/story/list/page/upload")
    Observable<StoryUploadResponse>getUploadList(@Body() JsonObject param);

    //统计列表
    @POST("story/app/story/count/class")
    Observable<StoryStatisResponse>getStatis(@Body() JsonObject param);

    //评论模板
    @POST("story/app/discusstemplate/list/page/param")
    Observable<CommentTemptResponse>getTemp(@Body() JsonObject param);

    //发布评论
    @POST("story/app/discuss/add")
    Observable<PublishCommentResponse>publishComment(@Body() JsonObject param);

    //删除评论
    @DELETE("story/app/discuss/delete/{id}")
    Observable<BaseBean>deleteComment(@Path("id") int id);

    //故事点赞
    @PUT("story/app/story/edit/praisecount/{id}")
    Observable<BaseBean>pariseCount(@Path("id") int id);

    //播放计数
    @PUT("story/app/story/edit/playcount/{id}")
    Observable<BaseBean>playCount(@Path("id") int id);

    //发布话题
    @POST("story/app/theme/add")
    Observable<BaseBean>publishSubject(@Body() JsonObject param);

    //删除故事
    @DELETE("story/app/story/delete/{id}")
    Observable<BaseBean>deleteStory(@Path("id") int id);

    //添加至收藏
    @POST("story/app/collection/add")
    Observable<BaseBean>addFav(@Body() JsonObject param);

    //取消收藏
    @DELETE("story/app/collection/delete/{storyId}")
    Observable<BaseBean>delFav(@Path("storyId") int story);

    //上传故事
    @POST("story/app/story/add")
    Observable<BaseBean>publishStory(@Body() JsonObject param);

}
