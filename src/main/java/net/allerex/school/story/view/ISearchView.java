/*
 * Supplies the search request as JSON through getSearchParam and receives the resulting page of
 * stories to display.
 */
package net.allerex.school.story.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.story.data.response.StoryResponse;

/** Story search by keyword. */
public interface ISearchView extends BaseView {
    void showStoryList(StoryResponse.StoryPageBean data);

    JsonObject getSearchParam();
}
