/*
 * Response for getClassTeacherInfo, carrying one TeacherHistoryBean in data rather than a list.
 */
package net.allerex.school.component_user.data.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.component_user.data.entity.TeacherHistoryBean;

public class TeacherInfoResponse extends BaseBean
{
    public TeacherHistoryBean data;
}
