/*
 * Reply to the scoring-rules request, where data is a page object and its records list holds the
 * rules that the presenter passes to the view.
 */
package net.allerex.school.morality.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;
import net.allerex.school.morality.data.entity.ScoreRulesEntity;

public class ScoreRulesResponse extends BaseBean {

    private ScoreRulePageBean data;

    public ScoreRulePageBean getData() {
        return data;
    }

    public void setData(ScoreRulePageBean data) {
        this.data = data;
    }

    /**
     * Adds the records list to the paging fields inherited from BasePageBean.
     */
    public class ScoreRulePageBean extends BasePageBean {
        private List<ScoreRulesEntity> records;

        public List<ScoreRulesEntity> getRecords() {
            return records;
        }

        public void setRecords(List<ScoreRulesEntity> records) {
            this.records = records;
        }
    }
}
