/*
 * Shared response of the stat, amount and config calls, holding a SigninDataEntity list in data.
 */
package net.allerex.school.signin.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.signin.data.entity.SigninDataEntity;

public class TeacherSigninTypeResponse extends BaseBean{
    public List<SigninDataEntity> data;
}
