package net.allerex.school.story.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.story.data.response.CommentTemptResponse;
import net.allerex.school.story.data.response.PublishCommentResponse;
import net.allerex.school.story.data.response.StoryCommentResponse;

/**
 * @description: 视频详情界面model定制
 */
public interface IPlayModel {

    //获取评论列表
    void getStoryComments(JsonObject params, ResultCallback<StoryCommentResponse> callback);

    //获取评论模板
    void getCommentTemp(JsonObject params, ResultCallback<CommentTemptResponse> callback);

    //点赞
    void parise(int id, ResultCallback<BaseBean> callback);

    //评论
    void comment(JsonObject params, ResultCallback<PublishCommentResponse> callback);

    //收藏
    void favStory(JsonObject params, ResultCallback<BaseBean> callback);

    //取消收藏
    void delFavStory(int storyId, ResultCallback<BaseBean> callback);

    //增加播放次数
    void setPlayNum(int storyId, ResultCallback<BaseBean> callback);

    //删除评论
    void delStoryComment(int id, ResultCallback<BaseBean> callback);

    //获取故事详情
    void getStoryDetail(int id);
}
