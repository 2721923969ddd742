/*
 * Response for the paged comment list: data wraps a BasePageBean subclass whose records hold the
 * StoryComment entries of one page.
 */
package net.allerex.school.story.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;
import net.allerex.school.story.data.entity.StoryComment;

public class StoryCommentResponse extends BaseBean {
    public CommentPageBean data;

    public CommentPageBean getData() {
        return data;
    }

    public void setData(CommentPageBean data) {
        this.data = data;
    }

    /**
     * Static nested, so instances need no enclosing StoryCommentResponse.
     */
    public static class CommentPageBean extends BasePageBean{
        public List<StoryComment> records;

        public List<StoryComment> getRecords() {
            return records;
        }

        public void setRecords(List<StoryComment> records) {
            this.records = records;
        }
    }

}
