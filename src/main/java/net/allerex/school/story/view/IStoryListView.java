package net.allerex.school.story.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.story.data.response.StoryResponse;
import net.allerex.school.story.data.response.StorySubjectResponse;

/** A story list screen: stories, recommended stories, subjects and deleting one's own story. */
public interface IStoryListView extends BaseView {
    void showStoryList(StoryResponse.StoryPageBean data);

    void showRecommendList(StoryResponse.StoryPageBean data);

    void showSubjectList(StorySubjectResponse.SubjectPageBean data);

    void delSuccess();

    JsonObject getStoryParam();

    JsonObject getRecommendParam();

    int getStoryId();
}
