/*
 * Response wrapper whose data object carries a list of score records together with a long send
 * date and three further string fields.
 */
package net.allerex.school.score.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class ScoreStudentResponse extends BaseBean {
    public ScoreStudentBean data;

    public static class ScoreStudentBean{
        public String countEvaluation;
        public String headmasterpic;
        public List<ScoreItemInfo> scoreList;
        public long sendDate;
        public String totalRemark;
    }
}
