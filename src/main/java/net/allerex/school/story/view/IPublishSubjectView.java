/*
 * Supplies the subject publish request as JSON and is told through publishSuccess when it
 * succeeds.
 */
package net.allerex.school.story.view;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseView;

/** The subject publish form. */
public interface IPublishSubjectView extends BaseView {
    JsonObject getParam();

    void publishSuccess();
}
