/*
 * Supplies the story query of one subject as JSON and receives the page of its stories to display.
 */
package net.allerex.school.story.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.story.data.response.StoryResponse;

/** One subject and its stories. */
public interface ISubjectDetailView extends BaseView {
    void showStoryInfo(StoryResponse.StoryPageBean data);

    JsonObject getStoryParam();
}
