/*
 * Response for the comment template query: data is a page object extending BasePageBean whose
 * records list holds the TemptBean templates.
 */
package net.allerex.school.story.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;
import net.allerex.school.story.data.entity.TemptBean;

public class CommentTemptResponse extends BaseBean {
   public CommentTempPageBean data;

    public CommentTempPageBean getData() {
        return data;
    }

    public void setData(CommentTempPageBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing CommentTemptResponse.
     */
    public static class CommentTempPageBean extends BasePageBean {
       public List<TemptBean> records;

        public List<TemptBean> getRecords() {
            return records;
        }

        public void setRecords(List<TemptBean> records) {
            this.records = records;
        }
    }


}
