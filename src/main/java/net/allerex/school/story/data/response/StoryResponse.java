/*
 * Response shared by the latest-story and favourites list queries; data is a page whose records
 * list holds StoryBean items.
 */
package net.allerex.school.story.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;
import net.allerex.school.story.data.entity.StoryBean;

public class StoryResponse extends BaseBean {

    private StoryPageBean data;

    public StoryPageBean getData() {
        return data;
    }

    public void setData(StoryPageBean data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so each instance holds a reference to an enclosing StoryResponse
     * and code can construct it only through one.
     */
    public class StoryPageBean extends BasePageBean {
        public List<StoryBean> records;

        public List<StoryBean> getRecords() {
            return records;
        }

        public void setRecords(List<StoryBean> records) {
            this.records = records;
        }
    }



}
