/*
 * Adds to BaseBean only the single story of a detail response. data stays null until set, so
 * readers check it before use.
 */
package net.allerex.school.story.data.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.story.data.entity.StoryBean;

/**
 * Response of getStoryDetailList: one story in data.
 */
public class StoryDetailRespose extends BaseBean {
    private StoryBean data;

    public StoryBean getData() {
        return data;
    }

    public void setData(StoryBean data) {
        this.data = data;
    }
}
