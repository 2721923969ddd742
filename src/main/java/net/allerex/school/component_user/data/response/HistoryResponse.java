/*
 * Response for getHistory, holding a list of TeacherHistoryBean items in data; the field is
 * package-private, so code outside this package reads it through getData.
 */
package net.allerex.school.component_user.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_user.data.entity.TeacherHistoryBean;

public class HistoryResponse extends BaseBean {
    List<TeacherHistoryBean> data;

    public List<TeacherHistoryBean> getData() {
        return data;
    }

    public void setData(List<TeacherHistoryBean> data) {
        this.data = data;
    }
}
