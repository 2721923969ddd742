/*
 * Person screen contract: it is told when a picture update succeeds, supplies a class id, and
 * shows a TeacherHistoryBean as class teacher.
 */
package net.allerex.school.component_user.view;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.component_user.data.entity.TeacherHistoryBean;

public interface IPersonView extends BaseView {
    void updatePicSuccess();
    int getClassId();
    void showClassTeacher(TeacherHistoryBean teacherHistoryBean);
}
