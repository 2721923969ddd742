/*
 * Response for publishing a comment, carrying a single StoryComment as data alongside the BaseBean
 * fields.
 */
package net.allerex.school.story.data.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.story.data.entity.StoryComment;

public class PublishCommentResponse extends BaseBean {
    private StoryComment data;

    public StoryComment getData() {
        return data;
    }

    public void setData(StoryComment data) {
        this.data = data;
    }
}
