/*
 * Response of the today's sign-in call, holding one SigninDataEntity in data.
 */
package net.allerex.school.signin.data.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.signin.data.entity.SigninDataEntity;

public class TeacherTodayResponse extends BaseBean {

    public SigninDataEntity data;
}
