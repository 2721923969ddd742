/*
 * Supplies the story publish request as JSON and is told through publishSuccess when it succeeds.
 */
package net.allerex.school.story.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;

/** The story publish form. */
public interface IStoryPublishView extends BaseView {
    JsonObject getPublishParam();

    void publishSuccess();
}
