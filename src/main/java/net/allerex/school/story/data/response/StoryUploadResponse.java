/*
 * Response for the upload-record list query: data is a page object whose records hold
 * StoryUploadBean items.
 */
package net.allerex.school.story.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;
import net.allerex.school.story.data.entity.StoryUploadBean;

public class StoryUploadResponse extends BaseBean {
  public StoryUploadPageBean data;

    public StoryUploadPageBean getData() {
        return data;
    }

    public void setData(StoryUploadPageBean data) {
        this.data = data;
    }

    /**
     * Static nested; records has package access, so code outside this package reads it through
     * getRecords.
     */
    public static class StoryUploadPageBean extends BasePageBean{
      List<StoryUploadBean> records;

        public List<StoryUploadBean> getRecords() {
            return records;
        }

        public void setRecords(List<StoryUploadBean> records) {
            this.records = records;
        }
    }
}
