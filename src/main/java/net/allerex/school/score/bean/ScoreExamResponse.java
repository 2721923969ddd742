/*
 * Response wrapper that adds a list of exam records, exposed through getData and setData, to
 * whatever BaseBean holds.
 */
package net.allerex.school.score.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class ScoreExamResponse extends BaseBean {
    private List<ScoreExamInfo> data;

    public List<ScoreExamInfo> getData() {
        return data;
    }

    public void setData(List<ScoreExamInfo> data) {
        this.data = data;
    }
}
