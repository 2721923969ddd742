/*
 * Response for the paged topic list; data wraps a page whose records hold StorySubjectBean items,
 * the same item type the unpaged options lookup returns.
 */
package net.allerex.school.story.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;
import net.allerex.school.story.data.entity.StorySubjectBean;

public class StorySubjectResponse extends BaseBean{
    private  SubjectPageBean data;

    public SubjectPageBean getData() {
        return data;
    }

    public void setData(SubjectPageBean data) {
        this.data = data;
    }

    /**
     * Inner and non-static, so each page instance is tied to an enclosing StorySubjectResponse;
     * records has package access.
     */
    public class SubjectPageBean extends BasePageBean{
    List<StorySubjectBean> records;

        public List<StorySubjectBean> getRecords() {
            return records;
        }

        public void setRecords(List<StorySubjectBean> records) {
            this.records = records;
        }
    }

}
