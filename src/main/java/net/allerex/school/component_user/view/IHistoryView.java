/*
 * The view supplies a semester id and receives a list of TeacherHistoryBean entries to show.
 */
package net.allerex.school.component_user.view;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.component_user.data.entity.TeacherHistoryBean;

public interface IHistoryView extends BaseView {
    int getSemesterId();
    void showHistoryList(List<TeacherHistoryBean> teacherHistoryBeans);
}
