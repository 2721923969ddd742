/*
 * Supplies the statistics query as JSON through getParam and receives one StoryStaticPage of
 * per-student figures to show.
 */
package net.allerex.school.story.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.story.data.response.StoryStatisResponse;

/** Per-student story statistics of a class. */
public interface IStoryStatisticsView extends BaseView {
    void showStatis(StoryStatisResponse.StoryStaticPage data);

    JsonObject getParam();
}
