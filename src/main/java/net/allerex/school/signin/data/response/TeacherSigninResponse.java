/*
 * Response of the teacher sign-in publish call, with an ApproveDataEntity in data.
 */
package net.allerex.school.signin.data.response;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.signin.data.entity.ApproveDataEntity;

public class TeacherSigninResponse extends BaseBean {
    public ApproveDataEntity data;
}
