/*
 * Response for the class statistics query: data is a BasePageBean subclass whose records hold
 * StoryStatisBean rows.
 */
package net.allerex.school.story.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;
import net.allerex.school.story.data.entity.StoryStatisBean;

public class StoryStatisResponse extends BaseBean {
    private StoryStaticPage data;

    public StoryStaticPage getData() {
        return data;
    }

    public void setData(StoryStaticPage data) {
        this.data = data;
    }

    /**
     * Static nested, and records is private, so access goes only through getRecords and
     * setRecords.
     */
    public static class StoryStaticPage extends  BasePageBean{
        private List<StoryStatisBean> records;

        public List<StoryStatisBean> getRecords() {
            return records;
        }

        public void setRecords(List<StoryStatisBean> records) {
            this.records = records;
        }
    }


}
