package net.allerex.school.story.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.story.data.response.StoryUploadResponse;

/** The students who uploaded (or not) to a subject. */
public interface IOpusView extends BaseView {
    void showStoryList(StoryUploadResponse.StoryUploadPageBean data);

    JsonObject getParam();
}
