/*
 * Wraps one page of articles: the base response fields, plus a data page whose records are the
 * articles. The presenter passes data on only when the code is success.
 */
package net.allerex.school.module.home;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;

public class HomeArticleResponse extends BaseBean {

    public ArticlePageBean data;

    public class ArticlePageBean extends BasePageBean {
        private List<HomeArticleEntity> records;

        public List<HomeArticleEntity> getRecords() {
            return records;
        }

        public void setRecords(List<HomeArticleEntity> records) {
            this.records = records;
        }
    }
}
