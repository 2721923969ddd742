/*
 * Declares the story-list operations: three queries that take JSON parameters and report a
 * StoryResponse, and one deletion keyed by a story id that reports a plain BaseBean. No method
 * returns a value; every result arrives through the ResultCallback passed in.
 */
package net.allerex.school.story.model;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.IBaseModel;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.story.data.response.StoryResponse;

public interface IStoryListModel extends IBaseModel {

    //查询故事列表
    void getStoryList(JsonObject params, ResultCallback<StoryResponse> callback);

    //搜索故事列表
    void searchStoryList(JsonObject params, ResultCallback<StoryResponse> callback);

    //查询收藏故事列表
    void favStoryList(JsonObject params, ResultCallback<StoryResponse> callback);

    //删除作品
    void delStory(int storyId, ResultCallback<BaseBean> callback);
}
