/*
 * Response for the topic options lookup by class ids; unlike the paged responses, data is the
 * StorySubjectBean list itself, with no page wrapper.
 */
package net.allerex.school.story.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.story.data.entity.StorySubjectBean;

public class StorySelSubjectResponse extends BaseBean {
    private List<StorySubjectBean> data;

    public List<StorySubjectBean> getData() {
        return data;
    }

    public void setData(List<StorySubjectBean> data) {
        this.data = data;
    }
}
