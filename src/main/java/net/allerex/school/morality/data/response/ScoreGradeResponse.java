/*
 * Reply to the grade request, with the grade entities in data; on a success code the presenter
 * passes this list to the view.
 */
package net.allerex.school.morality.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.GradeEntity;

public class ScoreGradeResponse extends BaseBean {

    private List<GradeEntity> data;

    public List<GradeEntity> getData() {
        return data;
    }

    public void setData(List<GradeEntity> data) {
        this.data = data;
    }
}
